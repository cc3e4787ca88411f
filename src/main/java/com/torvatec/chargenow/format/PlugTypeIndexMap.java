/*
 * Builds two lookup tables at class load, each mapping PlugType ordinals to case numbers and each
 * sized to the number of PlugType constants.
 */
package com.torvatec.chargenow.format;

import com.torvatec.chargenow.data.poistaticdata.PlugType;

// Maps each plug type ordinal to its switch case index; the second table uses a different case order.
public final class PlugTypeIndexMap {
    public static final int[] $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType = new int[PlugType.values().length];
    /**
     * Declared without a value and assigned once in the static block. It has no UNKNOWN entry, so
     * UNKNOWN's slot stays 0 and matches no case here.
     */
    public static final int[] $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType$;

    static {
        PlugType chademo = PlugType.CHADEMO;
        // Slots that are never assigned keep the default 0; in this first table the seven listed
        // constants get 1 through 7.
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType[chademo.ordinal()] = 1;
        PlugType domestic = PlugType.DOMESTIC;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType[domestic.ordinal()] = 2;
        PlugType type1 = PlugType.TYPE1;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType[type1.ordinal()] = 3;
        PlugType type2 = PlugType.TYPE2;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType[type2.ordinal()] = 4;
        PlugType type3 = PlugType.TYPE3;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType[type3.ordinal()] = 5;
        PlugType ccs = PlugType.CCS;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType[ccs.ordinal()] = 6;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType[PlugType.UNKNOWN.ordinal()] = 7;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType$ = new int[PlugType.values().length];
        // Same constants, new numbers: CCS is 6 in the first table but 2 here, so a case number
        // only has meaning together with the table it came from.
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType$[chademo.ordinal()] = 1;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType$[ccs.ordinal()] = 2;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType$[domestic.ordinal()] = 3;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType$[type1.ordinal()] = 4;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType$[type2.ordinal()] = 5;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType$[type3.ordinal()] = 6;
    }
}
