/*
 * Closed set of states the car make screen receives: either the per-make model groups, or the
 * error that stopped a load. Both variants compare, hash and print by their single field, so equal
 * contents count as equal states.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carmakeselection;

import com.torvatec.chargenow.usercar.MakeSpecificCarModels;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CarMakeSelectionState {
    /**
     * Private, so the nested classes in this file are the only subclasses, and instanceof checks
     * on the two variants cover every case.
     */
    private CarMakeSelectionState() {
    }

    public final static class CarModelsOfMakeList extends CarMakeSelectionState {
        private final List<MakeSpecificCarModels> userCarModels;

        public CarModelsOfMakeList(@NotNull final List<MakeSpecificCarModels> userCarModels) {
            super();
            this.userCarModels = userCarModels;
        }

        @NotNull
        public final List<MakeSpecificCarModels> getUserCarModels() {
            return this.userCarModels;
        }

        @Override
        public boolean equals(@Nullable final Object obj) {
            // The same instance is equal; otherwise it is equal only to another
            // CarModelsOfMakeList whose list is equal by List.equals, element by element.
            if (this != obj) {
                if (obj instanceof CarMakeSelectionState.CarModelsOfMakeList) {
                    final CarMakeSelectionState.CarModelsOfMakeList it = (CarMakeSelectionState.CarModelsOfMakeList) obj;
                    if (Intrinsics.areEqual(this.userCarModels, it.userCarModels)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final List<MakeSpecificCarModels> models = this.userCarModels;
            // Null-safe to match areEqual, which treats two null lists as equal; a null list
            // hashes to 0.
            return models != null ? models.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "CarModelsOfMakeList(userCarModels=" + this.userCarModels + ")";
        }
    }

    public final static class CarModelsError extends CarMakeSelectionState {
        private final Throwable error;

        public CarModelsError(@NotNull final Throwable error) {
            super();
            this.error = error;
        }

        @NotNull
        public final Throwable getError() {
            return this.error;
        }


        @Override
        public boolean equals(@Nullable final Object obj) {
            if (this != obj) {
                if (obj instanceof CarMakeSelectionState.CarModelsError) {
                    final CarMakeSelectionState.CarModelsError it = (CarMakeSelectionState.CarModelsError) obj;
                    // Throwable does not override equals, so unless the error type does, two error
                    // states are equal only when they carry the very same throwable instance.
                    if (Intrinsics.areEqual(this.error, it.error)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final Throwable value = this.error;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "CarModelsError(error=" + this.error + ")";
        }
    }


}
