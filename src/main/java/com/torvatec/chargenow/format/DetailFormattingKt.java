/*
 * Turns the optional limits of a TariffRestrictions into display strings for the default locale,
 * using ICU formatters. Each function reads one field, returns null when that field is absent, and
 * otherwise formats it: dates in the long date style, times in the short time style, durations as
 * whole minutes, energy in kilowatt-hours and power in kilowatts. The functions share no state and
 * can be called in any order, and each call obtains its own formatter instance.
 */
package com.torvatec.chargenow.format;

import com.torvatec.chargenow.billing.invoice.TariffRestrictions;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.MeasureFormat;
import com.ibm.icu.util.Measure;
import com.ibm.icu.util.MeasureUnit;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DetailFormattingKt {

@Nullable
public static final String formatEndDate(@NotNull TariffRestrictions $this$formattedEndDate) {
        // Throws before any formatting if the restrictions object itself is null; the same guard
        // opens every function here.
        Intrinsics.checkNotNullParameter($this$formattedEndDate, "$this$formattedEndDate");
        Date date = $this$formattedEndDate.getEndDate();
        // A missing end date yields null, not an empty string. The same null-in, null-out rule
        // holds for every formatter in this class.
        if (date != null) {
            // LONG style uses the default locale's fuller date pattern, typically with the month
            // written as a word, and shows no time of day.
            return DateFormat.getDateInstance(DateFormat.LONG).format(date);
        }
        return null;
    }

@Nullable
public static final String formatEndTime(@NotNull TariffRestrictions $this$formattedEndTime) {
        Intrinsics.checkNotNullParameter($this$formattedEndTime, "$this$formattedEndTime");
        Date date = $this$formattedEndTime.getEndTimeDate();
        if (date != null) {
            // SHORT time style shows only hours and minutes, in the locale's 12- or 24-hour
            // convention, and drops the date part of the Date.
            return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
        }
        return null;
    }

@Nullable
public static final String formatMaxDuration(@NotNull TariffRestrictions $this$formattedMaxDuration) {
        Intrinsics.checkNotNullParameter($this$formattedMaxDuration, "$this$formattedMaxDuration");
        // The stored duration is treated as seconds, as the conversion below shows.
        Integer integer = $this$formattedMaxDuration.getMaxDuration();
        if (integer != null) {
            int intValue = integer;
            // TimeUnit.toMinutes truncates toward zero, so 90 seconds becomes 1 minute and 59
            // seconds becomes 0. A limit under a minute therefore prints as zero minutes. SHORT
            // width gives the abbreviated unit, for example 1 min in English.
            return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
                .format(new Measure(Long.valueOf(TimeUnit.SECONDS.toMinutes(intValue)), MeasureUnit.MINUTE));
        }
        return null;
    }

@Nullable
public static final String formatMaxKwh(@NotNull TariffRestrictions $this$formattedMaxKWH) {
        Intrinsics.checkNotNullParameter($this$formattedMaxKWH, "$this$formattedMaxKWH");
        Double d = $this$formattedMaxKWH.getMaxKwh();
        if (d != null) {
            double doubleValue = d;
            // The kWh value is passed through unrounded, and the number of decimals shown follows
            // the locale's default number format.
            return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
                .format(new Measure(Double.valueOf(doubleValue), MeasureUnit.KILOWATT_HOUR));
        }
        return null;
    }

@Nullable
public static final String formatMaxPower(@NotNull TariffRestrictions $this$formattedMaxPower) {
        Intrinsics.checkNotNullParameter($this$formattedMaxPower, "$this$formattedMaxPower");
        Double d = $this$formattedMaxPower.getMaxPower();
        if (d != null) {
            double doubleValue = d;
            // A value of 22.0 prints as something like 22 kW in English.
            return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
                .format(new Measure(Double.valueOf(doubleValue), MeasureUnit.KILOWATT));
        }
        return null;
    }

@Nullable
public static final String formatMinDuration(@NotNull TariffRestrictions $this$formattedMinDuration) {
        Intrinsics.checkNotNullParameter($this$formattedMinDuration, "$this$formattedMinDuration");
        Integer integer = $this$formattedMinDuration.getMinDuration();
        if (integer != null) {
            int intValue = integer;
            // Uses the same truncating seconds-to-minutes conversion as the maximum duration, so
            // 300 seconds becomes 5 min and 359 seconds also becomes 5 min.
            return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
                .format(new Measure(Long.valueOf(TimeUnit.SECONDS.toMinutes(intValue)), MeasureUnit.MINUTE));
        }
        return null;
    }

@Nullable
public static final String formatMinKwh(@NotNull TariffRestrictions $this$formattedMinKWH) {
        Intrinsics.checkNotNullParameter($this$formattedMinKWH, "$this$formattedMinKWH");
        Double d = $this$formattedMinKWH.getMinKwh();
        if (d != null) {
            double doubleValue = d;
            // Formats the same way as the maximum energy, with kilowatt-hours and SHORT width.
            return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
                .format(new Measure(Double.valueOf(doubleValue), MeasureUnit.KILOWATT_HOUR));
        }
        return null;
    }

@Nullable
public static final String formatMinPower(@NotNull TariffRestrictions $this$formattedMinPower) {
        Intrinsics.checkNotNullParameter($this$formattedMinPower, "$this$formattedMinPower");
        Double d = $this$formattedMinPower.getMinPower();
        if (d != null) {
            double doubleValue = d;
            // Formats the same way as the maximum power, with kilowatts.
            return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
                .format(new Measure(Double.valueOf(doubleValue), MeasureUnit.KILOWATT));
        }
        return null;
    }

@Nullable
public static final String formatStartDate(@NotNull TariffRestrictions $this$formattedStartDate) {
        Intrinsics.checkNotNullParameter($this$formattedStartDate, "$this$formattedStartDate");
        Date date = $this$formattedStartDate.getStartDate();
        if (date != null) {
            // Uses the same LONG date style as the end date, so start and end display
            // consistently.
            return DateFormat.getDateInstance(DateFormat.LONG).format(date);
        }
        return null;
    }

@Nullable
public static final String formatStartTime(@NotNull TariffRestrictions $this$formattedStartTime) {
        Intrinsics.checkNotNullParameter($this$formattedStartTime, "$this$formattedStartTime");
        Date date = $this$formattedStartTime.getStartTimeDate();
        if (date != null) {
            // Uses the same SHORT time style as the end time, based on getStartTimeDate rather
            // than the start date.
            return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
        }
        return null;
    }
}
