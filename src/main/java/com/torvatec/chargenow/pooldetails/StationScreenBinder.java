/*
 * Static setters that each store one injected dependency in a package-visible field of
 * PoolDetailsFragment, letting an injector fill the fragment one field at a time. The setters
 * share no state and need no call order. Each call overwrites whatever its field held before and
 * checks nothing, so passing null leaves that field null. The method names do not always match the
 * field they write, so go by the assignment in each body.
 */
package com.torvatec.chargenow.pooldetails;

import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.location.LocationProviderService;
import com.torvatec.chargenow.presentation.utils.applauncher.AppLauncher;
import com.torvatec.chargenow.presentation.utils.applauncher.LinkOpener;
import com.torvatec.chargenow.presentation.utils.applauncher.NavigationLauncher;

/**
 * Assigns injected dependencies to the fields of {@link PoolDetailsFragment}.
 */
public final class StationScreenBinder {
    /**
     * Stores the disposable container in the fragment's subscriptions field, despite the method
     * name.
     */
    public static void setErrorHandler(PoolDetailsFragment poolDetailsFragment, io.reactivex.rxjava3.disposables.CompositeDisposable compositeDisposable) {
        poolDetailsFragment.subscriptions = compositeDisposable;
    }

    /**
     * Stores the coil image loader in the fragment's imageLoader field.
     */
    public static void setEventSink(
        PoolDetailsFragment poolDetailsFragment, coil.ImageLoader imageLoader
    ) {
        poolDetailsFragment.imageLoader = imageLoader;
    }

    /**
     * The StationScreen is kept in the fragment's viewModel field.
     */
    public static void setScreen(PoolDetailsFragment poolDetailsFragment, StationScreen stationScreen) {
        poolDetailsFragment.viewModel = stationScreen;
    }

    public static void setNavigationLauncher(PoolDetailsFragment poolDetailsFragment, NavigationLauncher navigationAppLauncher) {
        poolDetailsFragment.navigationAppLauncher = navigationAppLauncher;
    }

    /**
     * The link opener goes into customTabLauncher, not into any logging field.
     */
    public static void setLogger(PoolDetailsFragment poolDetailsFragment, LinkOpener linkOpener) {
        poolDetailsFragment.customTabLauncher = linkOpener;
    }

    public static void setRouter(PoolDetailsFragment poolDetailsFragment, AppLauncher router) {
        poolDetailsFragment.appLauncher = router;
    }

    /**
     * Stores the feature flag service in featureFlagService.
     */
    public static void setDialogSource(PoolDetailsFragment poolDetailsFragment, FeatureFlagService featureFlagService) {
        poolDetailsFragment.featureFlagService = featureFlagService;
    }

    /**
     * Stores the location provider in locationProviderService.
     */
    public static void setFavoriteSource(PoolDetailsFragment poolDetailsFragment, LocationProviderService stationListInteractor) {
        poolDetailsFragment.locationProviderService = stationListInteractor;
    }

    /**
     * Stores the analytics service in analyticsService.
     */
    public static void setStateSource(
        PoolDetailsFragment poolDetailsFragment, AnalyticsService analyticsService
    ) {
        poolDetailsFragment.analyticsService = analyticsService;
    }
}
