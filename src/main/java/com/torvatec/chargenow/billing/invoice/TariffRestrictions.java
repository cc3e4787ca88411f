/*
 * Holds an immutable set of eleven optional tariff limits: weekdays, start and end dates and
 * times, minimum and maximum duration, energy and power. Every value may be null, and nothing here
 * checks ranges or that a minimum stays below its maximum. The full constructor stores the values
 * as given, and the others delegate to it. equals, hashCode and toString all cover the same eleven
 * fields, so two instances with matching values act as one key in hash-based collections.
 */
package com.torvatec.chargenow.billing.invoice;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.threeten.bp.DayOfWeek;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TariffRestrictions {

    @Nullable
    private final Double maxKwh;
    @Nullable
    private final Double maxPower;
    @Nullable
    private final Date startTimeDate;
    @Nullable
    private final Date startDate;
    @Nullable
    private final Double minKwh;
    @Nullable
    private final Integer maxDuration;
    @Nullable
    private final Double minPower;
    @Nullable
    private final Date endDate;
    @Nullable
    private final Integer minDuration;
    @Nullable
    private final Date endTimeDate;
    /**
     * The list is the reference passed to the constructor, so later changes to the caller's list
     * show up here and in equals and hashCode.
     */
    @Nullable
    private final List<DayOfWeek> daysOfWeek;

    /**
     * Parameters are in alphabetical order, not field order. Callers passing positional nulls must
     * match this sequence exactly.
     */
    public TariffRestrictions(@Nullable final List<? extends DayOfWeek> daysOfWeek,
                              @Nullable final Date endDate,
                              @Nullable final Date endTimeDate,
                              @Nullable final Integer maxDuration,
                              @Nullable final Double maxKwh,
                              @Nullable final Double maxPower,
                              @Nullable final Integer minDuration,
                              @Nullable final Double minKwh,
                              @Nullable final Double minPower,
                              @Nullable final Date startDate,
                              @Nullable final Date startTimeDate) {
        // This unchecked cast is sound because a list of a DayOfWeek subtype can only yield
        // DayOfWeek values when read.
        this.daysOfWeek = (List<DayOfWeek>) daysOfWeek;
        this.endDate = endDate;
        this.endTimeDate = endTimeDate;
        this.maxDuration = maxDuration;
        this.maxKwh = maxKwh;
        this.maxPower = maxPower;
        this.minDuration = minDuration;
        this.minKwh = minKwh;
        this.minPower = minPower;
        this.startDate = startDate;
        this.startTimeDate = startTimeDate;
    }

    /**
     * Returns the stored list itself, so callers can see changes made by whoever supplied it.
     */
    @Nullable
    public final List<DayOfWeek> getDaysOfWeek() {
        return daysOfWeek;
    }

    @Nullable
    public final Date getEndDate() {
        return endDate;
    }

    @Nullable
    public final Date getEndTimeDate() {
        return endTimeDate;
    }

    @Nullable
    public final Integer getMaxDuration() {
        return maxDuration;
    }

    @Nullable
    public final Double getMaxKwh() {
        return maxKwh;
    }

    @Nullable
    public final Double getMaxPower() {
        return maxPower;
    }

    @Nullable
    public final Integer getMinDuration() {
        return minDuration;
    }

    @Nullable
    public final Double getMinKwh() {
        return minKwh;
    }

    @Nullable
    public final Double getMinPower() {
        return minPower;
    }

    @Nullable
    public final Date getStartDate() {
        return startDate;
    }

    @Nullable
    public final Date getStartTimeDate() {
        return startTimeDate;
    }

    /* Parameters whose bit is set in mask are replaced by null. */
    public TariffRestrictions(List daysOfWeek, Date endDate, Date endTimeDate, Integer maxDuration, Double maxKwh,
                              Double maxPower, Integer minDuration, Double minKwh, Double minPower, Date startDate,
                              Date startTimeDate, int mask, DefaultConstructorMarker marker) {
        // Bit n of mask, counted from 1 for daysOfWeek up to 1024 for startTimeDate, replaces the
        // n-th argument with null. For example, mask 6 (2 plus 4) nulls endDate and endTimeDate
        // and keeps all the rest.
        this((mask & 1) != 0 ? null : daysOfWeek, (mask & 2) != 0 ? null : endDate, (mask & 4) != 0 ? null : endTimeDate,
                (mask & 8) != 0 ? null : maxDuration, (mask & 16) != 0 ? null : maxKwh, (mask & 32) != 0 ? null : maxPower,
                (mask & 64) != 0 ? null : minDuration, (mask & 128) != 0 ? null : minKwh, (mask & 256) != 0 ? null : minPower,
                (mask & 512) != 0 ? null : startDate, (mask & 1024) != 0 ? null : startTimeDate);
    }

    public TariffRestrictions() {
        // 2047 has all eleven low bits set, so every field becomes null and the instance places no
        // restriction.
        this(null, null, null, null, null, null, null, null, null, null, null, 2047, null);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // An instance always equals itself, so the field-by-field comparison runs only for a
        // different object.
        if (this != other) {
            if (other instanceof TariffRestrictions) {
                TariffRestrictions that = (TariffRestrictions) other;
                // Each pair is compared null-safely, with two nulls counting as equal. Dates match
                // when their millisecond instants match, so any change to a Date's time changes
                // the result.
                return Intrinsics.areEqual(daysOfWeek, that.daysOfWeek) && Intrinsics.areEqual(endDate, that.endDate) && Intrinsics.areEqual(endTimeDate, that.endTimeDate) && Intrinsics.areEqual(maxDuration, that.maxDuration) && Intrinsics.areEqual(maxKwh, that.maxKwh) && Intrinsics.areEqual(maxPower, that.maxPower) && Intrinsics.areEqual(minDuration, that.minDuration) && Intrinsics.areEqual(minKwh, that.minKwh) && Intrinsics.areEqual(minPower, that.minPower) && Intrinsics.areEqual(startDate, that.startDate) && Intrinsics.areEqual(startTimeDate, that.startTimeDate);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<DayOfWeek> daysOfWeek = this.daysOfWeek;
        // Fields are folded in the same order that equals compares them: add the field's hash,
        // with null counting as 0, then multiply by 31. For instance, if only daysOfWeek is set
        // with hash h, the result is h times 31 to the tenth power, with int overflow wrapping.
        int result = (daysOfWeek != null ? daysOfWeek.hashCode() : 0) * 31;
        Date endDate = this.endDate;
        result = (result + (endDate != null ? endDate.hashCode() : 0)) * 31;
        Date endTimeDate = this.endTimeDate;
        result = (result + (endTimeDate != null ? endTimeDate.hashCode() : 0)) * 31;
        Integer maxDuration = this.maxDuration;
        result = (result + (maxDuration != null ? maxDuration.hashCode() : 0)) * 31;
        Double maxKwh = this.maxKwh;
        result = (result + (maxKwh != null ? maxKwh.hashCode() : 0)) * 31;
        Double maxPower = this.maxPower;
        result = (result + (maxPower != null ? maxPower.hashCode() : 0)) * 31;
        Integer minDuration = this.minDuration;
        result = (result + (minDuration != null ? minDuration.hashCode() : 0)) * 31;
        Double minKwh = this.minKwh;
        result = (result + (minKwh != null ? minKwh.hashCode() : 0)) * 31;
        Double minPower = this.minPower;
        result = (result + (minPower != null ? minPower.hashCode() : 0)) * 31;
        Date startDate = this.startDate;
        result = (result + (startDate != null ? startDate.hashCode() : 0)) * 31;
        Date startTimeDate = this.startTimeDate;
        // The last field is added without the trailing multiply, so an all-null instance hashes to
        // 0.
        result = (result + (startTimeDate != null ? startTimeDate.hashCode() : 0));
        return result;
    }

    @Override
    @NotNull
    public String toString() {
        // Null fields print as "null". Dates use Date's own string form, which depends on the
        // default time zone.
        return "TariffRestrictions(daysOfWeek=" + daysOfWeek + ", endDate=" + endDate + ", endTimeDate=" + endTimeDate + ", maxDuration=" + maxDuration + ", maxKwh=" + maxKwh + ", maxPower=" + maxPower + ", minDuration=" + minDuration + ", minKwh=" + minKwh + ", minPower=" + minPower + ", startDate=" + startDate + ", startTimeDate=" + startTimeDate + ")";
    }
}
