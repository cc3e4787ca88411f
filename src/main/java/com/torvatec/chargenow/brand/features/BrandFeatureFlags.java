/*
 * Maps a ChargingProvider brand value to a fixed set of feature capabilities and answers the app's
 * feature questions from them. The constructor runs one switch per capability and stores each
 * result in a final field, so those answers never change for the life of the object. Route
 * simulation, charge notifications and push notifications instead consult DebugSettings on every
 * call, so a debug toggle can override the brand. Other answers come from the navigation or ABRP
 * getters, and the rest are constants. A brand value missing from any constructor switch makes the
 * constructor throw.
 */
package com.torvatec.chargenow.brand.features;

import com.torvatec.chargenow.debug.settings.DebugSettings;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public final class BrandFeatureFlags implements FeatureFlagService {
    /**
     * Kept after construction only for the three debug-aware methods, which run a brand switch
     * again on each call.
     */
    private final ChargingProvider brand;
    /**
     * Read on every call of those three methods and never cached, so changing a debug toggle takes
     * effect on the next query.
     */
    private final DebugSettings debugSettingsService;
    /**
     * Each capability field is written exactly once, by its own constructor switch. Java's
     * definite-assignment rule for final fields is why each switch ends in a throwing default.
     */
    private final boolean telemetrySupported;
    private final boolean socLimitSupported;
    private final boolean abrpSupported;
    private final boolean chargingHistorySupported;
    private final boolean rangeSupported;
    private final boolean navigationSupported;
    private final boolean fastChargeSupported;
    private final boolean scheduledChargingSupported;
    private final boolean batteryInfoSupported;
    private final boolean debugMenuSupported;
    private final boolean plugAndChargeSupported;
    private final boolean dongleSupported;

    /**
     * A null brand fails at the first switch with a NullPointerException, as any switch on a null
     * enum does in Java. Worked case: ROUTING yields SoC limit, charging history, range,
     * navigation and battery info true, and every other capability false.
     */
    public BrandFeatureFlags(@NotNull ChargingProvider brand, @NotNull DebugSettings debugSettingsService) {
        this.brand = brand;
        this.debugSettingsService = debugSettingsService;

        // Telemetry is on for a single brand constant; every other listed brand gets false.
        switch (brand) {
            case KIA:
                telemetrySupported = true;
                break;
            case BMW_CHARGING:
            case CHARGENOW_FOR_BUSINESS:
            case E_CHARGE:
            case ROUTING:
            case CHARGE_AND_FUEL:
            case MINI:
            case SIEMENS:
            case HYUNDAI:
            case FCA:
            case B2C:
                telemetrySupported = false;
                break;
            // Reached only by a ChargingProvider constant that none of the cases name; the object
            // is then never built.
            default:
                throw new NoWhenBranchMatchedException();
        }

        // A single brand constant is excluded from the SoC limit; every other listed brand gets
        // true.
        switch (brand) {
            case KIA:
            case BMW_CHARGING:
            case CHARGENOW_FOR_BUSINESS:
            case E_CHARGE:
            case ROUTING:
            case CHARGE_AND_FUEL:
            case MINI:
            case HYUNDAI:
            case FCA:
            case B2C:
                socLimitSupported = true;
                break;
            case SIEMENS:
                socLimitSupported = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // ROUTING and B2C are among the four brands that get false for ABRP.
        switch (brand) {
            case E_CHARGE:
            case CHARGE_AND_FUEL:
            case CHARGENOW_FOR_BUSINESS:
            case BMW_CHARGING:
            case MINI:
            case HYUNDAI:
            case KIA:
                abrpSupported = true;
                break;
            case ROUTING:
            case FCA:
            case SIEMENS:
            case B2C:
                abrpSupported = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Charging history is off for two brands, B2C being one.
        switch (brand) {
            case BMW_CHARGING:
            case CHARGE_AND_FUEL:
            case E_CHARGE:
            case CHARGENOW_FOR_BUSINESS:
            case MINI:
            case HYUNDAI:
            case FCA:
            case KIA:
            case ROUTING:
                chargingHistorySupported = true;
                break;
            case SIEMENS:
            case B2C:
                chargingHistorySupported = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Range is off only for CHARGE_AND_FUEL.
        switch (brand) {
            case KIA:
            case CHARGENOW_FOR_BUSINESS:
            case E_CHARGE:
            case ROUTING:
            case BMW_CHARGING:
            case MINI:
            case SIEMENS:
            case HYUNDAI:
            case FCA:
            case B2C:
                rangeSupported = true;
                break;
            case CHARGE_AND_FUEL:
                rangeSupported = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Navigation is off for CHARGE_AND_FUEL and B2C. This field also drives the four
        // navigation-derived getters further down.
        switch (brand) {
            case KIA:
            case CHARGENOW_FOR_BUSINESS:
            case E_CHARGE:
            case ROUTING:
            case BMW_CHARGING:
            case MINI:
            case SIEMENS:
            case HYUNDAI:
            case FCA:
                navigationSupported = true;
                break;
            case CHARGE_AND_FUEL:
            case B2C:
                navigationSupported = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Fast charge is on for a single brand constant.
        switch (brand) {
            case KIA:
                fastChargeSupported = true;
                break;
            case ROUTING:
            case BMW_CHARGING:
            case CHARGENOW_FOR_BUSINESS:
            case E_CHARGE:
            case CHARGE_AND_FUEL:
            case MINI:
            case SIEMENS:
            case HYUNDAI:
            case FCA:
            case B2C:
                fastChargeSupported = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Scheduled charging splits the brands seven to four; B2C gets true and ROUTING gets
        // false.
        switch (brand) {
            case BMW_CHARGING:
            case MINI:
            case SIEMENS:
            case HYUNDAI:
            case FCA:
            case CHARGE_AND_FUEL:
            case B2C:
                scheduledChargingSupported = true;
                break;
            case CHARGENOW_FOR_BUSINESS:
            case E_CHARGE:
            case ROUTING:
            case KIA:
                scheduledChargingSupported = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Battery info is off only for B2C.
        switch (brand) {
            case KIA:
            case CHARGENOW_FOR_BUSINESS:
            case E_CHARGE:
            case ROUTING:
            case BMW_CHARGING:
            case MINI:
            case SIEMENS:
            case HYUNDAI:
            case FCA:
            case CHARGE_AND_FUEL:
                batteryInfoSupported = true;
                break;
            case B2C:
                batteryInfoSupported = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // The debug menu is on for the same single brand that has telemetry, fast charge and the
        // dongle.
        switch (brand) {
            case KIA:
                debugMenuSupported = true;
                break;
            case BMW_CHARGING:
            case CHARGENOW_FOR_BUSINESS:
            case E_CHARGE:
            case ROUTING:
            case MINI:
            case SIEMENS:
            case HYUNDAI:
            case FCA:
            case CHARGE_AND_FUEL:
            case B2C:
                debugMenuSupported = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Plug and charge is on for CHARGE_AND_FUEL and one other brand.
        switch (brand) {
            case BMW_CHARGING:
            case CHARGE_AND_FUEL:
                plugAndChargeSupported = true;
                break;
            case CHARGENOW_FOR_BUSINESS:
            case E_CHARGE:
            case ROUTING:
            case MINI:
            case SIEMENS:
            case HYUNDAI:
            case FCA:
            case B2C:
            case KIA:
                plugAndChargeSupported = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // When this class serves as the FeatureFlagService, false here makes
        // DongleConnectionManager report NOT_SUPPORTED without any network call.
        switch (brand) {
            case KIA:
                dongleSupported = true;
                break;
            case CHARGENOW_FOR_BUSINESS:
            case E_CHARGE:
            case ROUTING:
            case BMW_CHARGING:
            case MINI:
            case SIEMENS:
            case HYUNDAI:
            case FCA:
            case CHARGE_AND_FUEL:
            case B2C:
                dongleSupported = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * These plain getters read fields fixed by the constructor, so their answers cannot change
     * after construction.
     */
    @Override
    public boolean isFastChargeSupported() {
        return fastChargeSupported;
    }

    @Override
    public boolean isPlugAndChargeSupported() {
        return plugAndChargeSupported;
    }

    // The debug setting enables the feature for every brand.
    @Override
    public boolean isRouteSimulationAllowed() {
        // The override reads isSimulationEnabled, which DebugSettingsStore backs with the
        // repository's auto-charge value, not with the route-simulation setting.
        if (debugSettingsService.isSimulationEnabled()) {
            return true;
        }
        // Without the override, only one brand constant is allowed route simulation; ROUTING with
        // the toggle off returns false.
        switch (brand) {
            case CHARGENOW_FOR_BUSINESS:
                return true;
            case E_CHARGE:
            case ROUTING:
            case BMW_CHARGING:
            case MINI:
            case SIEMENS:
            case HYUNDAI:
            case FCA:
            case CHARGE_AND_FUEL:
            case B2C:
            case KIA:
                return false;
            // Any brand reaching this method has already matched every constructor switch, and
            // those switches name the same eleven constants as this one.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public boolean isSocLimitSupported() {
        return socLimitSupported;
    }

    @Override
    public boolean isScheduledChargingSupported() {
        return scheduledChargingSupported;
    }

    @Override
    public boolean isDongleSupported() {
        return dongleSupported;
    }

    @Override
    public boolean isDebugMenuSupported() {
        return debugMenuSupported;
    }

    @Override
    public boolean isNavigationSupported() {
        return navigationSupported;
    }

    @Override
    public boolean isTelemetrySupported() {
        return telemetrySupported;
    }

    @Override
    public boolean isBatteryInfoSupported() {
        return batteryInfoSupported;
    }

    @Override
    public boolean isChargingHistorySupported() {
        return chargingHistorySupported;
    }

    @Override
    public boolean isRangeSupported() {
        return rangeSupported;
    }

    // The debug setting enables the feature for every brand.
    @Override
    public boolean isChargeNotificationSupported() {
        // Uses the same isNotificationEnabled toggle as isPushNotificationSupported, so for a
        // given toggle value both methods return the same answer.
        if (debugSettingsService.isNotificationEnabled()) {
            return true;
        }
        // Without the toggle, only one brand constant gets notifications: the one that also has
        // telemetry.
        switch (brand) {
            case KIA:
                return true;
            case CHARGENOW_FOR_BUSINESS:
            case E_CHARGE:
            case ROUTING:
            case BMW_CHARGING:
            case MINI:
            case SIEMENS:
            case HYUNDAI:
            case FCA:
            case CHARGE_AND_FUEL:
            case B2C:
                return false;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public boolean isAbrpSupported() {
        return abrpSupported;
    }

    // The debug setting enables the feature for every brand.
    @Override
    public boolean isPushNotificationSupported() {
        // The logic matches isChargeNotificationSupported; editing one brand table without the
        // other would split charge and push notification support.
        if (debugSettingsService.isNotificationEnabled()) {
            return true;
        }
        switch (brand) {
            case KIA:
                return true;
            case CHARGENOW_FOR_BUSINESS:
            case E_CHARGE:
            case ROUTING:
            case BMW_CHARGING:
            case MINI:
            case SIEMENS:
            case HYUNDAI:
            case FCA:
            case CHARGE_AND_FUEL:
            case B2C:
                return false;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public boolean isRoutingEnabled() {
        // Calls the getter instead of reading a field, so routing follows the navigation table;
        // B2C, for example, gets false here.
        return isNavigationSupported();
    }

    // The brand table has no charging-screen entry, so no brand gets the new one.
    @Override
    public boolean isChargingUiFlagEnabled() {
        return false;
    }

    // Route-guidance screens follow the navigation capability.
    @Override
    public boolean isMapboxNavigationEnabled() {
        return isNavigationSupported();
    }

    @Override
    public boolean isNavigationOptionsEnabled() {
        return isNavigationSupported();
    }

    @Override
    public boolean isERouteSupported() {
        // isERouteSupported is the fourth navigation-derived answer; CHARGE_AND_FUEL gets false
        // from all four.
        return isNavigationSupported();
    }

    // Trip-planner screens follow the route-planning (ABRP) capability.
    @Override
    public boolean isTripPlannerEnabled() {
        // For ROUTING or B2C, both false in the ABRP switch, this getter and the three after it
        // all return false.
        return isAbrpSupported();
    }

    @Override
    public boolean isAdvancedRoutePlanningEnabled() {
        return isAbrpSupported();
    }

    @Override
    public boolean isTripPlannerFiltersEnabled() {
        return isAbrpSupported();
    }

    @Override
    public boolean isAmenitiesEnabled() {
        return isAbrpSupported();
    }

    // App features the brand table has no entry for are offered to every brand.
    @Override
    public boolean isRatingEnabled() {
        return true;
    }

    @Override
    public boolean isRatingsEnabled() {
        return true;
    }

    @Override
    public boolean isPromoCodeEnabled() {
        return true;
    }

    @Override
    public boolean isCardActivationEnabled() {
        return true;
    }

    @Override
    public boolean isUserAccountEnabled() {
        return true;
    }

    @Override
    public boolean isLoginPromptEnabled() {
        return true;
    }

    @Override
    public boolean isChargingStationFilterEnabled() {
        return true;
    }

    @Override
    public boolean isChargingStationInfoEnabled() {
        return true;
    }

    @Override
    public boolean isFillingStationTypeEnabled() {
        return true;
    }

    @Override
    public boolean isGasEnabled() {
        return true;
    }

    @Override
    public boolean isStationZoomEnabled() {
        return true;
    }

    @Override
    public boolean isInvalidStateHandlingEnabled() {
        return true;
    }

    // Contract names are shown, and the unnamed flags the charging records and the map ask for stay off.
    @Override
    public boolean isContractNameHidden() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isFeatureEnabled() {
        return false;
    }
}
