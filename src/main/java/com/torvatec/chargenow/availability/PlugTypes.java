/*
 * Maps each plug type to a fixed display rank and to the power type used to match pricing. Both
 * switches cover all seven constants and throw NoWhenBranchMatchedException on any other value.
 */
package com.torvatec.chargenow.availability;

import com.torvatec.chargenow.data.openinformer.CurrentType2;
import com.torvatec.chargenow.data.poistaticdata.PlugType;

import kotlin.NoWhenBranchMatchedException;

public final class PlugTypes {
    // Position of a plug type in the connector list, lower values first.
    public static final int sortOrder(PlugType plugType) {
        // Switching on a null plug type throws NullPointerException before any case is tested.
        switch (plugType) {
            case CCS:
                return 0;
            case CHADEMO:
                return 1;
            case TYPE2:
                return 2;
            case TYPE1:
                return 3;
            case DOMESTIC:
                return 4;
            case TYPE3:
                return 5;
            case UNKNOWN:
                return 6;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    // Power type used to match pricing data; null for unknown plugs.
    public static final CurrentType2 powerType(PlugType plugType) {
        // Callers compare the result with ==, so UNKNOWN's null would match only pricing entries
        // that also have a null power type.
        switch (plugType) {
            case CCS:
            case CHADEMO:
                return CurrentType2.DC;
            case DOMESTIC:
            case TYPE1:
                return CurrentType2.AC_1_PHASE;
            case TYPE2:
            case TYPE3:
                return CurrentType2.AC_3_PHASE;
            case UNKNOWN:
                return null;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
