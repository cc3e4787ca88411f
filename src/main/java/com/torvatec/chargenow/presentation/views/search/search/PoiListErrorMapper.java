/*
 * Replaces a failure in the stored POI list stream with a ShowPersistedPoiSearchItems holding an
 * empty list, so the view shows no saved POIs instead of receiving an error.
 */
package com.torvatec.chargenow.presentation.views.search.search;

import io.reactivex.rxjava3.functions.Function;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

final class PoiListErrorMapper<T, R> implements Function<Throwable, SearchAction.ShowPersistedPoiSearchItems> {
    public static final PoiListErrorMapper INSTANCE = new PoiListErrorMapper();

    PoiListErrorMapper() {
    }

    @Override
    @NotNull
    public final SearchAction.ShowPersistedPoiSearchItems apply(@NotNull Throwable it) {
        return new SearchAction.ShowPersistedPoiSearchItems(CollectionsKt.emptyList());
    }
}
