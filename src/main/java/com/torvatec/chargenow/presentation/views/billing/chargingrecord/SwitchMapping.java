/*
 * Each table maps a handled constant to a case number: for CurrentType only UNKNOWN is 1, and in
 * both AccessType tables HOME, PUBLIC and WORK are 1 to 3. Constants left out stay 0, which the
 * switches in create route to their default branch.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.data.openinformer.AccessType;
import com.torvatec.chargenow.data.openinformer.CurrentType;

// Ordinal lookup tables for the enum switches in ChargingRecord.Companion.create.
public final class SwitchMapping {
    /**
     * Sized from values(), so every ordinal has a slot and unlisted constants read 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[CurrentType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[CurrentType.UNKNOWN.ordinal()] = 1;
        $EnumSwitchMapping$1 = new int[AccessType.values().length];
        AccessType home = AccessType.HOME;
        $EnumSwitchMapping$1[home.ordinal()] = 1;
        AccessType publicAccess = AccessType.PUBLIC;
        $EnumSwitchMapping$1[publicAccess.ordinal()] = 2;
        AccessType work = AccessType.WORK;
        $EnumSwitchMapping$1[work.ordinal()] = 3;
        // A second, identical AccessType table serves the icon switch, separate from the location
        // switch.
        $EnumSwitchMapping$2 = new int[AccessType.values().length];
        $EnumSwitchMapping$2[home.ordinal()] = 1;
        $EnumSwitchMapping$2[publicAccess.ordinal()] = 2;
        $EnumSwitchMapping$2[work.ordinal()] = 3;
    }
}
