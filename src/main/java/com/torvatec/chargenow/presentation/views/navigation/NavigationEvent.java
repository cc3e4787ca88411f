/*
 * Defines the set of events a navigation screen reacts to: preparing and showing a route,
 * instruction and banner updates, charge readings, station and availability panels, speed and
 * loading updates, and a faster-route offer. Each nested class is an immutable value whose equals
 * and hashCode compare its fields, so two events carrying equal data are interchangeable. Idle has
 * a single shared instance and compares by identity. Every subtype reaches the private constructor
 * through the marker constructor, passing null.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.mapbox.navigation.base.trip.model.RouteProgress;
import com.mapbox.navigation.core.MapboxNavigation;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.mapbox.api.directions.v5.models.BannerInstructions;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NavigationEvent {

    /**
     * Carries the map and the navigation object together so one handler receives both; neither may
     * be null.
     */
    public static final class PrepareNavigationRoute extends NavigationEvent {
        @NotNull
        private final MapboxMap mapboxMap;
        @NotNull
        private final MapboxNavigation mapboxNavigation;

        public PrepareNavigationRoute(@NotNull MapboxMap mapboxMap, @NotNull MapboxNavigation mapboxNavigation) {
            // Passes null as the marker argument, which the superclass never reads before it runs
            // its private constructor.
            super(null);
            Intrinsics.checkNotNullParameter(mapboxMap, "mapboxMap");
            Intrinsics.checkNotNullParameter(mapboxNavigation, "mapboxNavigation");
            this.mapboxMap = mapboxMap;
            this.mapboxNavigation = mapboxNavigation;
        }

        @NotNull
        public final MapboxMap getMapboxMap() {
            return this.mapboxMap;
        }

        @NotNull
        public final MapboxNavigation getMapboxNavigation() {
            return this.mapboxNavigation;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Equal only when both the map and the navigation object are equal by their own
            // equals, so an event built around a different map instance is a different event.
            return this == obj || ((obj instanceof PrepareNavigationRoute) && Intrinsics.areEqual(this.mapboxMap, ((PrepareNavigationRoute) obj).mapboxMap) && Intrinsics.areEqual(this.mapboxNavigation, ((PrepareNavigationRoute) obj).mapboxNavigation));
        }

        @Override
        public int hashCode() {
            MapboxMap map = this.mapboxMap;
            // The hash is the map hash times 31 plus the navigation hash; the zero branches cover
            // null, which the constructor checks already reject.
            int hashCode = (map != null ? map.hashCode() : 0) * 31;
            MapboxNavigation navigation = this.mapboxNavigation;
            return hashCode + (navigation != null ? navigation.hashCode() : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "PrepareNavigationRoute(mapboxMap=" + this.mapboxMap + ", mapboxNavigation=" + this.mapboxNavigation + ")";
        }
    }

    /**
     * Wraps one DirectionsRoute; equality and hash come straight from that route.
     */
    public static final class ShowNavigationRoute extends NavigationEvent {

        @NotNull
        private final DirectionsRoute route;

        public ShowNavigationRoute(@NotNull DirectionsRoute route) {
            super(null);
            Intrinsics.checkNotNullParameter(route, "route");
            this.route = route;
        }

        @NotNull
        public final DirectionsRoute getRoute() {
            return this.route;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || ((other instanceof ShowNavigationRoute) && Intrinsics.areEqual(this.route, ((ShowNavigationRoute) other).route));
        }

        @Override
        public int hashCode() {
            DirectionsRoute y0Var = this.route;
            // With a single field the hash is the route's own hash, unchanged.
            if (y0Var != null) {
                return y0Var.hashCode();
            }
            return 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowNavigationRoute(route=" + this.route + ")";
        }
    }

    /**
     * Wraps one RouteProgress snapshot; two events are equal only when their snapshots are equal
     * by RouteProgress.equals.
     */
    public static final class UpdateNavigationInstructions extends NavigationEvent {
        @NotNull
        private final RouteProgress routeProgress;

        public UpdateNavigationInstructions(@NotNull RouteProgress routeProgress) {
            super(null);
            Intrinsics.checkNotNullParameter(routeProgress, "routeProgress");
            this.routeProgress = routeProgress;
        }

        @NotNull
        public final RouteProgress getRouteProgress() {
            return this.routeProgress;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || ((other instanceof UpdateNavigationInstructions) && Intrinsics.areEqual(this.routeProgress, ((UpdateNavigationInstructions) other).routeProgress));
        }

        @Override
        public int hashCode() {
            RouteProgress progress = this.routeProgress;
            if (progress != null) {
                return progress.hashCode();
            }
            return 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "UpdateNavigationInstructions(routeProgress=" + this.routeProgress + ")";
        }
    }

    /**
     * Two independent flags, so all four combinations are distinct events.
     */
    public static final class ShowNavigationDetails extends NavigationEvent {

        private final boolean showContinueNavigation;
        private final boolean showStreetName;

        public ShowNavigationDetails(boolean showContinueNavigation, boolean showStreetName) {
            super(null);
            this.showContinueNavigation = showContinueNavigation;
            this.showStreetName = showStreetName;
        }

        public final boolean getShowContinueNavigation() {
            return this.showContinueNavigation;
        }

        public final boolean getShowStreetName() {
            return this.showStreetName;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || ((other instanceof ShowNavigationDetails) && this.showContinueNavigation == ((ShowNavigationDetails) other).showContinueNavigation && this.showStreetName == ((ShowNavigationDetails) other).showStreetName);
        }

        @Override
        public int hashCode() {
            // Maps each flag to 1 or 0 and returns 31 times the first plus the second: (true,
            // false) gives 31, (false, true) gives 1 and (true, true) gives 32. The assignments
            // inside the ifs leave the values unchanged.
            boolean z = true;
            boolean z2 = this.showContinueNavigation;
            if (z2) {
                z2 = true;
            }
            int i2 = z2 ? 1 : 0;
            int i3 = i2 * 31;
            boolean z3 = this.showStreetName;
            if (!z3) {
                z = z3;
            }
            return i3 + (z ? 1 : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowNavigationDetails(showContinueNavigation=" + this.showContinueNavigation + ", showStreetName=" + this.showStreetName + ")";
        }
    }

    /**
     * Wraps one BannerInstructions object; its equality and hash are those of the wrapped
     * instructions.
     */
    public static final class ShowBannerInstructions extends NavigationEvent {
        @NotNull
        private final BannerInstructions bannerInstructions;

        public ShowBannerInstructions(@NotNull BannerInstructions bannerInstructions) {
            super(null);
            Intrinsics.checkNotNullParameter(bannerInstructions, "bannerInstructions");
            this.bannerInstructions = bannerInstructions;
        }

        @NotNull
        public final BannerInstructions getBannerInstructions() {
            return this.bannerInstructions;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || ((other instanceof ShowBannerInstructions) && Intrinsics.areEqual(this.bannerInstructions, ((ShowBannerInstructions) other).bannerInstructions));
        }

        @Override
        public int hashCode() {
            BannerInstructions s0Var = this.bannerInstructions;
            if (s0Var != null) {
                return s0Var.hashCode();
            }
            return 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowBannerInstructions(bannerInstructions=" + this.bannerInstructions + ")";
        }
    }

    /**
     * Holds a planned charge percentage and a route flag. The float is compared with
     * Float.compare, so NaN equals NaN while 0.0f and -0.0f count as different.
     */
    public static final class ShowStateOfCharge extends NavigationEvent {

        private final float plannedStateOfChargePercentage;
        private final boolean recommendedRouteTaken;

        /**
         * Any float is stored as given; nothing keeps the percentage between 0 and 100.
         */
        public ShowStateOfCharge(float plannedStateOfChargePercentage, boolean recommendedRouteTaken) {
            super(null);
            this.plannedStateOfChargePercentage = plannedStateOfChargePercentage;
            this.recommendedRouteTaken = recommendedRouteTaken;
        }

        public final float getPlannedStateOfChargePercentage() {
            return this.plannedStateOfChargePercentage;
        }

        public final boolean getRecommendedRouteTaken() {
            return this.recommendedRouteTaken;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ShowStateOfCharge && Float.compare(this.plannedStateOfChargePercentage, ((ShowStateOfCharge) other).plannedStateOfChargePercentage) == 0 && this.recommendedRouteTaken == ((ShowStateOfCharge) other).recommendedRouteTaken);
        }

        @Override
        public int hashCode() {
            // floatToIntBits keeps the hash consistent with Float.compare: 0.0f has bits 0, so
            // (0.0f, true) hashes to 1 and (0.0f, false) to 0.
            int floatToIntBits = Float.floatToIntBits(this.plannedStateOfChargePercentage) * 31;
            boolean z = this.recommendedRouteTaken;
            if (z) {
                z = true;
            }
            return floatToIntBits + (z ? 1 : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowStateOfCharge(plannedStateOfChargePercentage=" + this.plannedStateOfChargePercentage + ", recommendedRouteTaken=" + this.recommendedRouteTaken + ")";
        }
    }

    /**
     * Adds a dongle reading to the planned charge and route flag. The first constructor argument
     * becomes the dongle percentage, and swapping the two float arguments still compiles.
     */
    public static final class ShowStateOfChargeWithDongleConnection extends NavigationEvent {

        private final float dongleStateOfChargePercentage;
        private final float plannedStateOfChargePercentage;
        private final boolean recommendedRouteTaken;

        public ShowStateOfChargeWithDongleConnection(float currentStateOfChargePercentage, float plannedStateOfChargePercentage, boolean recommendedRouteTaken) {
            super(null);
            this.dongleStateOfChargePercentage = currentStateOfChargePercentage;
            this.plannedStateOfChargePercentage = plannedStateOfChargePercentage;
            this.recommendedRouteTaken = recommendedRouteTaken;
        }

        public final float getDongleStateOfChargePercentage() {
            return this.dongleStateOfChargePercentage;
        }

        public final float getPlannedStateOfChargePercentage() {
            return this.plannedStateOfChargePercentage;
        }

        public final boolean getRecommendedRouteTaken() {
            return this.recommendedRouteTaken;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Both floats must match under Float.compare and the flags must match, so two events
            // that hold the same two values in swapped places are unequal.
            return this == other || (other instanceof ShowStateOfChargeWithDongleConnection && Float.compare(this.dongleStateOfChargePercentage, ((ShowStateOfChargeWithDongleConnection) other).dongleStateOfChargePercentage) == 0 && Float.compare(this.plannedStateOfChargePercentage, ((ShowStateOfChargeWithDongleConnection) other).plannedStateOfChargePercentage) == 0 && this.recommendedRouteTaken == ((ShowStateOfChargeWithDongleConnection) other).recommendedRouteTaken);
        }

        @Override
        public int hashCode() {
            // Computes (dongleBits*31 + plannedBits)*31 + flag, so with both percentages at 0.0f
            // and the flag true the result is 1.
            int floatToIntBits = ((Float.floatToIntBits(this.dongleStateOfChargePercentage) * 31) + Float.floatToIntBits(this.plannedStateOfChargePercentage)) * 31;
            boolean z = this.recommendedRouteTaken;
            if (z) {
                z = true;
            }
            return floatToIntBits + (z ? 1 : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowStateOfChargeWithDongleConnection(dongleStateOfChargePercentage=" + this.dongleStateOfChargePercentage + ", plannedStateOfChargePercentage=" + this.plannedStateOfChargePercentage + ", recommendedRouteTaken=" + this.recommendedRouteTaken + ")";
        }
    }

    /**
     * Forwards a NextStationPanelModel; equality and hash depend entirely on that model.
     */
    public static final class ShowNextStationPanel extends NavigationEvent {

        @NotNull
        private final NextStationPanelModel model;

        public ShowNextStationPanel(@NotNull NextStationPanelModel model) {
            super(null);
            Intrinsics.checkNotNullParameter(model, "model");
            this.model = model;
        }

        @NotNull
        public final NextStationPanelModel getModel() {
            return this.model;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || ((other instanceof ShowNextStationPanel) && Intrinsics.areEqual(this.model, ((ShowNextStationPanel) other).model));
        }

        @Override
        public int hashCode() {
            NextStationPanelModel nextStationPanelModel = this.model;
            if (nextStationPanelModel != null) {
                return nextStationPanelModel.hashCode();
            }
            return 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowNextStationPanel(model=" + this.model + ")";
        }
    }

    /**
     * Forwards an AvailabilityChangeModel, whose equality covers only its four constructor inputs,
     * so events built from equal inputs compare equal.
     */
    public static final class ShowAvailabilityUpdate extends NavigationEvent {

        @NotNull
        private final AvailabilityChangeModel model;

        public ShowAvailabilityUpdate(@NotNull AvailabilityChangeModel model) {
            super(null);
            Intrinsics.checkNotNullParameter(model, "model");
            this.model = model;
        }

        @NotNull
        public final AvailabilityChangeModel getModel() {
            return this.model;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || ((other instanceof ShowAvailabilityUpdate) && Intrinsics.areEqual(this.model, ((ShowAvailabilityUpdate) other).model));
        }

        @Override
        public int hashCode() {
            AvailabilityChangeModel availabilityChangeModel = this.model;
            if (availabilityChangeModel != null) {
                return availabilityChangeModel.hashCode();
            }
            return 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowAvailabilityUpdate(model=" + this.model + ")";
        }
    }

    /**
     * Carries one plan-response route; equality and hash follow PlanResponse.Route.
     */
    public static final class ShowUnexpectedChangesPanel extends NavigationEvent {
        @NotNull
        private final PlanResponse.Route route;

        public ShowUnexpectedChangesPanel(@NotNull PlanResponse.Route route) {
            super(null);
            Intrinsics.checkNotNullParameter(route, "route");
            this.route = route;
        }

        @NotNull
        public final PlanResponse.Route getRoute() {
            return this.route;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || ((other instanceof ShowUnexpectedChangesPanel) && Intrinsics.areEqual(this.route, ((ShowUnexpectedChangesPanel) other).route));
        }

        @Override
        public int hashCode() {
            PlanResponse.Route route = this.route;
            if (route != null) {
                return route.hashCode();
            }
            return 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowUnexpectedChangesPanel(route=" + this.route + ")";
        }
    }

    /**
     * A single flag whose hash is 1 for true and 0 for false.
     */
    public static final class UpdateLoading extends NavigationEvent {

        private final boolean loading;

        /**
         * Either boolean value is accepted; nothing else is checked.
         */
        public UpdateLoading(boolean loading) {
            super(null);
            this.loading = loading;
        }

        public final boolean getLoading() {
            return this.loading;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || ((other instanceof UpdateLoading) && this.loading == ((UpdateLoading) other).loading);
        }

        @Override
        public int hashCode() {
            boolean z = this.loading;
            if (z) {
                return 1;
            }
            return z ? 1 : 0;
        }

        @Override
        @NotNull
        public String toString() {
            // Logs show this flag under the label isLoading, not under the field name loading.
            return "UpdateLoading(isLoading=" + this.loading + ")";
        }
    }

    /**
     * Holds a speed as a double. Double.compare makes NaN equal to itself and separates 0.0 from
     * -0.0, which matches Double.hashCode, where 0.0 hashes to 0.
     */
    public static final class ShowMaxSpeedBanner extends NavigationEvent {

        private final double maxSpeedInKmh;

        /**
         * Any double is accepted, including negative values and NaN.
         */
        public ShowMaxSpeedBanner(double maxSpeedInKmh) {
            super(null);
            this.maxSpeedInKmh = maxSpeedInKmh;
        }

        public final double getMaxSpeedInKmh() {
            return this.maxSpeedInKmh;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || (other instanceof ShowMaxSpeedBanner && Double.compare(this.maxSpeedInKmh, ((ShowMaxSpeedBanner) other).maxSpeedInKmh) == 0);
        }

        @Override
        public int hashCode() {
            return Double.hashCode(this.maxSpeedInKmh);
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowMaxSpeedBanner(maxSpeedInKmh=" + this.maxSpeedInKmh + ")";
        }
    }

    /**
     * Has the same fields and hash formula as FasterRouteModel but is a separate type, so an event
     * never equals a model with the same contents.
     */
    public static final class ShowFasterRoutePanel extends NavigationEvent {

        @NotNull
        private final String destination;

        @NotNull
        private final DirectionsRoute fasterRoute;

        /**
         * Both arguments must be non-null, but the destination string may still be empty.
         */
        public ShowFasterRoutePanel(@NotNull String destination, @NotNull DirectionsRoute fasterRoute) {
            super(null);
            Intrinsics.checkNotNullParameter(destination, "destination");
            Intrinsics.checkNotNullParameter(fasterRoute, "fasterRoute");
            this.destination = destination;
            this.fasterRoute = fasterRoute;
        }

        @NotNull
        public final String getDestination() {
            return this.destination;
        }

        @NotNull
        public final DirectionsRoute getFasterRoute() {
            return this.fasterRoute;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return this == other || ((other instanceof ShowFasterRoutePanel) && Intrinsics.areEqual(this.destination, ((ShowFasterRoutePanel) other).destination) && Intrinsics.areEqual(this.fasterRoute, ((ShowFasterRoutePanel) other).fasterRoute));
        }

        @Override
        public int hashCode() {
            String str = this.destination;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            DirectionsRoute y0Var = this.fasterRoute;
            return hashCode + (y0Var != null ? y0Var.hashCode() : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowFasterRoutePanel(destination=" + this.destination + ", fasterRoute=" + this.fasterRoute + ")";
        }
    }

    /**
     * Has no fields, and its private constructor makes INSTANCE the only instance. Without equals,
     * hashCode or toString overrides, it compares by identity and prints the default class name
     * and hash.
     */
    public static final class Idle extends NavigationEvent {
        @NotNull
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }

    /**
     * Private, so creation goes through the marker constructor below, which every nested event
     * calls with null.
     */
    private NavigationEvent() {
    }

    /**
     * Public overload whose marker argument is never read; it only delegates to the private
     * constructor.
     */
    public NavigationEvent(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
