/*
 * Joins an amenity tapped in the view with the latest station selection from the map service into
 * a ShowAmenityDetails event. The presenter passes INSTANCE to withLatestFrom, so an amenity
 * emitted before any station selection exists produces no event.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.abrp.Amenity;
import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.availability.PointOfInterest;

import io.reactivex.rxjava3.functions.BiFunction;

import kotlin.jvm.internal.Intrinsics;

final class AmenityStationCombiner implements BiFunction<Amenity, Option<? extends PointOfInterest>, TripPlannerEvent.ShowAmenityDetails> {
    public static final AmenityStationCombiner INSTANCE = new AmenityStationCombiner();

    AmenityStationCombiner() {
    }

    @Override
    public final TripPlannerEvent.ShowAmenityDetails apply(Amenity amenity, Option<? extends PointOfInterest> selectedStation) {
        Intrinsics.checkNotNullExpressionValue(amenity, "amenity");
        Intrinsics.checkNotNullExpressionValue(selectedStation, "selectedStation");
        // An empty Option becomes null, so the details event then carries no station.
        PointOfInterest station = OptionalExtensions.toNullable(selectedStation);
        return new TripPlannerEvent.ShowAmenityDetails(amenity, station);
    }
}
