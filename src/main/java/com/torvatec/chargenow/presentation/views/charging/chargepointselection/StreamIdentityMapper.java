/*
 * Identity function for flatMapSingle: it returns the incoming Single unchanged, so flatMapSingle
 * itself subscribes to the pool fetch and flattens its result.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import com.torvatec.chargenow.business.utils.Option;

import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

final class StreamIdentityMapper<T, R> implements Function {

    public static final StreamIdentityMapper INSTANCE = new StreamIdentityMapper();

    @Override
    public Object apply(Object o) {
        Single source = (Single) o;
        unwrapStream(source);
        return source;
    }

    /**
     * Returns its argument typed as a SingleSource, the same object that apply passes on.
     */
    public final SingleSource<? extends Option<List<ChargePointItem>>> unwrapStream(
        Single<Option<List<ChargePointItem>>> source
    ) {
        return source;
    }
}
