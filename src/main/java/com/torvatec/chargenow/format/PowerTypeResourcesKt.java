/*
 * Maps a current type to its string resource id through PowerTypeIndexMap: 1 gives the AC string,
 * 2 the DC string, and 3, for UNKNOWN, a dash.
 */
package com.torvatec.chargenow.format;

import com.torvatec.chargenow.data.poistaticdata.CurrentType;

import com.torvatec.chargenow.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PowerTypeResourcesKt {
    public static final int resourceId(@NotNull CurrentType currentType) {
        int i2;
        Intrinsics.checkNotNullParameter(currentType, "$this$resourceId");
        int i3 = PowerTypeIndexMap.$SwitchMap$com$bmw$chargenow$data$poistaticdata$CurrentType[currentType.ordinal()];
        if (i3 == 1) {
            i2 = R.string.ac;
        } else if (i3 == 2) {
            i2 = R.string.dc;
        } else if (i3 == 3) {
            i2 = R.string.dash;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return i2;
    }
}
