package com.torvatec.chargenow.presentation.views.search.poisearch;

import com.torvatec.chargenow.data.searchitems.POISearchItem;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

/**
 * selectPoi and removePoi both take a POISearchItem. Resulting states come from observeStates.
 */
public interface PoiSearchView {

    void selectPoi(@NotNull POISearchItem poiItem);

    void removePoi(@NotNull POISearchItem poiItem);

    void onPause();

    void onResume();

    @NotNull
    Flowable<PoiSearchState> observeStates();


}
