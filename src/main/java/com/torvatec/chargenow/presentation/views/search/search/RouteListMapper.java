/*
 * Wraps the list of stored RouteSearchItems in a ShowPersistedRouteSearchItems action for the
 * view.
 */
package com.torvatec.chargenow.presentation.views.search.search;

import com.torvatec.chargenow.data.searchitems.RouteSearchItem;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class RouteListMapper<T, R> implements Function {
    public static final RouteListMapper INSTANCE = new RouteListMapper();

    RouteListMapper() {
    }

    @NotNull
    public final SearchAction.ShowPersistedRouteSearchItems apply(@NotNull List<RouteSearchItem> it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new SearchAction.ShowPersistedRouteSearchItems(it);
    }

    @Override
    public Object apply(Object o) {
        // Bridge for the raw Function type: the cast throws ClassCastException if the input is not
        // a List, and the list's element types are not checked here.
        return apply((List) o);
    }
}
