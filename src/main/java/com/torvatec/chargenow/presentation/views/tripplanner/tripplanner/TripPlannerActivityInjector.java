/*
 * Static setters that place dependencies into fields of a TripPlannerActivity, one field per
 * method, so those fields can be filled from outside the activity. Each call overwrites whatever
 * the field held, and nothing here checks for null or enforces an order, so the caller decides
 * when every field is ready. Match each method to its field by parameter type: injectTripPlanner,
 * for example, writes its TripPlannerView into viewModel, and injectMapKit writes its
 * CompositeDisposable into subscriptions.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.featureflags.FeatureToggles;
import com.torvatec.chargenow.presentation.utils.applauncher.NavigationLauncher;
import com.torvatec.chargenow.settings.api.LabelSource;

public final class TripPlannerActivityInjector {

    public static void injectTripPlanner(TripPlannerActivity targetActivity, TripPlannerView observableMobileTripPlanner) {
        targetActivity.viewModel = observableMobileTripPlanner;
    }

    public static void injectMapKit(TripPlannerActivity targetActivity, io.reactivex.rxjava3.disposables.CompositeDisposable compositeDisposable) {
        targetActivity.subscriptions = compositeDisposable;
    }

    public static void injectTripStore(TripPlannerActivity targetActivity, FeatureToggles featureToggles) {
        targetActivity.announcementService = featureToggles;
    }

    public static void injectDirections(TripPlannerActivity targetActivity, AnalyticsService analyticsService) {
        targetActivity.analyticsService = analyticsService;
    }

    public static void injectPreferences(TripPlannerActivity targetActivity, LabelSource labelSource) {
        targetActivity.telephoneHelper = labelSource;
    }

    public static void injectAppLauncher(TripPlannerActivity targetActivity, NavigationLauncher navigationLauncher) {
        targetActivity.navigationAppLauncher = navigationLauncher;
    }

}
