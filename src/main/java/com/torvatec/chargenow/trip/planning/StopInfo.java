/*
 * Holds one planned stop of a trip, built from a waypoint, a plan step and the arrival and
 * departure calendars. The constructor reads everything it needs from the step once, turning
 * times, durations and energy into display text with its own formatter and charge percentages into
 * Limit values. After construction the only value that can change is the selected pool, through
 * setSelection. Several getters expose one field under two names: getStatus and getSelection,
 * getChargeDetails and getCharger, getEnergyText and getChargedEnergyText. Arrival and departure
 * charge are available both as Limit values and as formatted strings.
 */
package com.torvatec.chargenow.trip.planning;

import com.torvatec.chargenow.data.abrp.AmenityCategory;
import com.torvatec.chargenow.data.abrp.ChargerResponse;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.config.Attempts;
import com.torvatec.chargenow.config.Limit;
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils;
import com.torvatec.chargenow.feedback.style.FormattingUtils;

import com.google.android.gms.maps.model.LatLng;

import com.ibm.icu.util.Calendar;

import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StopInfo {
    @NotNull
    private final TripWaypoint waypoint;
    @NotNull
    private final Calendar departureDate;
    /**
     * The only non-final field: the pool chosen at this stop, replaced through setSelection and
     * read by both getSelection and getStatus; null when none is chosen.
     */
    @Nullable
    private PointOfInterest.Pool selection;
    @Nullable
    private final Integer stopIndex;
    /**
     * Created per stop in the constructor and kept so that getArrivalClock and getDepartureClock
     * can still format levels after construction.
     */
    private final FormattingUtils formatter;
    @NotNull
    private final String arrivalTimeText;
    @NotNull
    private final String arrivalDateText;
    @NotNull
    private final String departureTimeText;
    /**
     * Drive time truncated by an int cast, e.g. 59.6 becomes 59, whereas driveDurationText rounds
     * the same value to 60 before formatting it.
     */
    private final int driveSeconds;
    @NotNull
    private final List<LatLng> path;
    private final boolean chargingStop;
    private final boolean destination;
    private final double speedKmh;
    @NotNull
    private final Limit startLevel;
    @NotNull
    private final Attempts attempts;
    @Nullable
    private final AmenityCategory amenityCategory;
    @NotNull
    private final String durationText;
    @NotNull
    private final String driveDurationText;
    @NotNull
    private final String chargedEnergyText;
    /**
     * Null for a step without a charger, in which case amenityCategory is null as well.
     */
    @Nullable
    private final ChargerResponse.Charger charger;
    @Nullable
    private final String waypointName;
    private final boolean waypointStop;
    private final boolean amenityCharger;
    private final boolean newCharger;
    @NotNull
    private final Limit arrivalLevel;
    @NotNull
    private final Limit departureLevel;
    @NotNull
    private final Limit minLevel;
    @NotNull
    private final Limit maxLevel;
    private final int duration;
    /**
     * Same truncating cast of the step's drive duration as driveSeconds, so the two always hold
     * the same number.
     */
    private final int driveDuration;
    @Nullable
    private final Float chargedEnergy;
    private final int index;
    // Trip planner (stop list and route map): values of the step kept for the rows that show it.
    private final boolean highPower;
    private final boolean fastCharging;
    private final boolean onSite;
    private final boolean open;
    private final int stayDuration;
    @NotNull
    private final String departureDateText;

    public final boolean isWaypointStop() {
        return this.waypointStop;
    }

    public final boolean isNewCharger() {
        return this.newCharger;
    }

    public final boolean isDestination() {
        return this.destination;
    }

    public final boolean isAmenityCharger() {
        return this.amenityCharger;
    }

    public final boolean isChargingStop() {
        return this.chargingStop;
    }

    public final void setSelection(@Nullable PointOfInterest.Pool selection) {
        this.selection = selection;
    }

    public final int getIndex() {
        return this.index;
    }

    @Nullable
    public final AmenityCategory getAmenityCategory() {
        return this.amenityCategory;
    }

    @NotNull
    public final String getArrivalTimeText() {
        return this.arrivalTimeText;
    }

    @NotNull
    public final Limit getArrivalLevel() {
        return this.arrivalLevel;
    }

    @NotNull
    public final String getDurationText() {
        return this.durationText;
    }

    @NotNull
    public final String getArrivalDateText() {
        return this.arrivalDateText;
    }

    @NotNull
    public final String getChargedEnergyText() {
        return this.chargedEnergyText;
    }

    @NotNull
    public final Limit getMaxLevel() {
        return this.maxLevel;
    }

    @Nullable
    public final Float getChargedEnergy() {
        return this.chargedEnergy;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getDriveDuration() {
        return this.driveDuration;
    }

    /** The charging time in seconds, as the pool details show it. */
    @NotNull
    public final Limit getChargeTime() {
        return new Limit(this.duration);
    }

    /** The charged energy as text. */
    public final String getEnergyText() {
        return this.chargedEnergyText;
    }

    @Nullable
    public final ChargerResponse.Charger getCharger() {
        return this.charger;
    }

    public final int getDriveSeconds() {
        return this.driveSeconds;
    }

    @NotNull
    public final Calendar getDepartureDate() {
        return this.departureDate;
    }

    @NotNull
    public final String getDepartureTimeText() {
        return this.departureTimeText;
    }

    @NotNull
    public final Limit getDepartureLevel() {
        return this.departureLevel;
    }

    @NotNull
    public final String getDriveDurationText() {
        return this.driveDurationText;
    }

    @NotNull
    public final Attempts getAttempts() {
        return this.attempts;
    }

    @NotNull
    public final Limit getStartLevel() {
        return this.startLevel;
    }

    @Nullable
    public final Integer getStopIndex() {
        return this.stopIndex;
    }

    public final double getSpeedKmh() {
        return this.speedKmh;
    }

    @Nullable
    public final String getWaypointName() {
        return this.waypointName;
    }

    @NotNull
    public final List<LatLng> getPath() {
        return this.path;
    }

    @Nullable
    public final PointOfInterest.Pool getSelection() {
        return this.selection;
    }

    @NotNull
    public final Limit getMinLevel() {
        return this.minLevel;
    }

    @NotNull
    public final TripWaypoint getWaypoint() {
        return this.waypoint;
    }

    /**
     * Copies values out of step at construction. arrivalDate is used only for its two texts and is
     * not kept, while departureDate is stored as passed. selection and stopIndex may be null; the
     * eight-argument constructor below passes null for them through its mask.
     */
    public StopInfo(@NotNull TripWaypoint waypoint, @NotNull PlanResponse.Step step, @NotNull Calendar arrivalDate, @NotNull Calendar departureDate, @Nullable PointOfInterest.Pool selection, @Nullable Integer stopIndex) {
        this.waypoint = waypoint;
        this.departureDate = departureDate;
        this.selection = selection;
        this.stopIndex = stopIndex;
        this.formatter = new DefaultFormattingUtils();
        // getTime() hands formatTime a java.util.Date, while formatCalendarDate takes the Calendar
        // itself.
        this.arrivalTimeText = this.formatter.formatTime(arrivalDate.getTime());
        this.arrivalDateText = this.formatter.formatCalendarDate(arrivalDate);
        this.departureTimeText = this.formatter.formatTime(departureDate.getTime());
        this.driveSeconds = (int)step.getDriveDuration();
        this.path = step.getLatLngPath();
        this.chargingStop = step.isCharger();
        this.destination = step.isDestCharger();
        // Speed is given in m/s
        this.speedKmh = step.getMaxSpeed() * 3.6D;
        // Math.round rounds halves up, so an arrival of 19.5 percent becomes 20; startLevel,
        // arrivalLevel and minLevel are all built this same way from the arrival percentage.
        this.startLevel = new Limit(Math.round(step.getArrivalPercentage()));
        this.attempts = new Attempts(step.getDriveDistance());
        ChargerResponse.Charger stepCharger = step.getCharger();
        List<AmenityCategory> categories;
        AmenityCategory firstCategory;
        // The assignment inside the condition fetches the categories only when a charger exists;
        // firstOrNull also gives null for an empty list, so amenityCategory is null with no
        // charger, no category list or no entries.
        if (stepCharger != null && (categories = stepCharger.getAmenityCategories()) != null) {
            firstCategory = CollectionsKt.firstOrNull(categories);
        } else {
            firstCategory = null;
        }

        this.amenityCategory = firstCategory;
        // roundToInt rounds to the nearest whole second, e.g. 1799.6 s gives 1800, and throws
        // IllegalArgumentException when the duration is NaN.
        this.durationText = this.formatter.formatSeconds(MathKt.roundToInt(step.getChargeDuration()), FormattingUtils.FormatWidth.NARROW);
        this.driveDurationText = this.formatter.formatSeconds(MathKt.roundToInt(step.getDriveDuration()), FormattingUtils.FormatWidth.NARROW);
        Float energy = step.getChargeEnergy();
        // A missing energy value is formatted as 0, while chargedEnergy below keeps the null.
        this.chargedEnergyText = this.formatter.formatNumber(energy != null ? energy.floatValue() : 0.0D);
        this.charger = step.getCharger();
        this.waypointName = waypoint.getName();
        this.waypointStop = step.isWaypoint();
        // The step's flag is a nullable Boolean; null is turned into false so the unboxing on
        // assignment to the primitive field cannot throw.
        Boolean amenityCharger = step.isAmenityCharger();
        if (amenityCharger == null) {
            amenityCharger = false;
        }

        this.amenityCharger = amenityCharger;
        Boolean newCharger = step.isNewWaypoint();
        if (newCharger == null) {
            newCharger = false;
        }

        this.newCharger = newCharger;
        this.arrivalLevel = new Limit(Math.round(step.getArrivalPercentage()));
        // departureLevel and maxLevel come from the same departure percentage, e.g. 79.5 becomes
        // 80.
        this.departureLevel = new Limit(Math.round(step.getDeparturePercentage()));
        this.minLevel = new Limit(Math.round(step.getArrivalPercentage()));
        this.maxLevel = new Limit(Math.round(step.getDeparturePercentage()));
        // Truncating cast: 1799.6 s of charging is stored as 1799 here, while durationText shows
        // the rounded 1800.
        this.duration = (int)step.getChargeDuration();
        this.driveDuration = (int)step.getDriveDuration();
        this.chargedEnergy = step.getChargeEnergy();
        this.index = step.getWaypointIndex();
        this.highPower = step.isModSpeed();
        this.fastCharging = step.isValidStep();
        // Boolean.TRUE.equals turns a null or false flag into false without unboxing.
        this.onSite = Boolean.TRUE.equals(step.isStation());
        this.open = Boolean.TRUE.equals(step.isEndStation());
        this.stayDuration = step.getStayDuration();
        this.departureDateText = this.formatter.formatCalendarDate(departureDate);
    }

    // Trip planner: the names the stop list, its rows and the route map read.

    /** The leg after this stop runs at a moderated speed (the plan's speed warning). */
    public final boolean isHighPower() {
        return this.highPower;
    }

    /** The plan counts this step as valid (reachable with the charge it plans). */
    public final boolean isFastCharging() {
        return this.fastCharging;
    }

    /** The stop is the boarding station of a ferry or railway leg. */
    public final boolean isOnSite() {
        return this.onSite;
    }

    /** The stop is the arrival station of a ferry or railway leg. */
    public final boolean isOpen() {
        return this.open;
    }

    @Nullable
    public final PointOfInterest.Pool getStatus() {
        return this.selection;
    }

    @Nullable
    public final ChargerResponse.Charger getChargeDetails() {
        return this.charger;
    }

    /** The length of the amenity break: the whole stay at the stop. */
    @NotNull
    public final Limit getChargeCost() {
        return new Limit(this.stayDuration);
    }

    @NotNull
    public final String getDepartureDateText() {
        return this.departureDateText;
    }

    // Default-arguments constructor: mask bits 16 and 32 replace selection and stopIndex with null
    public StopInfo(TripWaypoint waypoint, PlanResponse.Step step, Calendar arrivalDate, Calendar departureDate, PointOfInterest.Pool selection, Integer stopIndex, int mask, DefaultConstructorMarker marker) {
        // 16 is bit 4 and 32 is bit 5, the fifth and sixth parameters; a mask of 48 nulls both,
        // and the other bits have no effect here.
        this(waypoint, step, arrivalDate, departureDate, (mask & 16) != 0 ? null : selection, (mask & 32) != 0 ? null : stopIndex);
    }

    // The charge levels on arrival and departure as the navigation panels show them, e.g. "20%".
    @NotNull
    public final String getArrivalClock() {
        // Formats the integer held by the Limit, so it shows the rounded level rather than the raw
        // percentage from the step.
        return this.formatter.formatInteger(this.arrivalLevel.getLimit());
    }

    @NotNull
    public final String getDepartureClock() {
        return this.formatter.formatInteger(this.departureLevel.getLimit());
    }
}
