/*
 * Wraps the POISearchItem picked on the search screen in a DisplaySearchPoi action that tells the
 * view to show it.
 */
package com.torvatec.chargenow.presentation.views.search.search;

import com.torvatec.chargenow.data.searchitems.POISearchItem;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class PoiToDisplayMapper<T, R> implements Function<POISearchItem, SearchAction.DisplaySearchPoi> {
    public static final PoiToDisplayMapper INSTANCE = new PoiToDisplayMapper();

    PoiToDisplayMapper() {
    }

    @Override
    @NotNull
    public final SearchAction.DisplaySearchPoi apply(@NotNull POISearchItem poiItem) {
        // Throws NullPointerException for a null item, so no action is built around a missing POI.
        Intrinsics.checkNotNullExpressionValue(poiItem, "poiItem");
        return new SearchAction.DisplaySearchPoi(poiItem);
    }
}
