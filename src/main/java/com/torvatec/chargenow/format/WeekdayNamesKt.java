/*
 * Gives the short name of a weekday in the device's default locale. The weekday's ordinal is
 * looked up in the WhenMappings table, which numbers MONDAY to SUNDAY as 1 to 7. The switch then
 * picks the matching org.threeten.bp.DayOfWeek, and that day's display name is returned.
 */
package com.torvatec.chargenow.format;

import java.util.Locale;

import org.threeten.bp.DayOfWeek;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class WeekdayNamesKt {

    public static final class WhenMappings {
        /**
         * Sized from DayOfWeek.values() so each ordinal has a slot, and filled once in the static
         * block below.
         */
        public static final int[] $EnumSwitchMapping$0 = new int[DayOfWeek.values().length];

        static {
            $EnumSwitchMapping$0[DayOfWeek.MONDAY.ordinal()] = 1;
            $EnumSwitchMapping$0[DayOfWeek.TUESDAY.ordinal()] = 2;
            $EnumSwitchMapping$0[DayOfWeek.WEDNESDAY.ordinal()] = 3;
            $EnumSwitchMapping$0[DayOfWeek.THURSDAY.ordinal()] = 4;
            $EnumSwitchMapping$0[DayOfWeek.FRIDAY.ordinal()] = 5;
            $EnumSwitchMapping$0[DayOfWeek.SATURDAY.ordinal()] = 6;
            $EnumSwitchMapping$0[DayOfWeek.SUNDAY.ordinal()] = 7;
        }
    }

    @NotNull
    public static final String toShortDayName(@NotNull DayOfWeek $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$day");
        org.threeten.bp.DayOfWeek calendarDay;
        // Each of the seven days has a case, so the default branch is reached only through a slot
        // left at 0.
        switch (WhenMappings.$EnumSwitchMapping$0[$receiver.ordinal()]) {
            case 1:
                calendarDay = org.threeten.bp.DayOfWeek.MONDAY;
                break;
            case 2:
                calendarDay = org.threeten.bp.DayOfWeek.TUESDAY;
                break;
            case 3:
                calendarDay = org.threeten.bp.DayOfWeek.WEDNESDAY;
                break;
            case 4:
                calendarDay = org.threeten.bp.DayOfWeek.THURSDAY;
                break;
            case 5:
                calendarDay = org.threeten.bp.DayOfWeek.FRIDAY;
                break;
            case 6:
                calendarDay = org.threeten.bp.DayOfWeek.SATURDAY;
                break;
            case 7:
                calendarDay = org.threeten.bp.DayOfWeek.SUNDAY;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Uses the SHORT style of org.threeten.bp.format.TextStyle.
        String displayName = calendarDay.getDisplayName(org.threeten.bp.format.TextStyle.SHORT, Locale.getDefault());
        // The result depends on Locale.getDefault() at the time of the call, so the same day
        // yields different text under different locales.
        Intrinsics.checkNotNullExpressionValue(displayName, "calendarDay.getDisplayNa…ORT, Locale.getDefault())");
        return displayName;
    }
}
