/*
 * Immutable map section given by its north-west and south-east corners plus a zoom level.
 * StationsInteractor turns the corners into a search box and, in fetchStationsResult, turns the
 * zoom into a cluster level.
 */
package com.torvatec.chargenow.availability;

import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a section of the map
 *
 * @param northWest the top-left area
 * @param southEast the bottom-right area
 */
public final class Viewport {
    @NotNull
    private final LatLng northWest;
    @NotNull
    private final LatLng southEast;
    /**
     * fetchStationsResult divides this zoom by 2.1 and truncates it, so a fractional zoom such as
     * 14.9 gives level 7.
     */
    private final float zoom;

    public final @NotNull LatLng getNorthWest() {
        return this.northWest;
    }

    public final @NotNull LatLng getSouthEast() {
        return this.southEast;
    }

    public final float getZoom() {
        return this.zoom;
    }

    /**
     * Corners are stored as given; nothing checks that northWest really lies north-west of
     * southEast.
     */
    public Viewport(@NotNull LatLng northWest, @NotNull LatLng southEast, float zoom) {
        this.northWest = northWest;
        this.southEast = southEast;
        this.zoom = zoom;
    }

    @Override
    @NotNull
    public String toString() {
        LatLng northWest = this.northWest;
        return "Viewport(northWest=" + northWest + ", southEast=" + this.southEast + ", zoom=" + this.zoom + ")";
    }

    @Override
    public int hashCode() {
        LatLng corner = this.northWest;
        int result = (corner != null ? corner.hashCode() : 0) * 31;
        corner = this.southEast;
        // floatToIntBits hashes the zoom's bit pattern, which matches equals using Float.compare:
        // NaN equals NaN, while 0.0 and -0.0 differ.
        return (result + (corner != null ? corner.hashCode() : 0)) * 31 + Float.floatToIntBits(this.zoom);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof Viewport) {
                Viewport viewport = (Viewport)other;
                if (Intrinsics.areEqual(this.northWest, viewport.northWest) && Intrinsics.areEqual(this.southEast, viewport.southEast) && Float.compare(this.zoom, viewport.zoom) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
