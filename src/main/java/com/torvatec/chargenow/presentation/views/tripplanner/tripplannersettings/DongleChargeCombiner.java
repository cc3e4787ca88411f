/*
 * Combines the latest dongle connection state, dongle charge, screen visibility and resume signal
 * into a DongleChargeContainer for the presenter's dongle charge stream. combine does not use
 * visibility or the resume signal. Their new values only make combineLatest emit again, so the
 * charge is re-evaluated on each resume.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.dongle.connection.ServiceStatus;

import io.reactivex.rxjava3.functions.Function4;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

final class DongleChargeCombiner<T1, T2, T3, T4, R> implements Function4 {
    public static final DongleChargeCombiner INSTANCE = new DongleChargeCombiner<>();

    @Override
    public Object apply(Object connectionState, Object stateOfChargePercentage, Object visible, Object unit) {
        // The raw Function4 signature hands over plain Objects. These casts therefore depend on
        // the presenter passing its four sources in exactly this order.
        return this.combine((ServiceStatus) connectionState, (Option) stateOfChargePercentage, (Boolean) visible, (Unit) unit);
    }

    public final TripPlannerSettingsPresenter.DongleChargeContainer combine(ServiceStatus connectionState, Option<Float> stateOfChargePercentage, Boolean visible, Unit unit) {
        Intrinsics.checkNotNullExpressionValue(connectionState, "connectionState");
        Intrinsics.checkNotNullExpressionValue(stateOfChargePercentage, "stateOfChargePercentage");
        // The charge becomes a possibly null Float, and the presenter's filter drops containers
        // whose charge is null.
        Float dongleCharge = OptionalExtensions.toNullable(stateOfChargePercentage);
        return new TripPlannerSettingsPresenter.DongleChargeContainer(connectionState, dongleCharge);
    }
}
