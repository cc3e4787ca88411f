/*
 * Contract between the search screen and its presenter: the view reports POI picks, route picks
 * and removals, and subscribes to getStates for SearchAction updates.
 */
package com.torvatec.chargenow.presentation.views.search.search;

import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.data.searchitems.SearchItem;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface SearchPresenter {
    void selectPoi(@NotNull POISearchItem item);

    void selectRoute(@NotNull String record);

    @NotNull
    Flowable<SearchAction> getStates();

    void removeItem(@NotNull SearchItem item);
}
