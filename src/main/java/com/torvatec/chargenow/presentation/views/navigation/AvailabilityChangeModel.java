/*
 * Bundles the state behind an availability-change notice: the current trip plan, an optional
 * alternative route, a charging pool and the progress on the current leg. The constructor checks
 * the required arguments, then works out three values once: the first planned charging stop, the
 * difference between the alternative route's total duration and the trip's remaining range limit,
 * and the whole-number duration left on the leg. The getters hand these values out. Equality,
 * hashing and text use only the four constructor arguments, so two instances built from equal
 * inputs compare equal.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.mapbox.navigation.base.trip.model.RouteLegProgress;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.config.Limit;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.extension.RouteDurationExtensions;
import com.torvatec.chargenow.trip.planning.StopInfo;
import com.torvatec.chargenow.trip.planning.TripPlan;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AvailabilityChangeModel {

    @NotNull
    private final TripPlan currentTripERoute;
    @Nullable
    private final PlanResponse.Route alternativeRoute;

    @Nullable
    private final StopInfo tripSummary;
    @Nullable
    private final Limit distanceDelta;
    @NotNull
    private final PointOfInterest.Pool pool;

    @NotNull
    private final Limit legProgressValue;
    /**
     * Has no getter; after the constructor reads its remaining duration, only equals, hashCode and
     * toString use it.
     */
    private final RouteLegProgress legProgress;

    public AvailabilityChangeModel(@NotNull TripPlan currentTripERoute,
                                   @Nullable PlanResponse.Route alternativeRoute,
                                   @NotNull PointOfInterest.Pool pool,
                                   @NotNull RouteLegProgress legProgress) {
        // Each check throws before any field is set and names the null parameter; alternativeRoute
        // is not checked because it may be null.
        Intrinsics.checkNotNullParameter(currentTripERoute, "currentTripERoute");
        Intrinsics.checkNotNullParameter(pool, "pool");
        Intrinsics.checkNotNullParameter(legProgress, "legProgress");
        this.currentTripERoute = currentTripERoute;
        this.alternativeRoute = alternativeRoute;
        this.pool = pool;
        this.legProgress = legProgress;
        // Null when the trip plan has no charging stops, because firstOrNull returns null for an
        // empty list instead of throwing.
        this.tripSummary = CollectionsKt.firstOrNull(currentTripERoute.getChargingStops());
        Limit limit = null;
        // Without an alternative route the delta stays null, so a null from getDistanceDelta means
        // there is no alternative. For example, a total duration of 5400 minus a remaining range
        // limit of 4800 gives 600.
        if (alternativeRoute != null) {
            Limit limit2 = new Limit(RouteDurationExtensions.totalDuration(alternativeRoute) - currentTripERoute.getRemainingRange().getLimit());
            limit = limit2;
        }
        this.distanceDelta = limit;
        // The cast drops the fraction, so a remaining value of 125.9 becomes 125.
        this.legProgressValue = new Limit((int) legProgress.getDurationRemaining());
    }

    @Nullable
    public final PlanResponse.Route getAlternativeRoute() {
        return this.alternativeRoute;
    }

    @NotNull
    public final Limit getLegProgressValue() {
        return this.legProgressValue;
    }

    @Nullable
    public final Limit getDistanceDelta() {
        return this.distanceDelta;
    }

    @NotNull
    public final PointOfInterest.Pool getPool() {
        return this.pool;
    }

    @Nullable
    public final StopInfo getTripSummary() {
        return this.tripSummary;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || ((other instanceof AvailabilityChangeModel) && Intrinsics.areEqual(this.currentTripERoute, ((AvailabilityChangeModel) other).currentTripERoute) && Intrinsics.areEqual(this.alternativeRoute, ((AvailabilityChangeModel) other).alternativeRoute) && Intrinsics.areEqual(this.pool, ((AvailabilityChangeModel) other).pool) && Intrinsics.areEqual(this.legProgress, ((AvailabilityChangeModel) other).legProgress));
    }

    @Override
    public int hashCode() {
        TripPlan tripPlan = this.currentTripERoute;
        // Combines the four argument hashes as ((a*31+b)*31+c)*31+d, so hashes 1, 2, 3 and 4 give
        // 31810; a null field adds 0.
        int hashCode = (tripPlan != null ? tripPlan.hashCode() : 0) * 31;
        PlanResponse.Route route = this.alternativeRoute;
        int hashCode2 = (hashCode + (route != null ? route.hashCode() : 0)) * 31;
        PointOfInterest.Pool pool = this.pool;
        int hashCode3 = (hashCode2 + (pool != null ? pool.hashCode() : 0)) * 31;
        RouteLegProgress progress = this.legProgress;
        return hashCode3 + (progress != null ? progress.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "AvailabilityChangeModel(currentTripERoute=" + this.currentTripERoute + ", alternativeRoute=" + this.alternativeRoute + ", pool=" + this.pool + ", legProgress=" + this.legProgress + ")";
    }
}
