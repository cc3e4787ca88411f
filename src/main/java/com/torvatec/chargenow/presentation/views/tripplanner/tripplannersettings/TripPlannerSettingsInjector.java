/*
 * Writes the formatting utilities, the CompositeDisposable and the presenter directly into fields
 * of TripPlannerSettingsActivity, so those fields must be accessible from this class.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings;

import com.torvatec.chargenow.feedback.style.FormattingUtils;

public final class TripPlannerSettingsInjector {

    /**
     * Only formattingUtils is set here; no preferences object is involved.
     */
    public static void injectPreferences(TripPlannerSettingsActivity activity, FormattingUtils formattingUtils) {
        activity.formattingUtils = formattingUtils;
    }

    public static void injectDisposables(TripPlannerSettingsActivity activity, io.reactivex.rxjava3.disposables.CompositeDisposable subscriptions){
        activity.subscriptions = subscriptions;
    }

    public static void injectPresenter(TripPlannerSettingsActivity activity, TripPlannerSettingsContract presenter){
        activity.viewModel = presenter;
    }
}
