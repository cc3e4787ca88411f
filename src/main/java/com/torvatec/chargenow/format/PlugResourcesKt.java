/*
 * Resolves a PlugType to the string resource that names it and, where one exists, the drawable
 * that pictures it. resourceId covers every constant listed in PlugTypeIndexMap's first table,
 * while drawableId returns null for UNKNOWN.
 */
package com.torvatec.chargenow.format;

import com.torvatec.chargenow.data.poistaticdata.PlugType;
import com.torvatec.chargenow.extension.IdentityUtils;

import com.torvatec.chargenow.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlugResourcesKt {
    public static final int resourceId(@NotNull PlugType plugType) {
        int i2;
        Intrinsics.checkNotNullParameter(plugType, "$this$resourceId");
        // The table turns the ordinal into a case number: TYPE2 yields 4, which gives
        // type_2_plug_type. A constant missing from the table yields 0 and falls through to the
        // exception.
        int i3 = PlugTypeIndexMap.$SwitchMap$com$bmw$chargenow$data$poistaticdata$PlugType[plugType.ordinal()];
        if (i3 == 1) {
            i2 = R.string.chademo_plug_type;
        } else if (i3 == 2) {
            i2 = R.string.household;
        } else if (i3 == 3) {
            i2 = R.string.type_1_plug_type;
        } else if (i3 == 4) {
            i2 = R.string.type_2_plug_type;
        } else if (i3 == 5) {
            i2 = R.string.type_3_plug_type;
        } else if (i3 == 6) {
            i2 = R.string.combo_type_2_plug_type;
        } else if (i3 == 7) {
            // UNKNOWN, case 7, shows the dash string.
            i2 = R.string.dash;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        IdentityUtils.identity(Integer.valueOf(i2));
        return i2;
    }

    @Nullable
    public static final Integer drawableId(@NotNull PlugType plugType) {
        Intrinsics.checkNotNullParameter(plugType, "$this$drawableId");
        switch (plugType) {
            case TYPE1:
                return Integer.valueOf(R.drawable.ic_plug_type_1);
            case TYPE2:
                return Integer.valueOf(R.drawable.ic_plug_type_2);
            case TYPE3:
                return Integer.valueOf(R.drawable.ic_plug_type_3);
            case CCS:
                return Integer.valueOf(R.drawable.ic_plug_ccs);
            case CHADEMO:
                return Integer.valueOf(R.drawable.ic_plug_chademo);
            case DOMESTIC:
                return Integer.valueOf(R.drawable.ic_plug_household);
            default:
                return null;
        }
    }
}
