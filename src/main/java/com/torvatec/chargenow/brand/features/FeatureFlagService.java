package com.torvatec.chargenow.brand.features;

/**
 * What the app's brand supports; BrandFeatureFlags answers it per ChargingProvider.
 */
public interface FeatureFlagService {
    boolean isFastChargeSupported();

    boolean isPlugAndChargeSupported();

    boolean isRouteSimulationAllowed();

    boolean isSocLimitSupported();

    boolean isScheduledChargingSupported();

    boolean isDongleSupported();

    boolean isDebugMenuSupported();

    boolean isNavigationSupported();

    boolean isTelemetrySupported();

    boolean isBatteryInfoSupported();

    boolean isChargingHistorySupported();

    boolean isRangeSupported();

    boolean isChargeNotificationSupported();

    boolean isAbrpSupported();

    boolean isPushNotificationSupported();

    /** Whether routing can be used; routing is the navigation capability. */
    boolean isRoutingEnabled();

    /** Whether the brand gets the new charging screen. */
    boolean isChargingUiFlagEnabled();

    // The names the screens ask by; BrandFeatureFlags answers them from the brand table where it has
    // the capability, and for the app features the table does not list.
    boolean isMapboxNavigationEnabled();

    boolean isNavigationOptionsEnabled();

    boolean isERouteSupported();

    boolean isTripPlannerEnabled();

    boolean isAdvancedRoutePlanningEnabled();

    boolean isTripPlannerFiltersEnabled();

    boolean isAmenitiesEnabled();

    boolean isRatingEnabled();

    boolean isRatingsEnabled();

    boolean isPromoCodeEnabled();

    boolean isCardActivationEnabled();

    boolean isUserAccountEnabled();

    boolean isLoginPromptEnabled();

    boolean isChargingStationFilterEnabled();

    boolean isChargingStationInfoEnabled();

    boolean isFillingStationTypeEnabled();

    boolean isGasEnabled();

    boolean isStationZoomEnabled();

    boolean isInvalidStateHandlingEnabled();

    boolean isContractNameHidden();

    boolean isEnabled();

    boolean isFeatureEnabled();
}
