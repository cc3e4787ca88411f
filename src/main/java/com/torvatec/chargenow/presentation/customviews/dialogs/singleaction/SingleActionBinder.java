/*
 * Stores a single-action listener directly into a WaypointOnboardingDialog's viewModel field
 * through one static setter.
 */
package com.torvatec.chargenow.presentation.customviews.dialogs.singleaction;

public final class SingleActionBinder {
    public static void setDialogListener(WaypointOnboardingDialog waypointOnboardingDialog, SingleActionListener singleActionListener) {
        waypointOnboardingDialog.viewModel = singleActionListener;
    }
}
