/*
 * Static setters that store each supplied dependency directly into a field of a
 * SearchDetailsFragment, one field per method. Each value goes to the field that matches its type:
 * AnalyticsService to analyticsService, FeatureFlagService to featureFlagService,
 * LocationProviderService to locationProviderService, CompositeDisposable to subscriptions, and
 * SearchPresenter to viewModel. They write the fragment's fields directly, so those fields must
 * stay visible from this package.
 */
package com.torvatec.chargenow.search.details;

import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.location.LocationProviderService;

/**
 * Injects the dependencies of {@link SearchDetailsFragment} into its fields.
 */
public final class SearchPresenterInjector {
    public static void setSearchRepository(
        SearchDetailsFragment searchDetailsFragment,
        AnalyticsService searchRepository
    ) {
        searchDetailsFragment.analyticsService = searchRepository;
    }

    public static void setNearestStationRepository(
        SearchDetailsFragment searchDetailsFragment,
        FeatureFlagService nearestStationRepository
    ) {
        searchDetailsFragment.featureFlagService = nearestStationRepository;
    }

    public static void setDistanceProvider(
        SearchDetailsFragment searchDetailsFragment,
        LocationProviderService distanceProvider
    ) {
        searchDetailsFragment.locationProviderService = distanceProvider;
    }

    public static void setMapProvider(
        SearchDetailsFragment searchDetailsFragment,
        io.reactivex.rxjava3.disposables.CompositeDisposable mapProvider
    ) {
        searchDetailsFragment.subscriptions = mapProvider;
    }

    /**
     * No setter checks for null or for an existing value; a second call simply overwrites the
     * field.
     */
    public static void setPresenter(
        SearchDetailsFragment searchDetailsFragment,
        SearchPresenter presenter
    ) {
        searchDetailsFragment.viewModel = presenter;
    }
}
