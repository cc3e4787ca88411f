package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import com.torvatec.chargenow.business.utils.Optional;

import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

/**
 * Passes each fetch result on unchanged.
 */
final class StreamIdentityMapper<T, R> implements Function {

    public static final StreamIdentityMapper INSTANCE = new StreamIdentityMapper();

    @Override
    public Object apply(Object o) {
        x source = (x) o;
        unwrapStream(source);
        return source;
    }

    /**
     * Returns its argument as is; the result is not used by apply.
     */
    public final SingleSource<? extends Optional<List<ChargePointItem>>> unwrapStream(
        Single<Optional<List<ChargePointItem>>> source
    ) {
        return source;
    }
}
