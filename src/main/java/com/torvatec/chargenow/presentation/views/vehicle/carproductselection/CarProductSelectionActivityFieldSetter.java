package com.torvatec.chargenow.presentation.views.vehicle.carproductselection;

/**
 * Injects dependencies into {@link CarProductSelectionActivity}
 */
public final class CarProductSelectionActivityFieldSetter {

    /**
     * Sets the presenter of the activity.
     */
    public static void setPresenter(final CarProductSelectionActivity activity, final CarProductSelectionPresenter presenter) {
        // Assigns the field directly; the activity uses this presenter from then on.
        activity.presenter = presenter;
    }
}
