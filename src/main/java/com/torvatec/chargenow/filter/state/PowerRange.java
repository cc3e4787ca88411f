/*
 * Charging power range in kW with a required minimum and an optional maximum, where a null maximum
 * leaves the range open upward. equals and hashCode both use the two fields, so equal bounds give
 * equal hashes. A null maximum equals only another null.
 */
package com.torvatec.chargenow.filter.state;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PowerRange {
    private final int minPowerInKw;
    @Nullable
    private final Integer maxPowerInKw;

    public PowerRange(int minPowerInKw, @Nullable Integer maxPowerInKw) {
        this.minPowerInKw = minPowerInKw;
        this.maxPowerInKw = maxPowerInKw;
    }

    @Nullable
    public final Integer getMaxPowerInKw() {
        return this.maxPowerInKw;
    }

    public final int getMinPowerInKw() {
        return this.minPowerInKw;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The same reference returns true at once; null or a non-PowerRange returns false.
        if (this != obj) {
            if (obj instanceof PowerRange) {
                PowerRange powerRange = (PowerRange) obj;
                if (this.minPowerInKw != powerRange.minPowerInKw || !Intrinsics.areEqual(this.maxPowerInKw, powerRange.maxPowerInKw)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: min 50 and max 150 give 50 * 31 + 150 = 1700; with max null it is 1550.
        int i = this.minPowerInKw * 31;
        Integer num = this.maxPowerInKw;
        return i + (num != null ? num.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "PowerRange(minPowerInKw=" + this.minPowerInKw + ", maxPowerInKw=" + this.maxPowerInKw + ")";
    }
}
