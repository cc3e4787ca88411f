/*
 * Value holder pairing a make name with its car models, with equality, hash code and text form all
 * built from both fields.
 */
package com.torvatec.chargenow.usercar;

import com.torvatec.chargenow.data.abrp.CarModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MakeSpecificCarModels {
    @NotNull
    public final String getMake() {
        return this.make;
    }

    @NotNull
    public final List<CarModel> getCars() {
        return this.cars;
    }

    public MakeSpecificCarModels(@NotNull String make, @NotNull List<CarModel> cars) {
        Intrinsics.checkNotNullParameter(make, "make");
        Intrinsics.checkNotNullParameter(cars, "cars");
        this.make = make;
        // The caller's list is kept itself, not copied, so later changes to it show through
        // getCars, equals and hashCode.
        this.cars = cars;
    }

    @Override
    @NotNull
    public String toString() {
        return "MakeSpecificCarModels(make=" + this.make + ", cars=" + this.cars + ")";
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes as make hash times 31 plus list hash; a make hash of 2 and
        // a list hash of 5 give 67.
        int result = this.make != null ? this.make.hashCode() : 0;
        List<CarModel> carList = this.cars;
        result = result * 31 + (carList != null ? carList.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof MakeSpecificCarModels) {
                MakeSpecificCarModels otherModels = (MakeSpecificCarModels)other;
                // Equal only when the makes match and both car lists hold equal elements in the
                // same order, as List.equals compares them.
                if (Intrinsics.areEqual(this.make, otherModels.make) && Intrinsics.areEqual(this.cars, otherModels.cars)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @NotNull
    private final String make;
    @NotNull
    private final List<CarModel> cars;
}
