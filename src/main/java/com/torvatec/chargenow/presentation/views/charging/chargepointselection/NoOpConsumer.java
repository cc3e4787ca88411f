/*
 * Mapper that ignores the incoming Boolean and emits Unit, turning filtered flags into plain
 * reload signals; any non-Boolean input fails the cast.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

final class NoOpConsumer<T, R> implements Function {

    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    public final void consume(Boolean it) {
    }

    @Override
    public Object apply(Object o) {
        Boolean it = (Boolean) o;
        consume(it);
        return Unit.INSTANCE;
    }
}
