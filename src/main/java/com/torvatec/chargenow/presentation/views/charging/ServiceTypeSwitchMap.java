/*
 * Builds a static table, indexed by ChargingProvider ordinal, that gives each of eleven listed
 * providers a fixed number from 1 to 11 in the order they are listed below.
 */
package com.torvatec.chargenow.presentation.views.charging;

import com.torvatec.chargenow.brand.features.ChargingProvider;

public final class ServiceTypeSwitchMap {
    /**
     * The array is sized to the number of ChargingProvider constants, so every ordinal is a valid
     * index, and a constant not assigned below keeps the default 0. For example, if HYUNDAI had
     * ordinal 4, entry 4 would hold 5.
     */
    public static final int[] $SwitchMap$com$bmw$chargenow$domain$core$brand$ChargingProvider = new int[ChargingProvider.values().length];

    static {
        // This runs once, when the class is initialized. The numbers follow listing order, not
        // ordinal order, so reordering the enum moves entries but leaves each provider's number
        // unchanged.
        $SwitchMap$com$bmw$chargenow$domain$core$brand$ChargingProvider[ChargingProvider.E_CHARGE.ordinal()] = 1;
        $SwitchMap$com$bmw$chargenow$domain$core$brand$ChargingProvider[ChargingProvider.ROUTING.ordinal()] = 2;
        $SwitchMap$com$bmw$chargenow$domain$core$brand$ChargingProvider[ChargingProvider.CHARGE_AND_FUEL.ordinal()] = 3;
        $SwitchMap$com$bmw$chargenow$domain$core$brand$ChargingProvider[ChargingProvider.CHARGENOW_FOR_BUSINESS.ordinal()] = 4;
        $SwitchMap$com$bmw$chargenow$domain$core$brand$ChargingProvider[ChargingProvider.HYUNDAI.ordinal()] = 5;
        $SwitchMap$com$bmw$chargenow$domain$core$brand$ChargingProvider[ChargingProvider.KIA.ordinal()] = 6;
        $SwitchMap$com$bmw$chargenow$domain$core$brand$ChargingProvider[ChargingProvider.B2C.ordinal()] = 7;
        $SwitchMap$com$bmw$chargenow$domain$core$brand$ChargingProvider[ChargingProvider.BMW_CHARGING.ordinal()] = 8;
        $SwitchMap$com$bmw$chargenow$domain$core$brand$ChargingProvider[ChargingProvider.SIEMENS.ordinal()] = 9;
        $SwitchMap$com$bmw$chargenow$domain$core$brand$ChargingProvider[ChargingProvider.MINI.ordinal()] = 10;
        $SwitchMap$com$bmw$chargenow$domain$core$brand$ChargingProvider[ChargingProvider.FCA.ordinal()] = 11;
    }
}
