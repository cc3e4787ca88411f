/*
 * Wraps each list of amenities from the trip planner map service into a ShowAmenityPoi event. The
 * presenter maps its amenity stream through the shared INSTANCE, so the view gets one event for
 * each list emitted.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import com.torvatec.chargenow.data.abrp.Amenity;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class AmenityListMapper implements Function {
    public static final AmenityListMapper INSTANCE = new AmenityListMapper();

    AmenityListMapper() {
    }

    public final TripPlannerEvent.ShowAmenityPoi apply(List<Amenity> it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new TripPlannerEvent.ShowAmenityPoi(it);
    }

    @Override
    public Object apply(Object it) {
        return apply((List) it);
    }
}
