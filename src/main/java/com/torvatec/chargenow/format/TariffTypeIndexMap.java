package com.torvatec.chargenow.format;

import com.torvatec.chargenow.data.openinformer.PricingType;

// Maps each tariff type ordinal to its switch case index.
public final class TariffTypeIndexMap {
    /**
     * Sets ENERGY to 1, FLAT to 2, PARKING_TIME to 3 and TIME to 4. Any unlisted PricingType stays
     * 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$bmw$chargenow$data$openinformer$TariffType = new int[PricingType.values().length];

    static {
        $SwitchMap$com$bmw$chargenow$data$openinformer$TariffType[PricingType.ENERGY.ordinal()] = 1;
        $SwitchMap$com$bmw$chargenow$data$openinformer$TariffType[PricingType.FLAT.ordinal()] = 2;
        $SwitchMap$com$bmw$chargenow$data$openinformer$TariffType[PricingType.PARKING_TIME.ordinal()] = 3;
        $SwitchMap$com$bmw$chargenow$data$openinformer$TariffType[PricingType.TIME.ordinal()] = 4;
    }
}
