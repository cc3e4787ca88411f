/*
 * Stores the given ChargingProvider in a ChargingRFIDActivity's brand field through one static
 * setter.
 */
package com.torvatec.chargenow.presentation.views.charging;

import com.torvatec.chargenow.brand.features.ChargingProvider;

public final class ChargingRFIDActivityInjector {
    public static void setServiceType(ChargingRFIDActivity receiver, ChargingProvider brandChargingService) {
        receiver.brand = brandChargingService;
    }
}
