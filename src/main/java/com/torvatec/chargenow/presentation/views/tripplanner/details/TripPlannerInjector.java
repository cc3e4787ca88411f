/*
 * Static setters that fill a TripDetailsFragment's fields directly: an analytics service,
 * formatting helpers, a navigation launcher, a CompositeDisposable for its subscriptions, and the
 * trip view model. None checks its argument, so a null passed in is stored as is.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.details;

import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.feedback.style.FormattingUtils;
import com.torvatec.chargenow.presentation.utils.applauncher.NavigationLauncher;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class TripPlannerInjector {

    public static void injectAnalyticsService(@NotNull final TripDetailsFragment fragment,
                                              AnalyticsService analyticsService) {
        fragment.analyticsService = analyticsService;
    }

    /**
     * Despite its name, the value is stored in the fragment's formattingUtils field.
     */
    public static void injectLocationProvider(@NotNull final TripDetailsFragment fragment,
                                              FormattingUtils formattingUtils) {
        fragment.formattingUtils = formattingUtils;
    }

    /**
     * The router argument is kept in the fragment's appLauncher field.
     */
    public static void injectRouter(@NotNull final TripDetailsFragment fragment,
                                    NavigationLauncher router) {
        fragment.appLauncher = router;
    }

    public static void injectDisposables(@NotNull final TripDetailsFragment fragment,
                                         io.reactivex.rxjava3.disposables.CompositeDisposable disposables) {
        fragment.subscriptions = disposables;
    }

    /**
     * The view model given here is what the fragment observes for trip states.
     */
    public static void injectViewModel(@NotNull final TripDetailsFragment fragment,
                                       TripPlannerViewModel tripDetailsViewModel) {
        fragment.viewModel = tripDetailsViewModel;
    }
}
