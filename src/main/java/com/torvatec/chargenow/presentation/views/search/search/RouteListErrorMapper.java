/*
 * Replaces a failure in the stored route list stream with a ShowPersistedRouteSearchItems holding
 * an empty list, so the view shows no saved routes instead of an error.
 */
package com.torvatec.chargenow.presentation.views.search.search;

import io.reactivex.rxjava3.functions.Function;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

final class RouteListErrorMapper<T, R> implements Function<Throwable, SearchAction.ShowPersistedRouteSearchItems> {
    public static final RouteListErrorMapper INSTANCE = new RouteListErrorMapper();

    RouteListErrorMapper() {
    }

    @Override
    @NotNull
    public final SearchAction.ShowPersistedRouteSearchItems apply(@NotNull Throwable it) {
        return new SearchAction.ShowPersistedRouteSearchItems(CollectionsKt.emptyList());
    }
}
