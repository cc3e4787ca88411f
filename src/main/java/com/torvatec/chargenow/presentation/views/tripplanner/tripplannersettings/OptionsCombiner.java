/*
 * Used by the presenter as the combining function of its walking distance stream.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings;

import com.torvatec.chargenow.trip.planning.TripPlanningOptions;

import io.reactivex.rxjava3.functions.BiFunction;

// Passes the walking distance on; the trip options only cause a new emission.
final class OptionsCombiner<T1, T2, R> implements BiFunction {
    public static final OptionsCombiner INSTANCE = new OptionsCombiner<>();

    @Override
    public Object apply(Object maxPower, Object options) {
        Integer distance = (Integer) maxPower;
        // The result of combine is discarded and apply returns distance itself. Changing combine
        // alone therefore does not change what is emitted.
        this.combine(distance, (TripPlanningOptions) options);
        return distance;
    }

    public final Integer combine(Integer maxPower, TripPlanningOptions options) {
        return maxPower;
    }
}
