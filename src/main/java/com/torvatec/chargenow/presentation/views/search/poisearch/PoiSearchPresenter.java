/*
 * Turns three sources into one stream of PoiSearchState: the stored recent places, one entry for
 * the current location, and each place the user picks. selectPoi refreshes the picked item's
 * timestamp and saves it, then pushes it through selectionRelay, which observeStates maps to
 * SelectSearchPoi. onResume and onPause start and stop location updates, and the current-location
 * entry is built from the first location the provider gives after subscription. All states reach
 * subscribers on the main thread scheduler.
 */
package com.torvatec.chargenow.presentation.views.search.poisearch;

import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.data.searchitems.CurrentLocationSearchItem;
import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.extension.LocationToLatLng;
import com.torvatec.chargenow.feedback.geo.LocationFormatter;
import com.torvatec.chargenow.location.LocationProviderService;
import com.torvatec.chargenow.search.presenter.SearchItemsPresenter;

import com.jakewharton.rxrelay3.PublishRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * PoiSearchView over the stored places: the recent places, the current location as an entry (once
 * a location is known) and the picked place, which is stored as the newest recent place.
 */
public final class PoiSearchPresenter implements PoiSearchView {
    private final SearchItemsPresenter<POISearchItem> poiSearchItems;
    private final LocationProviderService locationProviderService;
    private final LocationFormatter locationFormatter;
    private final SchedulerProvider schedulerProvider;
    /**
     * A PublishRelay keeps nothing for later subscribers, so a pick made while observeStates has
     * no subscriber is not delivered. It never errors or completes.
     */
    private final PublishRelay<POISearchItem> selectionRelay = PublishRelay.create();

    public PoiSearchPresenter(@NotNull SearchItemsPresenter<POISearchItem> poiSearchItems,
                              @NotNull LocationProviderService locationProviderService,
                              @NotNull LocationFormatter locationFormatter,
                              @NotNull SchedulerProvider schedulerProvider) {
        this.poiSearchItems = poiSearchItems;
        this.locationProviderService = locationProviderService;
        this.locationFormatter = locationFormatter;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public void selectPoi(@NotNull POISearchItem poiItem) {
        // The timestamp is refreshed before saving, so the stored copy carries the new time. The
        // item is emitted only after it is stored.
        poiItem.refreshTimestamp();
        poiSearchItems.saveSearchItem(poiItem);
        selectionRelay.accept(poiItem);
    }

    @Override
    public void removePoi(@NotNull POISearchItem poiItem) {
        // Removal goes by id alone; no other field of the item is used.
        poiSearchItems.removeSearchItem(poiItem.getId());
    }

    @Override
    public void onPause() {
        // This stops the updates that onResume started.
        locationProviderService.stopLocationUpdates();
    }

    @Override
    public void onResume() {
        locationProviderService.startLocationUpdates();
    }

    @Override
    @NotNull
    public Flowable<PoiSearchState> observeStates() {
        // Each emission is copied into a new ArrayList, so the state holds its own list.
        Flowable<PoiSearchState> recent = poiSearchItems.getSearchItems()
                .map(items -> new PoiSearchState.PersistedPoiSearchItems(new ArrayList<>(items)));
        // take(1) makes only the first location into an entry; later fixes are ignored for this
        // subscription. Formatting the address runs on the io scheduler, after observeOn.
        Flowable<PoiSearchState> currentLocation = locationProviderService.getLocation().take(1)
                .observeOn(schedulerProvider.getIoScheduler())
                .map(location -> new PoiSearchState.CurrentLocationItem(new CurrentLocationSearchItem(
                        locationFormatter.formatAddress(location), LocationToLatLng.toLatLng(location), 0L)));
        // If the consumer lags, only the newest pick is kept.
        Flowable<PoiSearchState> selected = selectionRelay.toFlowable(BackpressureStrategy.LATEST)
                .map(PoiSearchState.SelectSearchPoi::new);
        // merge interleaves the three streams in arrival order. Because the relay never completes,
        // the merged stream stays open until it is disposed.
        return Flowable.merge(recent, currentLocation, selected).observeOn(schedulerProvider.getMainThreadScheduler());
    }
}
