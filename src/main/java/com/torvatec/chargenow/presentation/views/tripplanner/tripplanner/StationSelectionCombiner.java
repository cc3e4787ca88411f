/*
 * Builds a CenterMapOnSelectedStation event each time the view fires its station trigger, using
 * the most recent station selection from the map service. The Unit trigger carries no data; it
 * only decides when the event fires.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.availability.PointOfInterest;

import io.reactivex.rxjava3.functions.BiFunction;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

final class StationSelectionCombiner implements BiFunction<Unit, Option<? extends PointOfInterest>, TripPlannerEvent.CenterMapOnSelectedStation> {
    public static final StationSelectionCombiner INSTANCE = new StationSelectionCombiner();

    StationSelectionCombiner() {
    }

    @Override
    public final TripPlannerEvent.CenterMapOnSelectedStation apply(Unit unit, Option<? extends PointOfInterest> station) {
        Intrinsics.checkNotNullExpressionValue(station, "station");
        // An empty selection becomes null, so the event may carry no station. Triggers that arrive
        // before the selection stream has emitted are dropped by withLatestFrom.
        PointOfInterest selectedStation = OptionalExtensions.toNullable(station);
        return new TripPlannerEvent.CenterMapOnSelectedStation(selectedStation);
    }
}
