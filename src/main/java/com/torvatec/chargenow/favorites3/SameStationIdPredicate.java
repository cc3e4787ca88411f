/*
 * Treats two selections as equal when their stations have equal ids, so distinctUntilChanged
 * suppresses reselecting the same station even if other fields of the selection differ.
 */
package com.torvatec.chargenow.favorites3;

import com.torvatec.chargenow.selection.SelectedFillingStation;

import io.reactivex.rxjava3.functions.BiPredicate;

import kotlin.jvm.internal.Intrinsics;

final class SameStationIdPredicate<T1, T2> implements BiPredicate<SelectedFillingStation, SelectedFillingStation> {
    public static final SameStationIdPredicate INSTANCE = new SameStationIdPredicate();

    SameStationIdPredicate() {
    }

    @Override
    public final boolean test(SelectedFillingStation first, SelectedFillingStation second) {
        // Intrinsics.areEqual is null-aware, so two null ids count as equal.
        return Intrinsics.areEqual(first.getStation().getId(), second.getStation().getId());
    }
}
