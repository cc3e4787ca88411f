/*
 * Static setters that each store one argument in one field of the given MapActivity, so code
 * outside the activity can hand it its feature toggles, environment provider, feature flag
 * service, subscriptions, label source and view model. No method checks for null, and each call
 * replaces whatever the field held before. Method names do not match the fields they write:
 * setSearchQuery, for example, writes appCenterApiToken.
 */
package com.torvatec.chargenow.presentation.views.map.map;

import com.torvatec.chargenow.config.EnvironmentProvider;
import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.featureflags.FeatureToggles;
import com.torvatec.chargenow.settings.api.LabelSource;

public final class MapActivityFieldSetter {
    public static void setSearchFilter(MapActivity mapActivity, FeatureToggles featureToggles) {
        mapActivity.announcementService = featureToggles;
    }

    public static void setSearchQuery(MapActivity mapActivity, String userLocation) {
        mapActivity.appCenterApiToken = userLocation;
    }

    public static void setUserLocation(MapActivity mapActivity, EnvironmentProvider environmentProvider) {
        mapActivity.buildConfigService = environmentProvider;
    }

    public static void setRouteRequest(MapActivity mapActivity, FeatureFlagService activeFeatureFlagService) {
        mapActivity.featureFlagService = activeFeatureFlagService;
    }

    public static void setLocationProvider(MapActivity mapActivity, io.reactivex.rxjava3.disposables.CompositeDisposable disposable) {
        mapActivity.subscriptions = disposable;
    }

    public static void setRouteProvider(MapActivity mapActivity, LabelSource labelSource) {
        mapActivity.telephoneHelper = labelSource;
    }

    public static void setClickHandler(MapActivity mapActivity, MapViewModel mapViewModel) {
        mapActivity.viewModel = mapViewModel;
    }
}
