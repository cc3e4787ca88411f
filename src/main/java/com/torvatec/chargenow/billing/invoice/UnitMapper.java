/*
 * Ignores the given File and emits Unit, turning a download result into a plain completion signal.
 */
package com.torvatec.chargenow.billing.invoice;

import java.io.File;

import kotlin.Unit;

final class UnitMapper<T, R> implements io.reactivex.rxjava3.functions.Function<File, Unit> {

    public static final UnitMapper INSTANCE = new UnitMapper();

    @Override
    public final Unit apply(File it) {
        return Unit.INSTANCE;
    }
}
