/*
 * Closed set of states the car selection section can render: Dismiss, a dongle connection status,
 * or a user car. The private base constructor keeps subclasses to the nested classes, so a view
 * can branch over exactly these three. The data-carrying states compare by their single field, and
 * Dismiss is one shared instance.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carselectionsection;

import com.torvatec.chargenow.dongle.connection.ServiceStatus;
import com.torvatec.chargenow.usercar.UserCar;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CarSelectionState {

    private CarSelectionState() {
    }

    public static final class Dismiss extends CarSelectionState {
        /**
         * Dismiss keeps Object identity equality, so code must compare against this instance or
         * use instanceof.
         */
        @NotNull
        public static final Dismiss instance = new Dismiss();

        private Dismiss() {
        }
    }

    public static final class ShowDongleConnectionState extends CarSelectionState {

        @NotNull
        private final ServiceStatus connectionState;

        public ShowDongleConnectionState(@NotNull ServiceStatus connectionState) {
            // Rejects null, so every instance holds a status.
            Intrinsics.checkNotNullParameter(connectionState, "connectionState");
            this.connectionState = connectionState;
        }

        @NotNull
        public final ServiceStatus getConnectionState() {
            return this.connectionState;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                // Two instances are equal when their statuses are equal by the status's own
                // equals.
                return other instanceof ShowDongleConnectionState && Intrinsics.areEqual(this.connectionState, ((ShowDongleConnectionState) other).connectionState);
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The hash is the status hash alone, consistent with equals comparing only that field.
            ServiceStatus connectionState = this.connectionState;
            if (connectionState != null) {
                return connectionState.hashCode();
            }
            return 0;
        }

        @NotNull
        @Override
        public String toString() {
            return "ShowDongleConnectionState(connectionState=" + this.connectionState + ")";
        }
    }

    public static final class ShowUserCar extends CarSelectionState {

        @Nullable
        private final UserCar userCar;

        /**
         * Null is accepted. A ShowUserCar holding null compares equal to any other ShowUserCar
         * holding null, and it hashes to 0.
         */
        public ShowUserCar(@Nullable UserCar userCar) {
            this.userCar = userCar;
        }

        @Nullable
        public final UserCar getUserCar() {
            return this.userCar;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                // Intrinsics.areEqual treats two nulls as equal and otherwise defers to
                // UserCar.equals.
                return other instanceof ShowUserCar && Intrinsics.areEqual(this.userCar, ((ShowUserCar) other).userCar);
            }
            return true;
        }

        @Override
        public int hashCode() {
            UserCar userCar = this.userCar;
            if (userCar != null) {
                return userCar.hashCode();
            }
            return 0;
        }

        @NotNull
        @Override
        public String toString() {
            return "ShowUserCar(userCar=" + this.userCar + ")";
        }
    }
}
