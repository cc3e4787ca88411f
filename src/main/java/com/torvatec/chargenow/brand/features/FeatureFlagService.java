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
}
