/*
 * Builds the state-of-charge event used while the dongle connection is ACTIVE. combineLatest
 * supplies the latest planned SoC, dongle SoC and recommended-route flag.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import io.reactivex.rxjava3.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

final class PlannedRouteSocCombiner<T1, T2, T3, R> implements Function3<Float, Float, Boolean, NavigationEvent.ShowStateOfChargeWithDongleConnection> {
    public static final PlannedRouteSocCombiner INSTANCE = new PlannedRouteSocCombiner<>();

    PlannedRouteSocCombiner() {
    }

    @Override
    public final NavigationEvent.ShowStateOfChargeWithDongleConnection apply(Float plannedSoC, Float dongleSoC, Boolean recommendedRouteTaken) {
        Intrinsics.checkNotNullExpressionValue(dongleSoC, "dongleSoC");
        float dongleSoCValue = dongleSoC;
        Intrinsics.checkNotNullExpressionValue(plannedSoC, "plannedSoC");
        float plannedSoCValue = plannedSoC;
        Intrinsics.checkNotNullExpressionValue(recommendedRouteTaken, "recommendedRouteTaken");
        // Argument order changes here: the event takes the dongle value first, then the planned
        // value.
        return new NavigationEvent.ShowStateOfChargeWithDongleConnection(dongleSoCValue, plannedSoCValue, recommendedRouteTaken);
    }
}
