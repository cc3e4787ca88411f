/*
 * Drives the search screen. It turns the stored POI and route history, plus the user's POI and
 * route picks, into SearchAction updates delivered on the main thread. History lists come from the
 * two SearchItemsPresenter services, and picks go through relays into their own streams. getStates
 * merges the four streams, and the pick and remove methods also refresh, save or remove items in
 * the history.
 */
package com.torvatec.chargenow.presentation.views.search.search;

import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;
import com.torvatec.chargenow.data.searchitems.SearchItem;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.search.presenter.SearchItemsPresenter;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SearchPresenterImpl implements SearchPresenter {
    /**
     * PublishRelay, so a POI pick made while nothing is subscribed to getStates produces no
     * DisplaySearchPoi.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<POISearchItem> poiSelectionRelay;
    private final SearchItemsPresenter<POISearchItem> poiSearchService;
    private final Flowable<SearchAction.DisplaySearchPoi> poiSelectedStream;
    private final Flowable<SearchAction.ShowPersistedPoiSearchItems> poiItemsStream;
    /**
     * BehaviorRelay, so a new getStates subscriber receives the last picked route id again.
     */
    private final com.jakewharton.rxrelay3.BehaviorRelay<String> routeSelectionRelay;
    private final SchedulerProvider schedulerProvider;
    private final Flowable<SearchAction.ShowPersistedRouteSearchItems> routeItemsStream;
    private final Flowable<SearchAction.DisplaySearchRoute> routeSelectedStream;
    private final List<Flowable<? extends SearchAction>> streamSources;
    private final SearchItemsPresenter<RouteSearchItem> routeSearchService;

    public SearchPresenterImpl(@NotNull SchedulerProvider schedulerProvider,
                               @NotNull SearchItemsPresenter<POISearchItem> poiSearchItemsService,
                               @NotNull SearchItemsPresenter<RouteSearchItem> routeSearchItemsService) {
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(poiSearchItemsService, "poiSearchItemsService");
        Intrinsics.checkNotNullParameter(routeSearchItemsService, "routeSearchItemsService");
        this.schedulerProvider = schedulerProvider;
        this.poiSearchService = poiSearchItemsService;
        this.routeSearchService = routeSearchItemsService;
        this.poiSelectionRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        this.routeSelectionRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
        // A load failure becomes one empty-list action, after which that history stream completes
        // and sends no further lists.
        this.poiItemsStream = this.poiSearchService.getSearchItems().map(PoiListMapper.INSTANCE).onErrorReturn(PoiListErrorMapper.INSTANCE);
        this.routeItemsStream = this.routeSearchService.getSearchItems().map(RouteListMapper.INSTANCE).onErrorReturn(RouteListErrorMapper.INSTANCE);
        this.poiSelectedStream = this.poiSelectionRelay.toFlowable(BackpressureStrategy.LATEST).map(PoiToDisplayMapper.INSTANCE);
        this.routeSelectedStream = this.routeSelectionRelay.toFlowable(BackpressureStrategy.LATEST).map(RouteIdToDisplayMapper.INSTANCE);
        this.streamSources = CollectionsKt.listOf(this.poiItemsStream, this.routeItemsStream, this.poiSelectedStream, this.routeSelectedStream);
    }

    @Override
    @NotNull
    public Flowable<SearchAction> getStates() {
        // Each call builds a fresh merge of the four streams; events are delivered on the
        // main-thread scheduler.
        Flowable<SearchAction> states = Flowable.merge(streamSources).observeOn(schedulerProvider.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(states, "Flowable.merge(sources).\u2026er.mainThreadScheduler())");
        return states;
    }

    @Override
    public void selectPoi(@NotNull POISearchItem poiItem) {
        Intrinsics.checkNotNullParameter(poiItem, "poiItem");
        String message = "Search item selected: " + poiItem;
        // The timestamp is renewed before saving, so the stored copy carries it; the view is told
        // only after saveSearchItem and selectSearchItem.
        poiItem.refreshTimestamp();
        poiSearchService.saveSearchItem(poiItem);
        poiSearchService.selectSearchItem(poiItem);
        poiSelectionRelay.accept(poiItem);
    }

    @Override
    public void selectRoute(@NotNull String routeItemId) {
        Intrinsics.checkNotNullParameter(routeItemId, "routeItemId");
        // Refreshes and re-saves the stored route item in the background.
        routeSearchService.fetchSearchItem(routeItemId).take(1L).map(new Function<RouteSearchItem, Unit>() {
            @Override
            public final Unit apply(RouteSearchItem routeItem) {
                // Runs on the thread that fetchSearchItem emits on, since observeOn below affects
                // only later signals; take(1) limits this to the first item found for the id.
                routeItem.refreshTimestamp();
                Intrinsics.checkNotNullExpressionValue(routeItem, "routeItem");
                routeSearchService.saveSearchItem(routeItem);
                return Unit.INSTANCE;
            }
        }).observeOn(schedulerProvider.getIoScheduler()).subscribe();
        // Sent right away, without waiting for the refresh above.
        routeSelectionRelay.accept(routeItemId);
    }

    @Override
    public void removeItem(@NotNull SearchItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Picks the history service by the item's runtime type; a SearchItem of neither type is
        // left untouched.
        if (item instanceof POISearchItem) {
            poiSearchService.removeSearchItem(item.getId());
        } else if (item instanceof RouteSearchItem) {
            routeSearchService.removeSearchItem(item.getId());
        }
    }
}
