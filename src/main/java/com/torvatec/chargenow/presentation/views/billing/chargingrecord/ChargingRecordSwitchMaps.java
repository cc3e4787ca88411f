/*
 * Assigns each PricingLinkDisplay constant and each ChargingType constant a case number, counting
 * up from 1, so a switch elsewhere can branch on a small int rather than on the enum itself. Both
 * arrays are filled once, in the static block, when the class is loaded.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.billing.invoice.PricingLinkDisplay;

public final class ChargingRecordSwitchMaps {
    /**
     * Sized to the number of PricingLinkDisplay constants and indexed by ordinal; any constant not
     * assigned in the static block keeps 0, which matches no case number.
     */
    public static final int[] $SwitchMap$com$bmw$chargenow$domain$billing$invoice$PricingLinkDisplay = new int[PricingLinkDisplay.values().length];
    public static final int[] $SwitchMap$com$bmw$chargenow$presentation$views$billing$chargingrecord$ChargingTypeFilter;

    static {
        // HIDDEN maps to 1, LOGIN to 2, PDF to 3 and LIST to 4, so each listed constant gets a
        // distinct nonzero case.
        $SwitchMap$com$bmw$chargenow$domain$billing$invoice$PricingLinkDisplay[PricingLinkDisplay.HIDDEN.ordinal()] = 1;
        $SwitchMap$com$bmw$chargenow$domain$billing$invoice$PricingLinkDisplay[PricingLinkDisplay.LOGIN.ordinal()] = 2;
        $SwitchMap$com$bmw$chargenow$domain$billing$invoice$PricingLinkDisplay[PricingLinkDisplay.PDF.ordinal()] = 3;
        $SwitchMap$com$bmw$chargenow$domain$billing$invoice$PricingLinkDisplay[PricingLinkDisplay.LIST.ordinal()] = 4;
        // Sized and indexed by ChargingType ordinals, so it must be built after that enum is
        // loaded; ALL, HOME and PUBLIC then get 1, 2 and 3.
        $SwitchMap$com$bmw$chargenow$presentation$views$billing$chargingrecord$ChargingTypeFilter = new int[ChargingType.values().length];
        $SwitchMap$com$bmw$chargenow$presentation$views$billing$chargingrecord$ChargingTypeFilter[ChargingType.ALL.ordinal()] = 1;
        $SwitchMap$com$bmw$chargenow$presentation$views$billing$chargingrecord$ChargingTypeFilter[ChargingType.HOME.ordinal()] = 2;
        $SwitchMap$com$bmw$chargenow$presentation$views$billing$chargingrecord$ChargingTypeFilter[ChargingType.PUBLIC.ordinal()] = 3;
    }
}
