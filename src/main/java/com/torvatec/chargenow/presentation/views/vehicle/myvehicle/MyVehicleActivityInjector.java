/*
 * Field injection helpers for MyVehicleActivity. Each one writes a single dependency straight into
 * a field of the activity, and the presenter goes into the field named viewModel.
 */
package com.torvatec.chargenow.presentation.views.vehicle.myvehicle;

import com.torvatec.chargenow.feedback.style.FormattingUtils;

public final class MyVehicleActivityInjector {
    public static final void injectPresenter(MyVehicleActivity activity, MyVehiclePresenter presenter) {
        activity.viewModel = presenter;
    }

    public static final void injectSubscriptions(MyVehicleActivity activity, io.reactivex.rxjava3.disposables.CompositeDisposable disposable) {
        activity.subscriptions = disposable;
    }

    public static final void injectFormattingUtils(MyVehicleActivity activity, FormattingUtils formattingUtils) {
        activity.formattingUtils = formattingUtils;
    }
}
