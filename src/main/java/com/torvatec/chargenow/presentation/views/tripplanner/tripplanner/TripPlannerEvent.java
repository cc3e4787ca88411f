/*
 * Defines the events of the trip planner view as a fixed family of subclasses of one stateless
 * abstract base. Seven events carry no data and exist only as a single shared instance each. The
 * rest are immutable value holders whose final fields are set once in the constructor. For those,
 * equals, hashCode and toString are built from exactly those fields, so two events with equal
 * payloads compare equal and hash alike. Constructor parameters marked non-null are checked with
 * Intrinsics.checkNotNullParameter, which throws at construction time rather than letting a null
 * reach a consumer.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import java.util.List;

import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.trip.planning.StopInfo;
import com.torvatec.chargenow.trip.planning.TripPlan;
import com.torvatec.chargenow.data.abrp.Amenity;
import com.torvatec.chargenow.data.abrp.AmenityCategory;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <b>Event class for the trip planner view</b>
 * <p>
 * Contains different classes to provide specific types of events.
 */
public abstract class TripPlannerEvent {

    /**
     * The base keeps no state, so this constructor does nothing; subclasses reach it only through
     * the public marker constructor below.
     */
    private TripPlannerEvent() {
    }

    // Constructor used by the subclasses, the marker is always null.
    public TripPlannerEvent(DefaultConstructorMarker marker) {
        // The marker argument is neither stored nor read; delegating here is the constructor's
        // whole effect.
        this();
    }

    /**
     * The constructor is private, so INSTANCE is the only Cancel that can exist. Because equals is
     * not overridden, equality falls back to object identity, and comparing with INSTANCE agrees
     * with an instanceof test. Reset, Close, Refresh, Back, Confirm and Dismiss below follow the
     * same pattern.
     */
    public static final class Cancel extends TripPlannerEvent {
        @NotNull
        public static final Cancel INSTANCE = new Cancel();

        private Cancel() {
            // Passes null as the marker, as every subclass constructor in this file does.
            super(null);
        }
    }

    public static final class Reset extends TripPlannerEvent {
        @NotNull
        public static final Reset INSTANCE = new Reset();

        private Reset() {
            super(null);
        }
    }

    public static final class Close extends TripPlannerEvent {
        @NotNull
        public static final Close INSTANCE = new Close();

        private Close() {
            super(null);
        }
    }

    public static final class Refresh extends TripPlannerEvent {
        @NotNull
        public static final Refresh INSTANCE = new Refresh();

        private Refresh() {
            super(null);
        }
    }

    public static final class Back extends TripPlannerEvent {
        @NotNull
        public static final Back INSTANCE = new Back();

        private Back() {
            super(null);
        }
    }

    public static final class Confirm extends TripPlannerEvent {
        @NotNull
        public static final Confirm INSTANCE = new Confirm();

        private Confirm() {
            super(null);
        }
    }

    public static final class Dismiss extends TripPlannerEvent {
        @NotNull
        public static final Dismiss INSTANCE = new Dismiss();

        private Dismiss() {
            super(null);
        }
    }

    /**
     * Carries a failure to the view. Equality is delegated to the Throwable, and
     * java.lang.Throwable does not override equals, so two separately created exceptions with the
     * same message are not equal; only events wrapping the same exception instance are.
     */
    public static final class ErrorOccurred extends TripPlannerEvent {
        @NotNull
        private final Throwable error;

        public ErrorOccurred(@NotNull Throwable error) {
            super(null);
            // Rejects a null error by throwing before the field is assigned, so getError never
            // returns null.
            Intrinsics.checkNotNullParameter(error, "error");
            this.error = error;
        }

        @NotNull
        public final Throwable getError() {
            return this.error;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Takes an identity shortcut first, then requires the same class and equal fields;
            // every equals method in this file has this shape.
            if (this != obj) {
                if (obj instanceof ErrorOccurred) {
                    ErrorOccurred event = (ErrorOccurred) obj;
                    // Intrinsics.areEqual is null-safe: it returns true for two nulls and
                    // otherwise calls equals on the first argument.
                    if (Intrinsics.areEqual(this.error, event.error)) {
                        return true;
                    }

                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Throwable error = this.error;
            // The field is non-null once the constructor has run, so in practice the result is the
            // error's own hash code.
            return error != null ? error.hashCode() : 0;
        }

        @NotNull
        @Override
        public String toString() {
            // Builds the text from the field's own toString, in a ClassName(field=value) format
            // that every payload event here shares.
            return "ErrorOccurred(error=" + this.error + ")";
        }

    }
    /**
     * Wraps the StopInfo chosen as the trip destination. Equality depends entirely on
     * StopInfo.equals.
     */
    public static final class DestinationClick extends TripPlannerEvent {
        @NotNull
        private final StopInfo destination;

        public DestinationClick(@NotNull StopInfo destination) {
            super(null);
            Intrinsics.checkNotNullParameter(destination, "destination");
            this.destination = destination;
        }

        @NotNull
        public final StopInfo getDestination() {
            return this.destination;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                if (o instanceof TripPlannerEvent.DestinationClick) {
                    TripPlannerEvent.DestinationClick event = (TripPlannerEvent.DestinationClick) o;
                    if (Intrinsics.areEqual(this.destination, event.destination)) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            StopInfo destination = this.destination;
            return destination != null ? destination.hashCode() : 0;
        }

        @NotNull
        @Override
        public String toString() {
            return "DestinationClick(destination=" + this.destination + ")";
        }

    }

    /**
     * Same shape as DestinationClick, but a different class. A StartClick and a DestinationClick
     * holding the same StopInfo are never equal, because the instanceof check fails first.
     */
    public static final class StartClick extends TripPlannerEvent {
        @NotNull
        private final StopInfo start;

        public StartClick(@NotNull StopInfo start) {
            super(null);
            Intrinsics.checkNotNullParameter(start, "start");
            this.start = start;
        }

        @NotNull
        public final StopInfo getStart() {
            return this.start;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                if (o instanceof StartClick) {
                    StartClick event = (StartClick) o;
                    if (Intrinsics.areEqual(this.start, event.start)) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            StopInfo start = this.start;
            return start != null ? start.hashCode() : 0;
        }

        @NotNull
        @Override
        public String toString() {
            return "StartClick(start=" + this.start + ")";
        }
    }

    /**
     * Pairs the clicked stop with a stop count. The count is not validated, so zero or negative
     * values pass through unchanged.
     */
    public static final class StopClick extends TripPlannerEvent {
        @NotNull
        private final StopInfo stop;

        private final int numberOfStops;

        public StopClick(@NotNull StopInfo stop, int numberOfStops) {
            super(null);
            Intrinsics.checkNotNullParameter(stop, "stop");
            this.stop = stop;
            this.numberOfStops = numberOfStops;
        }

        public final int getNumberOfStops() {
            return this.numberOfStops;
        }

        @NotNull
        public final StopInfo getStop() {
            return this.stop;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                if (o instanceof StopClick) {
                    StopClick event = (StopClick) o;
                    // Both the stop and the count must match; the same stop with a different count
                    // makes a different event.
                    if (Intrinsics.areEqual(this.stop, event.stop) && this.numberOfStops == event.numberOfStops) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            StopInfo stop = this.stop;
            int result = stop != null ? stop.hashCode() : 0;
            // Combines the two fields as stopHash * 31 + count, using the usual 31 multiplier. For
            // example, a stop hash of 10 and 3 stops give 313. Large hashes wrap around silently
            // in int arithmetic.
            return result * 31 + this.numberOfStops;
        }

        @NotNull
        @Override
        public String toString() {
            return "StopClick(stop=" + this.stop + ", numberOfStops=" + this.numberOfStops + ")";
        }
    }

    /**
     * Carries the on/off state of a filter.
     */
    public static final class FilterActive extends TripPlannerEvent {

        private final boolean isFilterOn;

        public FilterActive(boolean isFilterOn) {
            super(null);
            this.isFilterOn = isFilterOn;
        }

        public final boolean isFilterOn() {
            return this.isFilterOn;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                if (o instanceof FilterActive) {
                    FilterActive event = (FilterActive) o;
                    if (this.isFilterOn == event.isFilterOn) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Maps true to 1 and false to 0.
            int result = this.isFilterOn ? 1 : 0;
            // Leaves the value unchanged (1 stays 1, 0 stays 0), so the hash matches Boolean-style
            // 1/0 encoding.
            return result != 0 ? 1 : 0;
        }

        @NotNull
        @Override
        public String toString() {
            return "FilterActive(isFilterOn=" + this.isFilterOn + ")";
        }
    }

    /**
     * Pairs an amenity category with a break length in seconds. The duration is accepted as any
     * int, including zero or negative.
     */
    public static final class ShowAmenityBreakDuration extends TripPlannerEvent {
        @NotNull
        private final AmenityCategory amenityCategory;
        private final int breakDurationInSeconds;

        public ShowAmenityBreakDuration(@NotNull AmenityCategory amenityCategory, int breakDurationInSeconds) {
            super(null);
            Intrinsics.checkNotNullParameter(amenityCategory, "amenityCategory");
            this.amenityCategory = amenityCategory;
            this.breakDurationInSeconds = breakDurationInSeconds;
        }

        @NotNull
        public final AmenityCategory getAmenityCategory() {
            return this.amenityCategory;
        }

        public final int getBreakDurationInSeconds() {
            return this.breakDurationInSeconds;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                if (o instanceof ShowAmenityBreakDuration) {
                    ShowAmenityBreakDuration event = (ShowAmenityBreakDuration) o;
                    // Both the category and the duration must match; the same category with 900
                    // versus 1800 seconds gives unequal events.
                    if (Intrinsics.areEqual(this.amenityCategory, event.amenityCategory) && this.breakDurationInSeconds == event.breakDurationInSeconds) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            AmenityCategory amenityCategory = this.amenityCategory;
            int result = amenityCategory != null ? amenityCategory.hashCode() : 0;
            // Computes categoryHash * 31 + seconds. For example, a category hash of 2 and 900
            // seconds give 62 + 900 = 962.
            return result * 31 + this.breakDurationInSeconds;
        }

        @NotNull
        @Override
        public String toString() {
            return "ShowAmenityBreakDuration(amenityCategory=" + this.amenityCategory + ", breakDurationInSeconds=" + this.breakDurationInSeconds + ")";
        }
    }

    /**
     * Carries an amenity, which is required, together with a station, which may be null.
     */
    public static final class ShowAmenityDetails extends TripPlannerEvent {

        @NotNull
        private final Amenity amenity;
        @Nullable
        private final PointOfInterest station;

        public ShowAmenityDetails(@NotNull Amenity amenity, @Nullable PointOfInterest station) {
            super(null);
            Intrinsics.checkNotNullParameter(amenity, "amenity");
            this.amenity = amenity;
            this.station = station;
        }

        @NotNull
        public final Amenity getAmenity() {
            return this.amenity;
        }

        @Nullable
        public final PointOfInterest getStation() {
            return this.station;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                if (o instanceof ShowAmenityDetails) {
                    ShowAmenityDetails event = (ShowAmenityDetails) o;
                    // The station comparison goes through areEqual, so two events with the same
                    // amenity and both stations null are equal.
                    if (Intrinsics.areEqual(this.amenity, event.amenity) && Intrinsics.areEqual(this.station, event.station)) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result;
            Amenity amenity = this.amenity;
            // Multiplies the amenity hash by 31 first, then adds the station part.
            result = (amenity != null ? amenity.hashCode() : 0) * 31;
            PointOfInterest station = this.station;
            // A null station contributes 0. For example, an amenity hash of 5 with no station
            // gives 5 * 31 + 0 = 155.
            result += station != null ? station.hashCode() : 0;
            return result;
        }

        @NotNull
        @Override
        public String toString() {
            return "ShowAmenityDetails(amenity=" + this.amenity + ", station=" + this.station + ")";
        }
    }

    /**
     * The station may be null and is stored without a check.
     */
    public static final class CenterMapOnSelectedStation extends TripPlannerEvent {
        @Nullable
        private final PointOfInterest station;

        public CenterMapOnSelectedStation(@Nullable PointOfInterest station) {
            super(null);
            this.station = station;
        }

        @Nullable
        public final PointOfInterest getStation() {
            return this.station;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof CenterMapOnSelectedStation) {
                    CenterMapOnSelectedStation event = (CenterMapOnSelectedStation) obj;
                    // Two events that both hold a null station compare equal.
                    if (Intrinsics.areEqual(this.station, event.station)) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            PointOfInterest station = this.station;
            // A null station hashes to 0, the same value as any station whose own hash is 0.
            return station != null ? station.hashCode() : 0;
        }

        @NotNull
        @Override
        public String toString() {
            return "CenterMapOnSelectedStation(station=" + this.station + ")";
        }
    }

    /**
     * Keeps the list reference it is given; nothing here copies it. If that list is later changed,
     * this event's equals and hashCode change with it. An empty list is accepted.
     */
    public static final class ShowAmenityPoi extends TripPlannerEvent {
        @NotNull
        private final List<Amenity> amenityList;

        public ShowAmenityPoi(@NotNull List<Amenity> amenityList) {
            super(null);
            Intrinsics.checkNotNullParameter(amenityList, "amenityList");
            this.amenityList = amenityList;
        }

        @NotNull
        public final List<Amenity> getAmenityList() {
            return this.amenityList;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof ShowAmenityPoi) {
                    ShowAmenityPoi event = (ShowAmenityPoi) obj;
                    // Relies on the List equality contract: the lists must have the same size and
                    // equal elements in the same order.
                    if (Intrinsics.areEqual(this.amenityList, event.amenityList)) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            List<Amenity> amenityList = this.amenityList;
            return amenityList != null ? amenityList.hashCode() : 0;
        }

        @NotNull
        @Override
        public String toString() {
            return "ShowAmenityPoi(amenityList=" + this.amenityList + ")";
        }
    }

    /**
     * Holds the candidate trip plans as given, again without a copy. An empty list is accepted.
     */
    public static final class TripERoutes extends TripPlannerEvent {
        @NotNull
        private final List<TripPlan> routes;

        public TripERoutes(@NotNull List<TripPlan> routes) {
            super(null);
            Intrinsics.checkNotNullParameter(routes, "routes");
            this.routes = routes;
        }

        @NotNull
        public final List<TripPlan> getRoutes() {
            return this.routes;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof TripERoutes) {
                    TripERoutes event = (TripERoutes) obj;
                    // Events are equal only when their route lists hold equal plans in the same
                    // order; the same plans reordered make a different event.
                    if (Intrinsics.areEqual(this.routes, event.routes)) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            List<TripPlan> routes = this.routes;
            // Uses the List hashCode contract, which folds in each element's hash in order, so it
            // stays consistent with equals.
            return routes != null ? routes.hashCode() : 0;
        }

        @NotNull
        @Override
        public String toString() {
            return "TripERoutes(routes=" + this.routes + ")";
        }
    }

    /**
     * Unlike DestinationClick, the destination here is a plain String rather than a StopInfo.
     */
    public static final class ShowAlternativeRouteDialog extends TripPlannerEvent {

        @NotNull
        private final String destination;

        public ShowAlternativeRouteDialog(@NotNull String destination) {
            super(null);
            Intrinsics.checkNotNullParameter(destination, "destination");
            this.destination = destination;
        }

        @NotNull
        public final String getDestination() {
            return this.destination;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof ShowAlternativeRouteDialog) {
                    ShowAlternativeRouteDialog event = (ShowAlternativeRouteDialog) obj;
                    // String equality compares content, so separately built strings with the same
                    // characters make equal events. An empty string is accepted, because only null
                    // is rejected.
                    if (Intrinsics.areEqual(this.destination, event.destination)) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String destination = this.destination;
            return destination != null ? destination.hashCode() : 0;
        }

        @NotNull
        @Override
        public String toString() {
            // Prints the raw destination text inside the
            // ShowAlternativeRouteDialog(destination=...) format.
            return "ShowAlternativeRouteDialog(destination=" + this.destination + ")";
        }
    }
}
