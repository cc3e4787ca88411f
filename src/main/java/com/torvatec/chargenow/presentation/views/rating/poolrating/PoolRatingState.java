/*
 * Defines the outcomes the pool rating screen can show: a completion, a rating limit, or a general
 * error. The private constructor lets only the nested classes extend it. Completed is one shared
 * instance. The two error states each hold an optional throwable, and each compares only with its
 * own class by that throwable.
 */
package com.torvatec.chargenow.presentation.views.rating.poolrating;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Models the state of the view.
 */
public abstract class PoolRatingState {

    private PoolRatingState() {
    }

    /**
     * Holds no data, so one instance serves every completion, and equality is identity.
     */
    public static final class Completed extends PoolRatingState {

        @NotNull
        public static final Completed INSTANCE = new Completed();

        private Completed() {
            super();
        }

    }

    /**
     * Emitted for any submit failure whose direct cause is not a PoolRatingException.
     */
    public static final class ErrorOccurred extends PoolRatingState {

        @Nullable
        private final Throwable throwable;

        public ErrorOccurred(@Nullable Throwable throwable) {
            super();
            this.throwable = throwable;
        }

        @Nullable
        public final Throwable getThrowable() {
            return this.throwable;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                if (o instanceof ErrorOccurred) {
                    ErrorOccurred other = (ErrorOccurred) o;
                    // Equal when the throwables are equal by Throwable.equals, which is identity
                    // unless overridden; two null throwables also match.
                    if (Intrinsics.areEqual(this.throwable, other.throwable)) {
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
            Throwable value = this.throwable;
            // A null throwable hashes to 0, which keeps hashCode consistent with equals.
            return value != null ? value.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ErrorOccurred(throwable=" + this.throwable + ")";
        }

    }

    /**
     * Emitted when a failure's direct cause is a PoolRatingException. It never equals an
     * ErrorOccurred, even with the same throwable, because equals checks for this class only.
     */
    public static final class RatingLimitOccurred extends PoolRatingState {

        @Nullable
        private final Throwable throwable;

        public RatingLimitOccurred(@Nullable Throwable throwable) {
            super();
            this.throwable = throwable;
        }

        @Nullable
        public final Throwable getThrowable() {
            return this.throwable;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                if (o instanceof RatingLimitOccurred) {
                    RatingLimitOccurred other = (RatingLimitOccurred) o;
                    if (Intrinsics.areEqual(this.throwable, other.throwable)) {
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
            Throwable value = this.throwable;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "RatingLimitOccurred(throwable=" + this.throwable + ")";
        }

    }

}
