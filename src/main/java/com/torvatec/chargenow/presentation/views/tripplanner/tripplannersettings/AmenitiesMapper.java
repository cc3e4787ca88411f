/*
 * Wraps each amenities list from the presenter's amenities stream in an AmenitiesUpdate for the
 * settings screen. One shared, stateless instance serves every subscription.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings;

import com.torvatec.chargenow.filter.state.FilterOption;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.AmenitiesUpdate;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class AmenitiesMapper<T, R> implements Function<List<? extends FilterOption>, AmenitiesUpdate> {
    public static final AmenitiesMapper INSTANCE = new AmenitiesMapper<>();

    @Override
    public final AmenitiesUpdate apply(List<? extends FilterOption> it) {
        // A null list fails here with an exception. It never becomes an update with no amenities.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new AmenitiesUpdate(it);
    }
}
