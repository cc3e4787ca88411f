package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import com.torvatec.chargenow.business.utils.Optional;

import j.a.a.b.b0;
import j.a.a.b.x;
import j.a.a.f.Function;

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
    public final b0<? extends Optional<List<ChargePointItem>>> unwrapStream(
        x<Optional<List<ChargePointItem>>> source
    ) {
        return source;
    }
}
