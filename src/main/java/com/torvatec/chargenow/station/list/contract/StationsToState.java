/*
 * Maps the viewport's station list to a list state: an empty list gives the shared Empty instance,
 * and any other list gives a Loaded state wrapping that same list.
 */
package com.torvatec.chargenow.station.list.contract;

import com.torvatec.chargenow.availability.PointOfInterest;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

final class StationsToState<T, R> implements Function<List<? extends PointOfInterest>, StationListState> {
    public static final StationsToState INSTANCE = new StationsToState();

    StationsToState() {
    }

    @Override
    public final StationListState apply(List<? extends PointOfInterest> it) {
        return it.isEmpty() ? StationListState.Empty.INSTANCE : new StationListState.Loaded(it);
    }

}
