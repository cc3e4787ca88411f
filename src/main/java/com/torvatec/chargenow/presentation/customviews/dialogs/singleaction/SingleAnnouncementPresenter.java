/*
 * Handles the dialog's single action by setting the waypoint-onboarding toggle to false on the
 * supplied FeatureToggles. The toggles object must be non-null at construction and is kept for
 * every later action.
 */
package com.torvatec.chargenow.presentation.customviews.dialogs.singleaction;

import com.torvatec.chargenow.featureflags.FeatureToggles;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SingleAnnouncementPresenter implements SingleActionListener {

    private final FeatureToggles featureToggles;

    public SingleAnnouncementPresenter(@NotNull FeatureToggles announcementService) {
        Intrinsics.checkNotNullParameter(announcementService, "announcementService");
        featureToggles = announcementService;
    }

    @Override
    public void onAction() {
        featureToggles.setShowWaypointOnboarding(false);
    }
}
