/*
 * Supplier that returns Unit on every get after calling the empty doNothing; it turns a completed
 * deletion into a Unit value.
 */
package com.torvatec.chargenow.data.privaterating;

import io.reactivex.rxjava3.functions.Supplier;

import kotlin.Unit;

final class UnitCallable<T> implements Supplier {

    public static final UnitCallable INSTANCE = new UnitCallable<>();

    public final void doNothing() {
    }

    @Override
    public Unit get() {
        doNothing();
        return Unit.INSTANCE;
    }
}
