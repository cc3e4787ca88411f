package com.torvatec.chargenow.presentation.views.vehicle.carmakeselection;

/**
 * Injects dependencies into {@link CarMakeSelectionActivity}.
 */
public final class CarMakeSelectionActivityFieldSetter {
    /**
     * Sets the presenter of the activity.
     */
    public static void setPresenter(final CarMakeSelectionActivity activity, final CarMakeSelectionContract presenter) {
        // Assigns the field directly; the activity sees this presenter from then on.
        activity.viewModel = presenter;
    }

    /**
     * Sets the disposables of the activity.
     */
    public static void setCarMakeSource(final CarMakeSelectionActivity activity, final io.reactivex.rxjava3.disposables.CompositeDisposable disposables) {
        // Overwrites the disposables field; whatever was assigned before is not disposed here.
        activity.subscriptions = disposables;
    }
}
