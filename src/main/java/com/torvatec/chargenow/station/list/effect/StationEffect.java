/*
 * Value types for single events that a station screen acts on once: navigating to a point, opening
 * a route or walking route, showing a gas station, updating the favorite flag, or reporting an
 * error. Each nested final class wraps one value and defines equals, hashCode and toString over
 * that value alone. Equality first checks the exact nested type, so two effects of different kinds
 * never compare equal, even when they hold the same value.
 */
package com.torvatec.chargenow.station.list.effect;

import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.navigation.RouteInfo;
import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class StationEffect {
    /**
     * The private constructor is reachable from the nested subclasses; the marker constructor at
     * the end only delegates to it.
     */
    private StationEffect() {
    }

    /**
     * Wraps the map coordinate to navigate to.
     */
    public static final class NavigateToGasStation extends StationEffect {
        @NotNull private final LatLng destination;

        public NavigateToGasStation(@NotNull LatLng destination) {
            super();
            this.destination = destination;
        }

        @NotNull
        public final LatLng getDestination() {
            return this.destination;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof StationEffect.NavigateToGasStation) {
                    NavigateToGasStation that = (NavigateToGasStation) other;
                    // Intrinsics.areEqual is a null-safe equals: it returns true when both values
                    // are null, and otherwise defers to LatLng.equals.
                    if (Intrinsics.areEqual(this.destination, that.destination)) {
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
            LatLng value = this.destination;
            // Although the field is declared not-null, a null value still hashes to 0, which
            // matches the null case in equals.
            return value != null ? value.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "NavigateToGasStation(destination=" + this.destination + ")";
        }
    }

    /**
     * Carries the new favorite flag for the station shown on screen.
     */
    public static final class UpdateFavoriteState extends StationEffect {
        private final boolean isFavorite;

        public UpdateFavoriteState(boolean isFavorite) {
            super();
            this.isFavorite = isFavorite;
        }

        public final boolean isFavorite() {
            return this.isFavorite;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof StationEffect.UpdateFavoriteState) {
                    UpdateFavoriteState that = (UpdateFavoriteState) other;
                    if (this.isFavorite == that.isFavorite) {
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
            boolean value = this.isFavorite;
            // A true flag hashes to 1 and false to 0, so new UpdateFavoriteState(true).hashCode()
            // is 1 and its toString is "UpdateFavoriteState(isFavorite=true)".
            return value ? 1 : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "UpdateFavoriteState(isFavorite=" + this.isFavorite + ")";
        }
    }

    /**
     * Holds the route to the station.
     */
    public static final class RouteToStationInfo extends StationEffect {
        @NotNull private final RouteInfo route;

        public RouteToStationInfo(@NotNull RouteInfo route) {
            super();
            this.route = route;
        }

        @NotNull
        public final RouteInfo getRoute() {
            return this.route;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                // The instanceof check keeps this type from equaling a WalkingRouteToPlaceInfo
                // that holds the same RouteInfo, although both hash the same.
                if (other instanceof StationEffect.RouteToStationInfo) {
                    RouteToStationInfo that = (RouteToStationInfo) other;
                    if (Intrinsics.areEqual(this.route, that.route)) {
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
            RouteInfo value = this.route;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "RouteToStationInfo(route=" + this.route + ")";
        }
    }

    /**
     * Carries the gas station whose details are to be shown.
     */
    public static final class GasStationDetails extends StationEffect {
        @NotNull private final PointOfInterest.GasStation station;

        public GasStationDetails(@NotNull PointOfInterest.GasStation station) {
            super();
            this.station = station;
        }

        @NotNull
        public final PointOfInterest.GasStation getStation() {
            return this.station;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof StationEffect.GasStationDetails) {
                    GasStationDetails that = (GasStationDetails) other;
                    if (Intrinsics.areEqual(this.station, that.station)) {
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
            PointOfInterest.GasStation value = this.station;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "GasStationDetails(station=" + this.station + ")";
        }
    }

    /**
     * Carries a walking route to a place. Its fields match RouteToStationInfo, but it is a
     * separate type so a consumer can tell the two apart.
     */
    public static final class WalkingRouteToPlaceInfo extends StationEffect {
        @NotNull private final RouteInfo route;

        public WalkingRouteToPlaceInfo(@NotNull RouteInfo route) {
            super();
            this.route = route;
        }

        @NotNull
        public final RouteInfo getRoute() {
            return this.route;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof StationEffect.WalkingRouteToPlaceInfo) {
                    WalkingRouteToPlaceInfo that = (WalkingRouteToPlaceInfo) other;
                    if (Intrinsics.areEqual(this.route, that.route)) {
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
            RouteInfo value = this.route;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "WalkingRouteToPlaceInfo(route=" + this.route + ")";
        }
    }

    /**
     * Wraps any failure raised while building the screen's effects.
     */
    public static final class GenericError extends StationEffect {
        @NotNull private final Throwable throwable;

        public GenericError(@NotNull Throwable throwable) {
            super();
            this.throwable = throwable;
        }

        @NotNull
        public final Throwable getThrowable() {
            return this.throwable;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof StationEffect.GenericError) {
                    GenericError that = (GenericError) other;
                    // Throwable keeps Object's equals, so two GenericError values are equal only
                    // when they wrap the same exception instance, even if the messages match.
                    if (Intrinsics.areEqual(this.throwable, that.throwable)) {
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
            Throwable value = this.throwable;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "GenericError(throwable=" + this.throwable + ")";
        }
    }

    /**
     * The marker argument is ignored; this constructor just runs the private one.
     */
    public StationEffect(DefaultConstructorMarker marker) {
        this();
    }
}
