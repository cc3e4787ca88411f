/*
 * Closed set of screen states that OwnRatingsView emits through getStates. The private base
 * constructor limits subclasses to the four nested ones: an Idle singleton, loaded ratings split
 * into current and past lists, and two separate failure types that each carry a throwable that may
 * be null. Every subclass except Idle has value equality over its fields, so two states built from
 * equal data compare equal.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings;

import java.util.Objects;

public abstract class OwnRatingsState {
    
    /**
     * Being private, the constructor can only be reached by the nested classes, which keeps the
     * set of states fixed.
     */
    private OwnRatingsState() {
        super();
    }
    
    /**
     * A single shared INSTANCE with no equals override, so identity comparison is enough to
     * recognise it.
     */
    public static final class Idle extends com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsState {
        @org.jetbrains.annotations.NotNull()
        public static final com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsState.Idle INSTANCE = new Idle();
        
        private Idle() {
            super();
        }
    }
    
    /**
     * Carries the two lists in the same order the adapter's setRatings takes them: current ratings
     * first, past ratings second.
     */
    public static final class RatingsLoaded extends com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsState {
        @org.jetbrains.annotations.NotNull()
        private final java.util.List<com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating> ratingList;
        @org.jetbrains.annotations.NotNull()
        private final java.util.List<com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating> pastRatingList;
        
        public RatingsLoaded(@org.jetbrains.annotations.NotNull()
        java.util.List<com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating> ratingList, @org.jetbrains.annotations.NotNull()
        java.util.List<com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating> pastRatingList) {
            super();
            // The list references are stored as given, so later changes to the caller's lists show
            // through this state.
            this.ratingList = ratingList;
            this.pastRatingList = pastRatingList;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final java.util.List<com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating> getRatingList() {
            return ratingList;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final java.util.List<com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating> getPastRatingList() {
            return pastRatingList;
        }
        
        @java.lang.Override()
        public boolean equals(@org.jetbrains.annotations.Nullable()
        java.lang.Object p0) {
            if (this != p0) {
                if (p0 instanceof RatingsLoaded) {
                    RatingsLoaded other = (RatingsLoaded) p0;
                    // List.equals compares elements in order using OwnRating.equals, so the same
                    // ratings in a different order are unequal.
                    if (Objects.equals(ratingList, other.ratingList) && Objects.equals(pastRatingList, other.pastRatingList)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        
        @java.lang.Override()
        public int hashCode() {
            // Example: with list hashes a and b, the result is a*31+b.
            int result = (ratingList != null ? ratingList.hashCode() : 0) * 31;
            return result + (pastRatingList != null ? pastRatingList.hashCode() : 0);
        }
        
        @org.jetbrains.annotations.NotNull()
        @java.lang.Override()
        public java.lang.String toString() {
            return "RatingsLoaded(ratingList=" + ratingList + ", pastRatingList=" + pastRatingList + ")";
        }
    }
    
    /**
     * Kept apart from ErrorOccurred so that a failed delete can be handled separately from other
     * failures.
     */
    public static final class DeleteRatingError extends com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsState {
        @org.jetbrains.annotations.Nullable()
        private final java.lang.Throwable throwable;
        
        public DeleteRatingError(@org.jetbrains.annotations.Nullable()
        java.lang.Throwable throwable) {
            super();
            this.throwable = throwable;
        }
        
        @org.jetbrains.annotations.Nullable()
        public final java.lang.Throwable getThrowable() {
            return throwable;
        }
        
        @java.lang.Override()
        public boolean equals(@org.jetbrains.annotations.Nullable()
        java.lang.Object p0) {
            if (this != p0) {
                if (p0 instanceof DeleteRatingError) {
                    DeleteRatingError other = (DeleteRatingError) p0;
                    // Throwable does not override equals, so this matches only when both errors
                    // hold the same exception instance or both hold null.
                    if (Objects.equals(throwable, other.throwable)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        
        @java.lang.Override()
        public int hashCode() {
            // A null throwable hashes to 0, which matches equals treating two null throwables as
            // equal.
            return throwable != null ? throwable.hashCode() : 0;
        }
        
        @org.jetbrains.annotations.NotNull()
        @java.lang.Override()
        public java.lang.String toString() {
            return "DeleteRatingError(throwable=" + throwable + ")";
        }
    }
    
    public static final class ErrorOccurred extends com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsState {
        @org.jetbrains.annotations.Nullable()
        private final java.lang.Throwable throwable;
        
        public ErrorOccurred(@org.jetbrains.annotations.Nullable()
        java.lang.Throwable throwable) {
            super();
            this.throwable = throwable;
        }
        
        @org.jetbrains.annotations.Nullable()
        public final java.lang.Throwable getThrowable() {
            return throwable;
        }
        
        @java.lang.Override()
        public boolean equals(@org.jetbrains.annotations.Nullable()
        java.lang.Object p0) {
            if (this != p0) {
                if (p0 instanceof ErrorOccurred) {
                    ErrorOccurred other = (ErrorOccurred) p0;
                    // As with DeleteRatingError, this is identity of the exception instance, or
                    // both null.
                    if (Objects.equals(throwable, other.throwable)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        
        @java.lang.Override()
        public int hashCode() {
            return throwable != null ? throwable.hashCode() : 0;
        }
        
        @org.jetbrains.annotations.NotNull()
        @java.lang.Override()
        public java.lang.String toString() {
            return "ErrorOccurred(throwable=" + throwable + ")";
        }
    }
}
