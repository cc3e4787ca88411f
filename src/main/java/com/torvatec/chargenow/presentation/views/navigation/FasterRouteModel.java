/*
 * Holds a destination string together with a faster DirectionsRoute as an immutable value;
 * equality, hashing and text cover both fields in that order.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FasterRouteModel {

    @NotNull public final String getDestination() {
        return this.destination;
    }

    @NotNull public final DirectionsRoute getFasterRoute() {
        return this.fasterRoute;
    }

    @NotNull
    private final String destination;

    @NotNull
    private final DirectionsRoute fasterRoute;


    /**
     * Both arguments are required, and a null throws at once with an exception naming it, before
     * either field is set; an empty destination string is still accepted.
     */
    public FasterRouteModel(@NotNull String destination, @NotNull DirectionsRoute fasterRoute) {
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(fasterRoute, "fasterRoute");
        this.destination = destination;
        this.fasterRoute = fasterRoute;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || ((other instanceof FasterRouteModel) && Intrinsics.areEqual(this.destination, ((FasterRouteModel) other).destination) && Intrinsics.areEqual(this.fasterRoute, ((FasterRouteModel) other).fasterRoute));
    }

    @Override
    public int hashCode() {
        String str = this.destination;
        // The hash is the destination hash times 31 plus the route hash, so a destination hash of
        // 2 and a route hash of 5 give 67.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        DirectionsRoute y0Var = this.fasterRoute;
        return hashCode + (y0Var != null ? y0Var.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "FasterRouteModel(destination=" + this.destination + ", fasterRoute=" + this.fasterRoute + ")";
    }
}
