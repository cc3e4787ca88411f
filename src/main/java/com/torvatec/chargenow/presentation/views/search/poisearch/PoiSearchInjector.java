/*
 * Static setters that store a CompositeDisposable and a PoiSearchView in fields of the POI search
 * activity, replacing any earlier values.
 */
package com.torvatec.chargenow.presentation.views.search.poisearch;

public final class PoiSearchInjector {
    public static void setDisposable(POISearchActivity target, io.reactivex.rxjava3.disposables.CompositeDisposable subscriptions) {
        target.subscriptions = subscriptions;
    }

    public static void setView(POISearchActivity target, PoiSearchView viewModel) {
        target.viewModel = viewModel;
    }
}
