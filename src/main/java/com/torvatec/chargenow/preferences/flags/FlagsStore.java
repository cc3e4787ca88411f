package com.torvatec.chargenow.preferences.flags;

/**
 * Pairs of flag getters and setters plus the alternative-route dialog count. reset() takes no
 * key, so it acts on the whole store at once.
 */
public interface FlagsStore {

    void setShowConnectDongleDialog(boolean show);

    boolean getShowConnectDongleDialog();

    void setShowWelcomeScreen(boolean show);

    boolean getShowWelcomeScreen();

    void setShowSetupVehicleDialog(boolean show);

    boolean getShowSetupVehicleDialog();

    void setShowWaypointTooltip(boolean show);

    boolean getShowWaypointTooltip();

    boolean getShowPrivacyScreen();

    void setShowPrivacyScreen(boolean show);

    void setAlternativeRouteDialogOpenedCount(int count);

    int getAlternativeRouteDialogOpenedCount();

    void setShowWaypointOnboarding(boolean show);

    boolean getShowWaypointOnboarding();

    void reset();

}
