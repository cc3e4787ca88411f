package com.torvatec.chargenow.presentation.views.search.search;

import j.a.a.f.Function;

import kotlin.a0.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Drops the error and yields an empty list, so the screen shows no stored routes.
 */
final class RouteListErrorMapper<T, R> implements Function<Throwable, SearchAction.ShowPersistedRouteSearchItems> {
    public static final RouteListErrorMapper INSTANCE = new RouteListErrorMapper();

    RouteListErrorMapper() {
    }

    @Override
    @NotNull
    public final SearchAction.ShowPersistedRouteSearchItems apply(@NotNull Throwable it) {
        return new SearchAction.ShowPersistedRouteSearchItems(CollectionsKt.f());
    }
}
