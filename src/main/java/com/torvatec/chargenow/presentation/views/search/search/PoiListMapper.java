/*
 * Wraps the list of stored POISearchItems in a ShowPersistedPoiSearchItems action for the view.
 */
package com.torvatec.chargenow.presentation.views.search.search;

import com.torvatec.chargenow.data.searchitems.POISearchItem;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class PoiListMapper<T, R> implements Function {
    public static final PoiListMapper INSTANCE = new PoiListMapper();

    PoiListMapper() {
    }

    @NotNull
    public final SearchAction.ShowPersistedPoiSearchItems apply(@NotNull List<POISearchItem> it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new SearchAction.ShowPersistedPoiSearchItems(it);
    }

    @Override
    public Object apply(Object o) {
        // Bridge for the raw Function type: the cast throws ClassCastException if the input is not
        // a List, and the list's element types are not checked here.
        return apply((List) o);
    }
}
