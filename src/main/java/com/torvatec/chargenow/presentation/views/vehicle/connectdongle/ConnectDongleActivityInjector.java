/*
 * Field injection helpers that put the view model, a disposable container and a FormattingUtils
 * into a ConnectDongleActivity.
 */
package com.torvatec.chargenow.presentation.views.vehicle.connectdongle;

import com.torvatec.chargenow.feedback.style.FormattingUtils;

public final class ConnectDongleActivityInjector {

    public static void injectPresenter(ConnectDongleActivity activity, ConnectDongleContract viewModel) {
        activity.viewModel = viewModel;
    }

    /**
     * Stores the CompositeDisposable in the activity's subscriptions field.
     */
    public static void injectScheduler(ConnectDongleActivity activity, io.reactivex.rxjava3.disposables.CompositeDisposable subscriptions) {
        activity.subscriptions = subscriptions;
    }

    /**
     * Supplies the FormattingUtils instance, held in the activity's formattingUtils field.
     */
    public static void injectAnalytics(ConnectDongleActivity activity, FormattingUtils formattingUtils) {
        activity.formattingUtils = formattingUtils;
    }
}
