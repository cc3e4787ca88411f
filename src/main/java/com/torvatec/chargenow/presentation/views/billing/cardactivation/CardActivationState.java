/*
 * Card activation outcomes as a small class hierarchy. Success is one shared instance. InvalidCard
 * carries an optional error message and compares, hashes and prints by that message alone, so two
 * failures with equal messages, or both null, are equal.
 */
package com.torvatec.chargenow.presentation.views.billing.cardactivation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CardActivationState {
    private CardActivationState() {
    }

    public CardActivationState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Success extends CardActivationState {
        @NotNull
        public static final CardActivationState.Success INSTANCE = new CardActivationState.Success();

        private Success() {
        }
    }

    public static final class InvalidCard extends CardActivationState {
        @Nullable
        private final String errorMessage;

        @Nullable
        public final String getErrorMessage() {
            return this.errorMessage;
        }

        public InvalidCard(@Nullable String errorMessage) {
            this.errorMessage = errorMessage;
        }

        // Default-argument constructor: bit 0 of the mask leaves the message out.
        public InvalidCard(String errorMessage, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : errorMessage);
        }

        public InvalidCard() {
            // The no-argument form passes mask 1, so the message ends up null, equal to new
            // InvalidCard(null).
            this((String) null, 1, (DefaultConstructorMarker) null);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Same reference is true at once. Otherwise the result is true only for another
            // InvalidCard whose message matches by Intrinsics.areEqual, which counts two nulls as
            // equal.
            if (this != other) {
                if (other instanceof InvalidCard) {
                    CardActivationState.InvalidCard otherCard = (CardActivationState.InvalidCard) other;
                    if (Intrinsics.areEqual(this.errorMessage, otherCard.errorMessage)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String message = this.errorMessage;
            // A null message hashes to 0, which keeps hashCode consistent with equals treating
            // null messages as equal.
            return message != null ? message.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            // A null message prints as InvalidCard(errorMessage=null).
            return "InvalidCard(errorMessage=" + this.errorMessage + ")";
        }
    }
}
