/*
 * Closed set of outcomes the charging screen can receive, for both start and stop: a success
 * singleton, or an error carrying a ChargingResult.ErrorType. The private constructor limits
 * subclasses to the four nested ones, so a consumer can branch on instanceof over exactly these.
 * Error states compare by value, while success states are single shared instances compared by
 * identity.
 */
package com.torvatec.chargenow.presentation.views.charging.charging;

import com.torvatec.chargenow.remotecharging.ChargingResult;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ChargingState {

    /**
     * Private, so no type outside this file can extend ChargingState.
     */
    private ChargingState() {}

    /**
     * Stateless success with no public constructor; INSTANCE is the only value, and default
     * identity equals is enough.
     */
    public static final class StartChargingSuccess extends ChargingState {
        @NotNull
        public static final StartChargingSuccess INSTANCE = new StartChargingSuccess();

        private StartChargingSuccess() {
            super();
        }
    }

    public static final class StartChargingResultError extends ChargingState {
        @NotNull
        private final ChargingResult.ErrorType errorType;

        public StartChargingResultError(@NotNull ChargingResult.ErrorType errorType) {
            super();
            this.errorType = errorType;
        }

        @NotNull
        public final ChargingResult.ErrorType getErrorType() {
            return errorType;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            // The same instance short-circuits to true. Otherwise only another
            // StartChargingResultError with an equal errorType matches, so a
            // StopChargingResultError with the same type is not equal.
            if (this != o) {
                if (o instanceof StartChargingResultError) {
                    StartChargingResultError other = (StartChargingResultError) o;
                    if (Objects.equals(errorType, other.errorType)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            ChargingResult.ErrorType type = errorType;
            // Returns 0 for a null type even though the field is marked NotNull, which keeps
            // hashCode consistent with Objects.equals above.
            return type != null ? type.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "StartChargingResultError(errorType=" + errorType + ")";
        }
    }

    /**
     * Stop-side counterpart of StartChargingSuccess, also used only through its single INSTANCE.
     */
    public static final class StopChargingSuccess extends ChargingState {
        @NotNull
        public static final StopChargingSuccess INSTANCE = new StopChargingSuccess();

        private StopChargingSuccess() {
            super();
        }
    }

    public static final class StopChargingResultError extends ChargingState {
        @NotNull
        private final ChargingResult.ErrorType errorType;

        public StopChargingResultError(@NotNull ChargingResult.ErrorType errorType) {
            super();
            this.errorType = errorType;
        }

        @NotNull
        public final ChargingResult.ErrorType getErrorType() {
            return errorType;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            // The class check keeps start and stop errors distinct even when their error types
            // match.
            if (this != o) {
                if (o instanceof StopChargingResultError) {
                    StopChargingResultError other = (StopChargingResultError) o;
                    if (Objects.equals(errorType, other.errorType)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            ChargingResult.ErrorType type = errorType;
            return type != null ? type.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "StopChargingResultError(errorType=" + errorType + ")";
        }
    }
}
