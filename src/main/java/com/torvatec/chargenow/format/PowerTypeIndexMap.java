/*
 * At class load, fills a table sized to the CurrentType constants: AC gets 1, DC 2 and UNKNOWN 3,
 * and any unassigned constant keeps 0, which matches no case.
 */
package com.torvatec.chargenow.format;

import com.torvatec.chargenow.data.poistaticdata.CurrentType;

// Maps each current type ordinal to its switch case index.
public final class PowerTypeIndexMap {
    public static final int[] $SwitchMap$com$bmw$chargenow$data$poistaticdata$CurrentType = new int[CurrentType.values().length];

    static {
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$CurrentType[CurrentType.AC.ordinal()] = 1;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$CurrentType[CurrentType.DC.ordinal()] = 2;
        $SwitchMap$com$bmw$chargenow$data$poistaticdata$CurrentType[CurrentType.UNKNOWN.ordinal()] = 3;
    }
}
