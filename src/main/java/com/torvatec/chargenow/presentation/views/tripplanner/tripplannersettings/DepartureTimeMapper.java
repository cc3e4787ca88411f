/*
 * Turns each departure time chosen through selectDepartureTime into a DepartureTimeUpdate. The
 * presenter maps its departure-time relay through the single shared instance.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings;

import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.DepartureTimeUpdate;

import com.ibm.icu.util.Calendar;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class DepartureTimeMapper<T, R> implements Function<Calendar, DepartureTimeUpdate> {
    public static final DepartureTimeMapper INSTANCE = new DepartureTimeMapper<>();

    @Override
    public final DepartureTimeUpdate apply(Calendar selectedDepartureTime) {
        Intrinsics.checkNotNullExpressionValue(selectedDepartureTime, "selectedDepartureTime");
        // The Calendar is passed on as the same object, so the update holds the reference that the
        // caller gave to selectDepartureTime.
        return new DepartureTimeUpdate(selectedDepartureTime);
    }
}
