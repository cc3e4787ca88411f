/*
 * Models the states of the add-amenity-break screen as a closed set of immutable value classes: a
 * search to show, a chosen category, a walking distance shown or being edited, a break duration,
 * and an arrival time given as hours, minutes and display text, either at or after that time. Each
 * subclass compares and hashes by its own fields only, so two states with the same data are equal.
 * Instances of different subclasses never equal each other, even when they carry the same numbers.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak;

import com.torvatec.chargenow.trip.planning.AmenitySearch;
import com.torvatec.chargenow.data.abrp.AmenityCategory;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AddAmenityBreakState {

    /**
     * The private constructor lets only the nested classes extend this type, so code that branches
     * on the state can cover every subclass declared here.
     */
    private AddAmenityBreakState() {
    }

    /**
     * Wraps the search whose results the screen should show; the constructor rejects a null
     * search.
     */
    public static final class ShowAddAmenityBreak extends AddAmenityBreakState {
        @NotNull
        private final AmenitySearch amenitySearch;

        public ShowAddAmenityBreak(@NotNull AmenitySearch amenitySearch) {
            super();
            Intrinsics.checkNotNullParameter(amenitySearch, "amenitySearch");
            this.amenitySearch = amenitySearch;
        }

        @NotNull
        public final AmenitySearch getAmenitySearch() {
            return this.amenitySearch;
        }

        /**
         * Returns true for the same instance, or for another ShowAddAmenityBreak whose search is
         * equal by Intrinsics.areEqual, which compares with equals and treats two nulls as equal.
         * Any other type gives false.
         */
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof ShowAddAmenityBreak) {
                    ShowAddAmenityBreak that = (ShowAddAmenityBreak) other;
                    if (Intrinsics.areEqual(this.amenitySearch, that.amenitySearch)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * The hash is the search's own hash, so equal searches give equal states and the states
         * can serve as map keys or in distinct checks.
         */
        public int hashCode() {
            AmenitySearch value = this.amenitySearch;
            return value != null ? value.hashCode() : 0;
        }

        /**
         * The label printed is AddAmenityBreak, not the class name, so logs must be searched by
         * that text.
         */
        @NotNull
        public String toString() {
            return "AddAmenityBreak(amenitySearch=" + this.amenitySearch + ")";
        }
    }

    /**
     * Holds the amenity category the user has picked; null is rejected at construction.
     */
    public static final class ShowSelectedCategory extends AddAmenityBreakState {
        @NotNull
        private final AmenityCategory amenityCategory;

        @NotNull
        public final AmenityCategory getAmenityCategory() {
            return this.amenityCategory;
        }

        public ShowSelectedCategory(@NotNull AmenityCategory amenityCategory) {
            super();
            Intrinsics.checkNotNullParameter(amenityCategory, "amenityCategory");
            this.amenityCategory = amenityCategory;
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof ShowSelectedCategory) {
                    ShowSelectedCategory that = (ShowSelectedCategory) other;
                    if (Intrinsics.areEqual(this.amenityCategory, that.amenityCategory)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            AmenityCategory value = this.amenityCategory;
            return value != null ? value.hashCode() : 0;
        }

        /**
         * Printed as ShowSelectedAmenityCategory, which differs from the class name.
         */
        @NotNull
        public String toString() {
            return "ShowSelectedAmenityCategory(amenityCategory=" + this.amenityCategory + ")";
        }
    }

    /**
     * Carries the walking distance in meters while it is being edited; the value is stored as
     * given, with no range check.
     */
    public static final class EditWalkingDistance extends AddAmenityBreakState {
        private final int distanceInMeters;

        public final int getDistanceInMeters() {
            return this.distanceInMeters;
        }

        public EditWalkingDistance(int distanceInMeters) {
            super();
            this.distanceInMeters = distanceInMeters;
        }

        /**
         * Only another EditWalkingDistance with the same number matches, so
         * EditWalkingDistance(300) does not equal ShowWalkingDistance(300), because the instanceof
         * check fails.
         */
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof EditWalkingDistance) {
                    EditWalkingDistance that = (EditWalkingDistance) other;
                    if (this.distanceInMeters == that.distanceInMeters) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * The hash is the distance itself, for example 500 meters hashes to 500, which keeps equal
         * states on equal hashes.
         */
        public int hashCode() {
            return this.distanceInMeters;
        }

        @NotNull
        public String toString() {
            return "EditAmenityWalkingDistance(distanceInMeters=" + this.distanceInMeters + ")";
        }
    }

    /**
     * The walking distance in meters shown when not editing; any int, including zero or negative,
     * is accepted.
     */
    public static final class ShowWalkingDistance extends AddAmenityBreakState {
        private final int distanceInMeters;

        public final int getDistanceInMeters() {
            return this.distanceInMeters;
        }

        public ShowWalkingDistance(int distanceInMeters) {
            super();
            this.distanceInMeters = distanceInMeters;
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof ShowWalkingDistance) {
                    ShowWalkingDistance that = (ShowWalkingDistance) other;
                    if (this.distanceInMeters == that.distanceInMeters) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            return this.distanceInMeters;
        }

        /**
         * Printed as ShowAmenityWalkingDistance rather than the class name.
         */
        @NotNull
        public String toString() {
            return "ShowAmenityWalkingDistance(distanceInMeters=" + this.distanceInMeters + ")";
        }
    }

    /**
     * Holds the break duration as a plain int; no unit or range is enforced here.
     */
    public static final class ShowBreakDuration extends AddAmenityBreakState {
        private final int duration;

        public final int getDuration() {
            return this.duration;
        }

        public ShowBreakDuration(int duration) {
            super();
            this.duration = duration;
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof ShowBreakDuration) {
                    ShowBreakDuration that = (ShowBreakDuration) other;
                    if (this.duration == that.duration) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Hashes to the duration value, so equal durations hash alike.
         */
        public int hashCode() {
            return this.duration;
        }

        @NotNull
        public String toString() {
            return "ShowAmenityBreakDuration(duration=" + this.duration + ")";
        }
    }

    /**
     * Arrival at a time, kept both as hours and minutes and as ready-made display text; all three
     * must match for equality.
     */
    public static final class ShowArrivalAtTime extends AddAmenityBreakState {
        private final int hours;
        private final int minutes;
        @NotNull
        private final String atTimeText;

        public final int getHours() {
            return this.hours;
        }

        public final int getMinutes() {
            return this.minutes;
        }

        @NotNull
        public final String getAtTimeText() {
            return this.atTimeText;
        }

        public ShowArrivalAtTime(int hours, int minutes, @NotNull String atTimeText) {
            super();
            Intrinsics.checkNotNullParameter(atTimeText, "atTimeText");
            this.hours = hours;
            this.minutes = minutes;
            this.atTimeText = atTimeText;
        }

        /**
         * Numbers are compared first; the text is compared null-safely only when both hours and
         * minutes agree.
         */
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof ShowArrivalAtTime) {
                    ShowArrivalAtTime that = (ShowArrivalAtTime) other;
                    if (this.hours == that.hours && this.minutes == that.minutes && Intrinsics.areEqual(this.atTimeText, that.atTimeText)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Standard 31-multiplier combination in int arithmetic, which may overflow and wrap.
         * Example: hours 2 and minutes 30 give 2*31+30 = 92, then 92*31 = 2852 plus the text's
         * hash.
         */
        public int hashCode() {
            int result = this.hours;
            result = result * 31 + this.minutes;
            String value = this.atTimeText;
            result = result * 31 + (value != null ? value.hashCode() : 0);
            return result;
        }

        @NotNull
        public String toString() {
            return "ShowAmenityArrivalAtTime(hours=" + this.hours + ", minutes=" + this.minutes + ", atTimeText=" + this.atTimeText + ")";
        }
    }

    /**
     * The same shape as the at-time state, but for arrival after a time, and it is never equal to
     * it.
     */
    public static final class ShowArrivalAfterTime extends AddAmenityBreakState {
        private final int hours;
        private final int minutes;
        @NotNull
        private final String afterTimeText;

        public final int getHours() {
            return this.hours;
        }

        public final int getMinutes() {
            return this.minutes;
        }

        @NotNull
        public final String getAfterTimeText() {
            return this.afterTimeText;
        }

        public ShowArrivalAfterTime(int hours, int minutes, @NotNull String afterTimeText) {
            super();
            Intrinsics.checkNotNullParameter(afterTimeText, "afterTimeText");
            this.hours = hours;
            this.minutes = minutes;
            this.afterTimeText = afterTimeText;
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof ShowArrivalAfterTime) {
                    ShowArrivalAfterTime that = (ShowArrivalAfterTime) other;
                    if (this.hours == that.hours && this.minutes == that.minutes && Intrinsics.areEqual(this.afterTimeText, that.afterTimeText)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Same 31-based mix of hours, minutes and text hash as the at-time state, so the same
         * numbers can collide across the two types, but equals still tells them apart.
         */
        public int hashCode() {
            int result = this.hours;
            result = result * 31 + this.minutes;
            String value = this.afterTimeText;
            result = result * 31 + (value != null ? value.hashCode() : 0);
            return result;
        }

        /**
         * Printed as ShowAmenityArrivalAfterTime, not the class name.
         */
        @NotNull
        public String toString() {
            return "ShowAmenityArrivalAfterTime(hours=" + this.hours + ", minutes=" + this.minutes + ", afterTimeText=" + this.afterTimeText + ")";
        }
    }
}
