/*
 * Declares the persisted one-time UI flags. Getters decide whether the welcome, privacy, dongle,
 * vehicle setup, waypoint and alternative-route prompts should appear, setters record the user's
 * progress, a counter limits the alternative-route dialog, and clearStoredFlags resets the stored
 * flags.
 */
package com.torvatec.chargenow.featureflags;

public interface FeatureToggles {

    void setShowConnectDongleDialog(boolean isEnabled);

    boolean shouldShowConnectDongleDialog();

    boolean shouldShowWelcomeScreen();

    void setShowWelcomeScreen(boolean isSet);

    void setShowSetupVehicleDialog(boolean isSet);

    boolean shouldShowSetupVehicleDialog();

    boolean shouldShowWaypointTooltip();

    void setShowWaypointTooltip(boolean isShown);

    boolean shouldShowPrivacyScreen();

    void setShowPrivacyScreen(boolean isEnabled);

    boolean shouldShowAlternativeRouteDialog();

    void setShowWaypointOnboarding(boolean isSeen);

    void incrementAlternativeRouteDialogCount();

    void clearStoredFlags();

    boolean shouldShowWaypointOnboarding();

}
