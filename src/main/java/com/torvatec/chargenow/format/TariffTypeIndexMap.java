package com.torvatec.chargenow.format;

import com.torvatec.chargenow.data.openinformer.TariffType;

// Maps each tariff type ordinal to its switch case index.
public final class TariffTypeIndexMap {
    /**
     * Sets ENERGY to 1, FLAT to 2, PARKING_TIME to 3 and TIME to 4. Any unlisted TariffType stays
     * 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$bmw$chargenow$data$openinformer$TariffType = new int[TariffType.values().length];

    static {
        $SwitchMap$com$bmw$chargenow$data$openinformer$TariffType[TariffType.ENERGY.ordinal()] = 1;
        $SwitchMap$com$bmw$chargenow$data$openinformer$TariffType[TariffType.FLAT.ordinal()] = 2;
        $SwitchMap$com$bmw$chargenow$data$openinformer$TariffType[TariffType.PARKING_TIME.ordinal()] = 3;
        $SwitchMap$com$bmw$chargenow$data$openinformer$TariffType[TariffType.TIME.ordinal()] = 4;
    }
}
