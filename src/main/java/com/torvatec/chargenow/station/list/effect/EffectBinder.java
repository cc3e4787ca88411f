/*
 * Static setters that each write one injected dependency into a package-visible field of
 * StationDetailsFragment, including the StationEffectSource it reads effects from. The setters are
 * independent and need no call order. Each overwrites its field without any null check.
 */
package com.torvatec.chargenow.station.list.effect;

import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.presentation.utils.applauncher.NavigationLauncher;
import com.torvatec.chargenow.location.LocationProviderService;

/**
 * Assigns injected dependencies to the fields of {@link StationDetailsFragment}.
 */
public final class EffectBinder {
    /**
     * Puts the disposable container in the fragment's subscriptions field.
     */
    public static void setErrorHandler(StationDetailsFragment targetScreen,
        io.reactivex.rxjava3.disposables.CompositeDisposable subscriptionsContainer) {
        targetScreen.subscriptions = subscriptionsContainer;
    }

    /**
     * Stores the location provider in locationProviderService.
     */
    public static void setFavoriteRequest(StationDetailsFragment targetScreen,
        LocationProviderService service) {
        targetScreen.locationProviderService = service;
    }

    public static void setNavigationLauncher(StationDetailsFragment element,
        NavigationLauncher launcher) {
        element.navigationAppLauncher = launcher;
    }

    /**
     * Stores the feature flag service in featureFlagService, whatever the method name suggests.
     */
    public static void setRouteRequest(StationDetailsFragment targetScreen,
        FeatureFlagService featureFlagService) {
        targetScreen.featureFlagService = featureFlagService;
    }

    /**
     * The effect source becomes the fragment's viewModel.
     */
    public static void setStateSink(StationDetailsFragment targetScreen, StationEffectSource source) {
        targetScreen.viewModel = source;
    }
}
