/*
 * Immutable value pairing a map position with a zoom level, where equality, hashing and text
 * output all use both fields.
 */
package com.torvatec.chargenow.presentation.views.map.map;

import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraTarget {
    @NotNull
    private final LatLng target;
    private final float zoom;

    public CameraTarget(@NotNull LatLng target, float zoom) {
        // A null target fails here with Kotlin's null check before any field is set.
        Intrinsics.checkNotNullParameter(target, "target");
        this.target = target;
        this.zoom = zoom;
    }

    @NotNull
    public final LatLng getTarget() {
        return this.target;
    }

    public final float getZoom() {
        return this.zoom;
    }

    /**
     * Zoom is compared with Float.compare, so two NaN zooms count as equal while 0.0 and -0.0
     * count as different.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof CameraTarget) {
                CameraTarget cameraTarget = (CameraTarget) other;
                if (Intrinsics.areEqual(this.target, ((CameraTarget) other).target) && Float.compare(this.zoom, cameraTarget.zoom) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        LatLng t = this.target;
        // Hashes the zoom with floatToIntBits, which matches how equals compares it, so equal
        // targets always give equal hash codes.
        return (t != null ? t.hashCode() : 0) * 31 + Float.floatToIntBits(this.zoom);
    }

    @Override
    @NotNull
    public String toString() {
        return "CameraTarget(target=" + this.target + ", zoom=" + this.zoom + ")";
    }
}
