/*
 * Answers onboarding and prompt questions from flags kept in FlagsStore, some of them narrowed by
 * FeatureFlagService. Setters write straight through to the store with no checks, while several
 * getters combine the stored value with a feature flag, so setting a flag to true does not by
 * itself make its getter return true. The alternative-route dialog uses a stored open count
 * instead of a boolean.
 */
package com.torvatec.chargenow.featureflags;

import com.torvatec.chargenow.preferences.flags.FlagsStore;
import com.torvatec.chargenow.brand.features.FeatureFlagService;

import org.jetbrains.annotations.NotNull;

public final class SharedPrefsFeatureToggles implements FeatureToggles {

    private final FlagsStore sharedPrefsRepository;
    private final FeatureFlagService featureFlagService;

    public SharedPrefsFeatureToggles(@NotNull FlagsStore sharedPrefsRepository, @NotNull FeatureFlagService featureFlagService) {
        super();
        this.sharedPrefsRepository = sharedPrefsRepository;
        this.featureFlagService = featureFlagService;
    }

    @Override
    public void setShowConnectDongleDialog(boolean isEnabled) {
        // Writes only the stored flag; the getter also checks the charging UI feature flag.
        this.sharedPrefsRepository.setShowConnectDongleDialog(isEnabled);
    }

    // Stored flag combined with the remote feature flag
    @Override
    public boolean shouldShowConnectDongleDialog() {
        return this.sharedPrefsRepository.getShowConnectDongleDialog() && this.featureFlagService.isChargingUiFlagEnabled();
    }

    @Override
    public boolean shouldShowWelcomeScreen() {
        // Depends only on the stored value with no feature flag, and the privacy screen works the
        // same way.
        return this.sharedPrefsRepository.getShowWelcomeScreen();
    }

    @Override
    public void setShowWelcomeScreen(boolean isSet) {
        this.sharedPrefsRepository.setShowWelcomeScreen(isSet);
    }

    @Override
    public void setShowSetupVehicleDialog(boolean isSet) {
        this.sharedPrefsRepository.setShowSetupVehicleDialog(isSet);
    }

    @Override
    public boolean shouldShowSetupVehicleDialog() {
        // Needs routing enabled as well as the stored flag; with the flag set to true and routing
        // off, this still returns false.
        return this.sharedPrefsRepository.getShowSetupVehicleDialog() && this.featureFlagService.isRoutingEnabled();
    }

    @Override
    public boolean shouldShowWaypointTooltip() {
        // This needs routing off while shouldShowSetupVehicleDialog needs it on, so the two never
        // return true together.
        return this.sharedPrefsRepository.getShowWaypointTooltip() && !this.featureFlagService.isRoutingEnabled();
    }

    @Override
    public void setShowWaypointTooltip(boolean isShown) {
        this.sharedPrefsRepository.setShowWaypointTooltip(isShown);
    }

    @Override
    public boolean shouldShowPrivacyScreen() {
        return this.sharedPrefsRepository.getShowPrivacyScreen();
    }

    @Override
    public void setShowPrivacyScreen(boolean isEnabled) {
        this.sharedPrefsRepository.setShowPrivacyScreen(isEnabled);
    }

    // Shown at most three times
    @Override
    public boolean shouldShowAlternativeRouteDialog() {
        // For example, counts 0, 1 and 2 return true; after the third increment the count is 3 and
        // this returns false.
        return this.sharedPrefsRepository.getAlternativeRouteDialogOpenedCount() < 3;
    }

    @Override
    public void setShowWaypointOnboarding(boolean isSeen) {
        this.sharedPrefsRepository.setShowWaypointOnboarding(isSeen);
    }

    @Override
    public void incrementAlternativeRouteDialogCount() {
        // There is no upper bound. The count keeps rising past 3, but
        // shouldShowAlternativeRouteDialog only checks that it is below 3.
        this.sharedPrefsRepository.setAlternativeRouteDialogOpenedCount(this.sharedPrefsRepository.getAlternativeRouteDialogOpenedCount() + 1);
    }

    // Resets all the data of flags
    @Override
    public void clearStoredFlags() {
        // Delegates entirely to the store's reset, so what gets cleared is decided there.
        this.sharedPrefsRepository.reset();
    }

    @Override
    public boolean shouldShowWaypointOnboarding() {
        // Like the waypoint tooltip, this needs routing off, so it also never returns true
        // together with shouldShowSetupVehicleDialog.
        return this.sharedPrefsRepository.getShowWaypointOnboarding() && !this.featureFlagService.isRoutingEnabled();
    }
}
