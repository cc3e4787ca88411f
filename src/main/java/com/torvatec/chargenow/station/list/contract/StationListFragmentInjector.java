/*
 * Assigns a fragment's subscription container and view model by writing its fields directly, so
 * those fields must be accessible from this package.
 */
package com.torvatec.chargenow.station.list.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class StationListFragmentInjector {
    public static void injectCompositeSubscription(StationListFragment fragment, CompositeDisposable compositeSubscription) {
        fragment.compositeSubscription = compositeSubscription;
    }

    public static void injectViewModel(StationListFragment fragment, StationListContract stationListViewModel) {
        fragment.viewModel = stationListViewModel;
    }
}
