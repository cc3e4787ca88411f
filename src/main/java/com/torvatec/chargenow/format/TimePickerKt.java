/*
 * Reads and sets a TimePicker's hour and minute through one set of calls on every API level. From
 * API 23 it uses getHour/getMinute and setHour/setMinute; below that it uses the older
 * getCurrentHour/getCurrentMinute and their setters, which take boxed Integers. getTime combines
 * hour and minute into a count of seconds.
 */
package com.torvatec.chargenow.format;

import android.os.Build;
import android.widget.TimePicker;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TimePickerKt {
    public static final int getHours(@NotNull TimePicker $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$getHours");
        return (Build.VERSION.SDK_INT >= 23) ? $receiver.getHour() : ((Number) $receiver.getCurrentHour()).intValue();
    }

    public static final int getMinutes(@NotNull TimePicker $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$getMinutes");
        return (Build.VERSION.SDK_INT >= 23) ? $receiver.getMinute() : ((Number) $receiver.getCurrentMinute()).intValue();
    }

    /**
     * Sets only the hour and leaves the minute as the picker already has it.
     */
    public static final void setHours(@NotNull TimePicker $receiver, int hours) {
        Intrinsics.checkNotNullParameter($receiver, "$this$setHours");
        if (Build.VERSION.SDK_INT >= 23) {
            $receiver.setHour(hours);
        } else {
            $receiver.setCurrentHour(Integer.valueOf(hours));
        }
    }

    public static final long getTime(@NotNull TimePicker $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$getTime");
        // For example, 7 hours and 30 minutes give 7 × 3600 + 30 × 60 = 27000 seconds.
        return org.threeten.bp.Duration.ofHours(getHours($receiver)).plusMinutes((long) getMinutes($receiver)).getSeconds();
    }

    public static final void setTime(@NotNull TimePicker $receiver, int hours, int minutes) {
        Intrinsics.checkNotNullParameter($receiver, "$this$setTime");
        if (Build.VERSION.SDK_INT >= 23) {
            $receiver.setHour(hours);
            $receiver.setMinute(minutes);
            return;
        }
        $receiver.setCurrentHour(Integer.valueOf(hours));
        $receiver.setCurrentMinute(Integer.valueOf(minutes));
    }
}
