/*
 * Builds the state-of-charge event used when the dongle connection is not ACTIVE, pairing the
 * latest planned SoC with the recommended-route flag.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import io.reactivex.rxjava3.functions.BiFunction;

import kotlin.jvm.internal.Intrinsics;

final class SocCombiner<T1, T2, R> implements BiFunction<Float, Boolean, NavigationEvent.ShowStateOfCharge> {
    public static final SocCombiner INSTANCE = new SocCombiner<>();

    SocCombiner() {
    }

    @Override
    public final NavigationEvent.ShowStateOfCharge apply(Float plannedSoC, Boolean recommendedRouteTaken) {
        Intrinsics.checkNotNullExpressionValue(plannedSoC, "plannedSoC");
        // Unboxes only after the null check, so a null SoC fails with the check's message.
        float plannedSoCValue = plannedSoC;
        Intrinsics.checkNotNullExpressionValue(recommendedRouteTaken, "recommendedRouteTaken");
        return new NavigationEvent.ShowStateOfCharge(plannedSoCValue, recommendedRouteTaken);
    }
}
