package com.torvatec.chargenow.presentation.views.navigation;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards every route progress update as an instruction event. A null update fails the check.
 */
final class RouteProgressMapper<T, R> implements Function<h.f.e.a.f.a.b, NavigationEvent.UpdateNavigationInstructions> {
    public static final RouteProgressMapper INSTANCE = new RouteProgressMapper<>();

    RouteProgressMapper() {
    }

    @Override
    public final NavigationEvent.UpdateNavigationInstructions apply(final h.f.e.a.f.a.b it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new NavigationEvent.UpdateNavigationInstructions(it);
    }
}
