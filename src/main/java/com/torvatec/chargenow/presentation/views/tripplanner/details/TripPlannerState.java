/*
 * Defines the states the trip details screen can receive. Only one exists here, ShowTrip, which
 * carries the trip plan to display and compares and hashes by that plan.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.details;

import com.torvatec.chargenow.trip.planning.TripPlan;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TripPlannerState {

    /**
     * Private, so only nested classes can extend the state type.
     */
    private TripPlannerState() {
    }

    public static final class ShowTrip extends TripPlannerState {
        @NotNull
        private final TripPlan trip;

        /**
         * A null trip is rejected here, so getTrip always returns the plan passed in.
         */
        public ShowTrip(@NotNull TripPlan trip) {
            super();
            Intrinsics.checkNotNullParameter(trip, "trip");
            this.trip = trip;
        }

        @NotNull
        public final TripPlan getTrip() {
            return this.trip;
        }

        /**
         * Equal when the other object is a ShowTrip with a plan equal by null-safe equals; any
         * other type gives false.
         */
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof ShowTrip) {
                    ShowTrip that = (ShowTrip) other;
                    if (Intrinsics.areEqual(this.trip, that.trip)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Uses the plan's hash so it matches equals.
         */
        public int hashCode() {
            TripPlan value = this.trip;
            return value != null ? value.hashCode() : 0;
        }

        @NotNull
        public String toString() {
            return "ShowTrip(trip=" + this.trip + ")";
        }
    }
}
