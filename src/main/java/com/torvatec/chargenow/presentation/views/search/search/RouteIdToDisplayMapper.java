/*
 * Wraps the id of a picked route in a DisplaySearchRoute action, which tells the view which stored
 * route to open.
 */
package com.torvatec.chargenow.presentation.views.search.search;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class RouteIdToDisplayMapper<T, R> implements Function<String, SearchAction.DisplaySearchRoute> {
    public static final RouteIdToDisplayMapper INSTANCE = new RouteIdToDisplayMapper();

    RouteIdToDisplayMapper() {
    }

    @Override
    @NotNull
    public final SearchAction.DisplaySearchRoute apply(@NotNull String routeItemId) {
        // Throws NullPointerException for a null id, before the action's own constructor check.
        Intrinsics.checkNotNullExpressionValue(routeItemId, "routeItemId");
        return new SearchAction.DisplaySearchRoute(routeItemId);
    }
}
