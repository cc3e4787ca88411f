/*
 * Set of outcomes the rating-edit presenter reports: two singleton success markers and two error
 * holders that each carry a Throwable. The nested classes reach the private no-argument
 * constructor through the public constructor that takes a DefaultConstructorMarker, passing null.
 * The success markers have no equals override, so they compare by identity, which their single
 * INSTANCE makes reliable. The error holders are value types keyed on their Throwable.
 */
package com.torvatec.chargenow.presentation.views.rating.poolratingedit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PoolRatingEditState {

    private PoolRatingEditState() {
    }

    /**
     * Public entry to the private constructor; the marker argument is ignored, and every nested
     * subclass passes null.
     */
    public PoolRatingEditState(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Signals a completed deletion; the constructor is private, so INSTANCE is the only object of
     * this type.
     */
    public static final class RatingDeleted extends PoolRatingEditState {
        @NotNull
        public static final PoolRatingEditState.RatingDeleted INSTANCE = new PoolRatingEditState.RatingDeleted();

        private RatingDeleted() {
            super(null);
        }
    }

    /**
     * Signals a completed update; as with RatingDeleted, INSTANCE is the only object of this type.
     */
    public static final class RatingUpdated extends PoolRatingEditState {
        @NotNull
        public static final PoolRatingEditState.RatingUpdated INSTANCE = new PoolRatingEditState.RatingUpdated();

        private RatingUpdated() {
            super(null);
        }
    }

    /**
     * Wraps the failure from a delete call; the throwable may be null.
     */
    public static final class ErrorOccurredDeleting extends PoolRatingEditState {
        @Nullable
        private final Throwable throwable;

        public ErrorOccurredDeleting(@Nullable Throwable throwable) {
            super(null);
            this.throwable = throwable;
        }

        @Nullable
        public final Throwable getThrowable() {
            return throwable;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Throwable does not override equals, so two of these states are equal only when they
            // hold the same Throwable object, or both hold null.
            if (this != other) {
                if (other instanceof PoolRatingEditState.ErrorOccurredDeleting) {
                    PoolRatingEditState.ErrorOccurredDeleting state = (PoolRatingEditState.ErrorOccurredDeleting) other;
                    if (Intrinsics.areEqual(throwable, state.throwable)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Throwable value = throwable;
            // Returns 0 for a null throwable, otherwise the throwable's identity-based hash.
            return value != null ? value.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ErrorOccurredDeleting(throwable=" + throwable + ")";
        }
    }

    /**
     * Wraps the failure from an update call, with the same equality rules as
     * ErrorOccurredDeleting; an update error and a delete error never compare equal.
     */
    public static final class ErrorOccurredUpdating extends PoolRatingEditState {
        @Nullable
        private final Throwable throwable;

        public ErrorOccurredUpdating(@Nullable Throwable throwable) {
            super(null);
            this.throwable = throwable;
        }

        @Nullable
        public final Throwable getThrowable() {
            return throwable;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof PoolRatingEditState.ErrorOccurredUpdating) {
                    PoolRatingEditState.ErrorOccurredUpdating state = (PoolRatingEditState.ErrorOccurredUpdating) other;
                    if (Intrinsics.areEqual(throwable, state.throwable)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Throwable value = throwable;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ErrorOccurredUpdating(throwable=" + throwable + ")";
        }
    }

}
