/*
 * Orders trip plans by the departure date of their start stop, earliest first. compareValues puts
 * a null date before any non-null date. Both elements must be TripPlan instances.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import com.torvatec.chargenow.trip.planning.TripPlan;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TripDepartureComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((TripPlan) a).getStartStop().getDepartureDate(), ((TripPlan) b).getStartStop().getDepartureDate());
    }
}
