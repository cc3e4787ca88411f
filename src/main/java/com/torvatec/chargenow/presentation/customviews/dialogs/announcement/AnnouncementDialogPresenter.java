/*
 * Handles the two dialog options by switching off one feature toggle each. The first option clears
 * the setup-vehicle dialog flag and the second clears the connect-dongle dialog flag. Each call
 * only writes false, and nothing here reads or restores either toggle.
 */
package com.torvatec.chargenow.presentation.customviews.dialogs.announcement;

import com.torvatec.chargenow.featureflags.FeatureToggles;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AnnouncementDialogPresenter implements AnnouncementDialogListener {

    private final FeatureToggles featureToggles;

    public AnnouncementDialogPresenter(@NotNull FeatureToggles announcementService) {
        Intrinsics.checkNotNullParameter(announcementService, "announcementService");
        featureToggles = announcementService;
    }

    @Override
    public void onFirstOptionSelected() {
        featureToggles.setShowSetupVehicleDialog(false);
    }

    @Override
    public void onSecondOptionSelected() {
        featureToggles.setShowConnectDongleDialog(false);
    }
}
