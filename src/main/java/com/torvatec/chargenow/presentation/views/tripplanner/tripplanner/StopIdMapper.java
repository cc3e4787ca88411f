/*
 * Maps the selected stop to the id of its charger, or to null when the stop has no charger. The
 * presenter collects these ids to exclude chargers from later plans.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import com.torvatec.chargenow.trip.planning.StopInfo;

import io.reactivex.rxjava3.functions.Function;

final class StopIdMapper<T, R> implements Function<StopInfo, Integer> {
    public static final StopIdMapper INSTANCE = new StopIdMapper();

    @Override
    public final Integer apply(StopInfo it) {
        return it.getCharger() != null ? it.getCharger().getId() : null;
    }
}
