/*
 * Defines the updates the presenter merges in getUiStates. Each nested final class wraps the data
 * for one part of the settings screen: current location, route, trip options, walking distance,
 * amenities, departure time or charge editing. Subclasses call the public marker constructor with
 * null, which only runs the private no-argument one. Each subclass keeps its data in final fields
 * and defines equals, hashCode and toString over all of them, so two updates with the same
 * contents compare equal. The toString labels differ from the class names, so logs show those
 * labels.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings;

import com.torvatec.chargenow.data.searchitems.CurrentLocationSearchItem;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;
import com.torvatec.chargenow.filter.state.FilterOption;
import com.torvatec.chargenow.trip.planning.TripPlanningOptions;

import com.ibm.icu.util.Calendar;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TripPlannerSettingsUpdate {

    private TripPlannerSettingsUpdate() {
    }

    /**
     * The marker is never read, and every subclass here passes null.
     */
    public TripPlannerSettingsUpdate(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Carries the item the presenter builds from each device location, holding the formatted
     * address and position.
     */
    public static final class CurrentLocationUpdate extends TripPlannerSettingsUpdate {

        @NotNull
        private final CurrentLocationSearchItem currentItem;

        public CurrentLocationUpdate(@NotNull CurrentLocationSearchItem currItem) {
            super(null);
            Intrinsics.checkNotNullParameter(currItem, "currItem");

            this.currentItem = currItem;
        }

        @NotNull
        public final CurrentLocationSearchItem getCurrentItem() {
            return this.currentItem;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Identity returns true at once. Otherwise another CurrentLocationUpdate is equal when
            // Intrinsics.areEqual, a null-safe equals, holds for the two items, so equality rests
            // on CurrentLocationSearchItem.equals.
            if (this != other) {
                if (other instanceof CurrentLocationUpdate) {
                    CurrentLocationUpdate update = (CurrentLocationUpdate) other;
                    if (Intrinsics.areEqual(this.currentItem, update.currentItem)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            CurrentLocationSearchItem item = this.currentItem;
            // The result is the item's own hash, matching equals, which compares only the item.
            return item != null ? item.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            // Logs show the label CurrentLocationItem and the name currItem rather than the class
            // and field names.
            return "CurrentLocationItem(currItem=" + this.currentItem + ")";
        }
    }

    /**
     * Wraps the route search item from the presenter's first successful route lookup.
     */
    public static final class RouteItemUpdate extends TripPlannerSettingsUpdate {

        @NotNull
        private final RouteSearchItem item;

        public RouteItemUpdate(@NotNull RouteSearchItem item) {
            super(null);
            Intrinsics.checkNotNullParameter(item, "item");

            this.item = item;
        }

        @NotNull
        public final RouteSearchItem getItem() {
            return this.item;
        }

        /**
         * Equality delegates to RouteSearchItem.equals, so two lookups returning equal items give
         * equal updates.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof RouteItemUpdate) {
                    RouteItemUpdate update = (RouteItemUpdate) other;
                    if (Intrinsics.areEqual(this.item, update.item)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            RouteSearchItem routeItem = this.item;
            return routeItem != null ? routeItem.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            // Logs show the label RouteItem for this class.
            return "RouteItem(item=" + this.item + ")";
        }
    }

    /**
     * Carries each options value emitted by the planning repository's options flowable.
     */
    public static final class TripPlanningOptionsUpdate extends TripPlannerSettingsUpdate {

        @NotNull
        private final TripPlanningOptions options;

        public TripPlanningOptionsUpdate(@NotNull TripPlanningOptions options) {
            super(null);
            Intrinsics.checkNotNullParameter(options, "options");

            this.options = options;
        }

        @NotNull
        public final TripPlanningOptions getOptions() {
            return this.options;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof TripPlanningOptionsUpdate) {
                    TripPlanningOptionsUpdate update = (TripPlanningOptionsUpdate) other;
                    if (Intrinsics.areEqual(this.options, update.options)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            TripPlanningOptions tripOptions = this.options;
            return tripOptions != null ? tripOptions.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            // Logs show the label OnTripPlanningOptions for this class.
            return "OnTripPlanningOptions(options=" + this.options + ")";
        }
    }

    /**
     * Carries the active amenities that onResume reads from the filter store.
     */
    public static final class AmenitiesUpdate extends TripPlannerSettingsUpdate {

        @NotNull
        private final List<FilterOption> amenities;

        public AmenitiesUpdate(@NotNull List<? extends FilterOption> amenities) {
            super(null);
            Intrinsics.checkNotNullParameter(amenities, "amenities");

            // The cast only narrows the wildcard type without copying, so the update shares the
            // list with whoever created it.
            this.amenities = (List<FilterOption>) amenities;
        }

        @NotNull
        public final List<FilterOption> getAmenities() {
            return this.amenities;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof AmenitiesUpdate) {
                    AmenitiesUpdate update = (AmenitiesUpdate) other;
                    // List equality compares elements in order, so the same amenities in a
                    // different order are not equal.
                    if (Intrinsics.areEqual(this.amenities, update.amenities)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            List<FilterOption> options = this.amenities;
            return options != null ? options.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            // Logs show the label ShowAmenityOption for this class.
            return "ShowAmenityOption(amenities=" + this.amenities + ")";
        }
    }

    /**
     * distanceInMeter holds the filter store's max power value as passed on by the walking
     * distance stream.
     */
    public static final class WalkingDistanceUpdate extends TripPlannerSettingsUpdate {

        private final int distanceInMeter;

        public WalkingDistanceUpdate(int distanceInMeter) {
            super(null);
            this.distanceInMeter = distanceInMeter;
        }

        public final int getDistanceInMeter() {
            return this.distanceInMeter;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof WalkingDistanceUpdate) {
                    WalkingDistanceUpdate update = (WalkingDistanceUpdate) other;
                    if (this.distanceInMeter == update.distanceInMeter) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // The int itself is the hash; for example, 500 hashes to 500, consistent with equals
            // comparing only this field.
            return this.distanceInMeter;
        }

        @Override
        @NotNull
        public String toString() {
            // Logs show the label ShowWalkingDistance for this class.
            return "ShowWalkingDistance(distanceInMeter=" + this.distanceInMeter + ")";
        }
    }

    /**
     * Keeps the Calendar reference it was given, so equality and hash follow Calendar's own equals
     * and hashCode.
     */
    public static final class DepartureTimeUpdate extends TripPlannerSettingsUpdate {

        @NotNull
        private final Calendar selectedDepartureTime;

        public DepartureTimeUpdate(@NotNull Calendar selectedDepartureTime) {
            super(null);
            Intrinsics.checkNotNullParameter(selectedDepartureTime, "selectedDepartureTime");

            this.selectedDepartureTime = selectedDepartureTime;
        }

        @NotNull
        public final Calendar getSelectedDepartureTime() {
            return this.selectedDepartureTime;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof DepartureTimeUpdate) {
                    DepartureTimeUpdate update = (DepartureTimeUpdate) other;
                    if (Intrinsics.areEqual(this.selectedDepartureTime, update.selectedDepartureTime)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            Calendar departureTime = this.selectedDepartureTime;
            return departureTime != null ? departureTime.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            // Logs show the label ShowSelectedDepartureTime for this class.
            return "ShowSelectedDepartureTime(selectedDepartureTime=" + this.selectedDepartureTime + ")";
        }
    }

    /**
     * Sent when the charge editor is requested while no car name or no saved dongle value exists.
     * It carries the trip options' initial charge.
     */
    public static final class EditCurrentChargeUpdate extends TripPlannerSettingsUpdate {

        private final float stateOfChargePercentage;

        public EditCurrentChargeUpdate(float stateOfChargePercentage) {
            super(null);
            this.stateOfChargePercentage = stateOfChargePercentage;
        }

        public final float getStateOfChargePercentage() {
            return this.stateOfChargePercentage;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof EditCurrentChargeUpdate) {
                    EditCurrentChargeUpdate update = (EditCurrentChargeUpdate) other;
                    // Float.compare is used instead of ==, so NaN equals NaN and 0.0 differs from
                    // -0.0. This matches floatToIntBits in hashCode.
                    if (Float.compare(this.stateOfChargePercentage, update.stateOfChargePercentage) == 0) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return Float.floatToIntBits(this.stateOfChargePercentage);
        }

        @Override
        @NotNull
        public String toString() {
            // Logs show the label EditCurrentCharge for this class.
            return "EditCurrentCharge(stateOfChargePercentage=" + this.stateOfChargePercentage + ")";
        }
    }

    /**
     * The presenter fills savedChargePercentage with the trip options' initial charge and
     * dongleChargePercentage with the rounded dongle value, and sends the update only when a car
     * name exists.
     */
    public static final class EditChargeWithDongleUpdate extends TripPlannerSettingsUpdate {

        private final float savedChargePercentage;
        private final float dongleChargePercentage;
        @NotNull
        private final String carName;

        public EditChargeWithDongleUpdate(float savedChargePercentage, float dongleChargePercentage, @NotNull String carName) {
            super(null);
            Intrinsics.checkNotNullParameter(carName, "carName");

            this.savedChargePercentage = savedChargePercentage;
            this.dongleChargePercentage = dongleChargePercentage;
            this.carName = carName;
        }

        @NotNull
        public final String getCarName() {
            return this.carName;
        }

        public final float getDongleChargePercentage() {
            return this.dongleChargePercentage;
        }

        public final float getSavedChargePercentage() {
            return this.savedChargePercentage;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof EditChargeWithDongleUpdate) {
                    EditChargeWithDongleUpdate update = (EditChargeWithDongleUpdate) other;
                    // All three fields must match, and both floats are compared with Float.compare
                    // as in EditCurrentChargeUpdate.
                    if (Float.compare(this.savedChargePercentage, update.savedChargePercentage) == 0 && Float.compare(this.dongleChargePercentage, update.dongleChargePercentage) == 0 && Intrinsics.areEqual(this.carName, update.carName)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // The hash is ((saved bits × 31) + dongle bits) × 31 + name hash. For example, with
            // both percentages at 0.0, both bit patterns are 0 and only the name's hash remains.
            int result = Float.floatToIntBits(this.savedChargePercentage);
            result = result * 31 + Float.floatToIntBits(this.dongleChargePercentage);
            String name = this.carName;
            return name != null ? name.hashCode() + result * 31 : result * 31;
        }

        @Override
        @NotNull
        public String toString() {
            // Logs show the label EditCurrentChargeWithActiveDongleConnection for this class.
            return "EditCurrentChargeWithActiveDongleConnection(savedChargePercentage=" + this.savedChargePercentage + ", dongleChargePercentage=" + this.dongleChargePercentage + ", carName=" + this.carName + ")";
        }
    }

    /**
     * Carries the dongle charge rounded up to a multiple of 5. The dongle stream emits it at most
     * once until the presenter's saved value is cleared.
     */
    public static final class CurrentDongleChargeUpdate extends TripPlannerSettingsUpdate {

        private final float dongleChargePercentage;

        public CurrentDongleChargeUpdate(float dongleChargePercentage) {
            super(null);
            this.dongleChargePercentage = dongleChargePercentage;
        }

        public final float getDongleChargePercentage() {
            return this.dongleChargePercentage;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof CurrentDongleChargeUpdate) {
                    CurrentDongleChargeUpdate update = (CurrentDongleChargeUpdate) other;
                    if (Float.compare(this.dongleChargePercentage, update.dongleChargePercentage) == 0) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return Float.floatToIntBits(this.dongleChargePercentage);
        }

        @Override
        @NotNull
        public String toString() {
            // Logs show the label CurrentDongleCharge for this class.
            return "CurrentDongleCharge(dongleChargePercentage=" + this.dongleChargePercentage + ")";
        }
    }
}
