/*
 * A closed set of screen states for charge point selection: a list of rows, a flag telling whether
 * a charging request is active, or idle. The private constructor keeps every subclass inside this
 * class, so code that branches on a state has only these three cases. The two data states compare
 * by value, so states built from equal lists or equal flags are equal. Idle is a single shared
 * instance.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ChargePointSelectionState {

    /**
     * Carries the rows to show. Two such states are equal when their lists are equal element by
     * element under List.equals.
     */
    public static final class ChargePointsState extends ChargePointSelectionState {
        @NotNull
        private final List<ChargePointItem> chargePoints;

        public ChargePointsState(@NotNull List<ChargePointItem> list) {
            super();
            this.chargePoints = list;
        }

        @NotNull
        public final List<ChargePointItem> getChargePoints() {
            return this.chargePoints;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // The same instance returns true at once, and any other type, including null, gives
            // false.
            if (this != obj) {
                if (obj instanceof ChargePointsState) {
                    return Intrinsics.areEqual(this.chargePoints, ((ChargePointsState) obj).chargePoints);
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the list's hash, with 0 for a null list, so that states which are equal also
            // hash equally.
            List<ChargePointItem> list = this.chargePoints;
            if (list != null) {
                return list.hashCode();
            }
            return 0;
        }

        @Override
        @NotNull
        public String toString() {
            // An empty list prints as ChargePoints(chargePoints=[]).
            return "ChargePoints(chargePoints=" + this.chargePoints + ")";
        }
    }

    /**
     * Carries whether a charging request is in progress.
     */
    public static final class ChargingRequestsState extends ChargePointSelectionState {
        private final boolean chargingRequestActive;

        public ChargingRequestsState(boolean chargingRequestActive) {
            super();
            this.chargingRequestActive = chargingRequestActive;
        }

        public final boolean getChargingRequestActive() {
            return this.chargingRequestActive;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof ChargingRequestsState) {
                    return this.chargingRequestActive == ((ChargingRequestsState) obj).chargingRequestActive;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Returns 1 for true and 0 for false, so two states with the same flag hash equally.
            boolean active = this.chargingRequestActive;
            if (active) {
                return 1;
            }
            return active ? 1 : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ChargingRequests(chargingRequestActive=" + this.chargingRequestActive + ")";
        }
    }

    /**
     * There is one shared instance and no equals override, so IdleState compares by identity.
     */
    public static final class IdleState extends ChargePointSelectionState {
        @NotNull
        public static final IdleState INSTANCE = new IdleState();

        /**
         * Private, so INSTANCE remains the only IdleState.
         */
        private IdleState() {
            super();
        }
    }

    /**
     * Private, so only the nested classes above can extend this type.
     */
    private ChargePointSelectionState() {
    }
}
