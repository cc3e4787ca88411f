/*
 * Wraps each recalculating flag from the presenter's relay in an UpdateLoading event, passing the
 * flag through unchanged.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class TrackingStateMapper<T, R> implements Function<Boolean, NavigationEvent.UpdateLoading> {
    public static final TrackingStateMapper INSTANCE = new TrackingStateMapper<>();

    TrackingStateMapper() {
    }

    @Override
    public final NavigationEvent.UpdateLoading apply(Boolean bool) {
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        return new NavigationEvent.UpdateLoading(bool);
    }
}
