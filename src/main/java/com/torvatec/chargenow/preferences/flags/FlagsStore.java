package com.torvatec.chargenow.preferences.flags;

/**
 * Pairs of flag getters and setters plus the selected tab index. reset() takes no key, so it acts
 * on the whole store at once.
 */
public interface FlagsStore {

    void setLocationEnabled(boolean enabled);

    boolean isLocationEnabled();

    void setNotificationsEnabled(boolean enabled);

    boolean isNotificationsEnabled();

    void setOnboardingShown(boolean didShown);

    boolean isOnboardingShown();

    void setChargingAlertEnabled(boolean isChargingAlertEnabled);

    boolean isChargingAlertEnabled();

    boolean isTutorialShown();

    void setTutorialShown(boolean tutorialShown);

    void setSelectedTab(int selectedTab);

    int getSelectedTab();

    void setHomeScreenVisible(boolean visible);

    boolean isHomeScreenVisible();

    void reset();

}
