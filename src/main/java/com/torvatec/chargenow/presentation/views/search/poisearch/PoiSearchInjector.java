package com.torvatec.chargenow.presentation.views.search.poisearch;

/**
 * Static setters assign POISearchActivity's fields directly, without null checks.
 */
public final class PoiSearchInjector {
    public static void setDisposable(POISearchActivity target, j.a.a.c.a subscriptions) {
        target.subscriptions = subscriptions;
    }

    public static void setView(POISearchActivity target, PoiSearchView viewModel) {
        target.viewModel = viewModel;
    }
}
