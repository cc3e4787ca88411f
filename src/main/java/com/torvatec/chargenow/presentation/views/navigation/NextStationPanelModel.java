/*
 * Holds the data for a next-station panel: the pool, four strings for arrival time, arrival and
 * departure percentages and charge energy, and an optional list of amenity categories. Values are
 * set once in the constructor and read through getters. Equality, hashing and text cover all six
 * fields in constructor order, which differs from the field declaration order.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.data.abrp.AmenityCategory;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NextStationPanelModel {
    @NotNull
    private final String arrivalPercentage;
    @NotNull
    private final String arrivalTime;
    @NotNull
    private final String chargeEnergy;
    @NotNull
    private final String departurePercentage;
    /**
     * Null means no list was supplied, and it stays distinct from an empty list: areEqual(null,
     * empty) is false, and null hashes to 0 while an empty list hashes to 1.
     */
    @Nullable
    private final List<AmenityCategory> amenityCategories;
    @NotNull
    private final PointOfInterest.Pool pool;

    /**
     * Four of the arguments are consecutive Strings, so swapping the arrival and departure values
     * compiles without complaint. The order is pool, arrival time, arrival percentage, departure
     * percentage, charge energy, amenities.
     */
    public NextStationPanelModel(@NotNull PointOfInterest.Pool pool, @NotNull String arrivalTime, @NotNull String arrivalPercentage, @NotNull String departurePercentage, @NotNull String chargeEnergy, @Nullable List<? extends AmenityCategory> amenityCategories) {
        // Every argument except the amenity list must be non-null; the first null found stops
        // construction with an exception naming it.
        Intrinsics.checkNotNullParameter(pool, "pool");
        Intrinsics.checkNotNullParameter(arrivalTime, "arrivalTime");
        Intrinsics.checkNotNullParameter(arrivalPercentage, "arrivalPercentage");
        Intrinsics.checkNotNullParameter(departurePercentage, "departurePercentage");
        Intrinsics.checkNotNullParameter(chargeEnergy, "chargeEnergy");
        this.pool = pool;
        this.arrivalTime = arrivalTime;
        this.arrivalPercentage = arrivalPercentage;
        this.departurePercentage = departurePercentage;
        this.chargeEnergy = chargeEnergy;
        // The cast only narrows the element type for this field and keeps the caller's own list,
        // so later changes to that list show through the getter, equals and hashCode.
        this.amenityCategories = (List<AmenityCategory>) amenityCategories;
    }

    @Nullable
    public final List<AmenityCategory> getAmenityCategories() {
        return this.amenityCategories;
    }

    @NotNull
    public final String getArrivalPercentage() {
        return this.arrivalPercentage;
    }

    @NotNull
    public final String getArrivalTime() {
        return this.arrivalTime;
    }

    @NotNull
    public final String getChargeEnergy() {
        return this.chargeEnergy;
    }

    @NotNull
    public final String getDeparturePercentage() {
        return this.departurePercentage;
    }

    @NotNull
    public final PointOfInterest.Pool getPool() {
        return this.pool;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Fields are compared in constructor order, and the amenity lists must hold equal
        // categories in the same order to match.
        return this == other || ((other instanceof NextStationPanelModel) && Intrinsics.areEqual(this.pool, ((NextStationPanelModel) other).pool) && Intrinsics.areEqual(this.arrivalTime, ((NextStationPanelModel) other).arrivalTime) && Intrinsics.areEqual(this.arrivalPercentage, ((NextStationPanelModel) other).arrivalPercentage) && Intrinsics.areEqual(this.departurePercentage, ((NextStationPanelModel) other).departurePercentage) && Intrinsics.areEqual(this.chargeEnergy, ((NextStationPanelModel) other).chargeEnergy) && Intrinsics.areEqual(this.amenityCategories, ((NextStationPanelModel) other).amenityCategories));
    }

    @Override
    public int hashCode() {
        PointOfInterest.Pool pool = this.pool;
        // Folds the six hashes as h = h*31 + next, starting from the pool, so a pool hash of 1 and
        // five zero hashes give 28629151; a null amenity list adds 0.
        int hashCode = (pool != null ? pool.hashCode() : 0) * 31;
        String str = this.arrivalTime;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.arrivalPercentage;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.departurePercentage;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.chargeEnergy;
        int hashCode5 = (hashCode4 + (str4 != null ? str4.hashCode() : 0)) * 31;
        List<AmenityCategory> list = this.amenityCategories;
        return hashCode5 + (list != null ? list.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "NextStationPanelModel(pool=" + this.pool + ", arrivalTime=" + this.arrivalTime + ", arrivalPercentage=" + this.arrivalPercentage + ", departurePercentage=" + this.departurePercentage + ", chargeEnergy=" + this.chargeEnergy + ", amenityCategories=" + this.amenityCategories + ")";
    }
}
