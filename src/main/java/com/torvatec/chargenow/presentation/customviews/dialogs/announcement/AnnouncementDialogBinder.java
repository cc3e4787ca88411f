/*
 * Stores an announcement listener directly into a FeatureAnnouncementDialog's viewModel field
 * through one static setter.
 */
package com.torvatec.chargenow.presentation.customviews.dialogs.announcement;

public final class AnnouncementDialogBinder {
    public static void setDialogListener(FeatureAnnouncementDialog featureAnnouncementDialog, AnnouncementDialogListener announcementDialogListener) {
        featureAnnouncementDialog.viewModel = announcementDialogListener;
    }
}
