/*
 * Static table indexed by ChargingResult.ErrorType ordinal that gives AUTHENTICATION_FAILED,
 * CHARGE_POINT_NOT_REACHABLE, GENERAL_ERROR and INTERNAL_ERROR the numbers 1 to 4 in that order.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import com.torvatec.chargenow.remotecharging.ChargingResult;

public final class ChargingErrorSwitchMap {
    /**
     * Sized to the ErrorType constants so every ordinal fits, and any constant not assigned below
     * keeps 0.
     */
    public static final int[] $SwitchMap$com$bmw$chargenow$domain$core$remotecharging$ChargingResult$ErrorType = new int[ChargingResult.ErrorType.values().length];

    static {
        // Filled once, when the class is initialized.
        $SwitchMap$com$bmw$chargenow$domain$core$remotecharging$ChargingResult$ErrorType[ChargingResult.ErrorType.AUTHENTICATION_FAILED.ordinal()] = 1;
        $SwitchMap$com$bmw$chargenow$domain$core$remotecharging$ChargingResult$ErrorType[ChargingResult.ErrorType.CHARGE_POINT_NOT_REACHABLE.ordinal()] = 2;
        $SwitchMap$com$bmw$chargenow$domain$core$remotecharging$ChargingResult$ErrorType[ChargingResult.ErrorType.GENERAL_ERROR.ordinal()] = 3;
        $SwitchMap$com$bmw$chargenow$domain$core$remotecharging$ChargingResult$ErrorType[ChargingResult.ErrorType.INTERNAL_ERROR.ordinal()] = 4;
    }
}
