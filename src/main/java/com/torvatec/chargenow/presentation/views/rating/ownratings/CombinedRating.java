/*
 * Wraps an OwnRating with two flags so that a single adapter list can hold current ratings, past
 * ratings and the past-ratings section header. Equality and hashing cover all three fields, so two
 * wrappers of the same rating with different flags are unequal.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings;

import java.util.Objects;

public final class CombinedRating {
    @org.jetbrains.annotations.NotNull()
    private final com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating ownRating;
    private final boolean isPastRating;
    /**
     * When true, the row is the section header and ownRating is filler; the adapter passes
     * OwnRating.Companion.createEmpty() here.
     */
    private final boolean isSectionHeader;
    
    public CombinedRating(@org.jetbrains.annotations.NotNull()
    com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating ownRating, boolean isPastRating, boolean isSectionHeader) {
        super();
        this.ownRating = ownRating;
        this.isPastRating = isPastRating;
        this.isSectionHeader = isSectionHeader;
    }
    
    @org.jetbrains.annotations.NotNull()
    public com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating getOwnRating() {
        return ownRating;
    }
    
    public boolean isPastRating() {
        return isPastRating;
    }
    
    public boolean isSectionHeader() {
        return isSectionHeader;
    }
    
    @java.lang.Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object p0) {
        if (this != p0) {
            if (p0 instanceof CombinedRating) {
                CombinedRating other = (CombinedRating) p0;
                // The OwnRating is compared with its own equals, and the two flags are compared by
                // value.
                if (Objects.equals(ownRating, other.ownRating) && isPastRating == other.isPastRating
                        && isSectionHeader == other.isSectionHeader) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    @java.lang.Override()
    public int hashCode() {
        // Combines the fields in declaration order with multiplier 31; for an ownRating hash h
        // that is past and not a header, the result is (h*31+1)*31+0.
        int result = (ownRating != null ? ownRating.hashCode() : 0) * 31;
        result = (result + (isPastRating ? 1 : 0)) * 31;
        return result + (isSectionHeader ? 1 : 0);
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public java.lang.String toString() {
        return "CombinedRating(ownRating=" + ownRating + ", isPastRating=" + isPastRating + ", isSectionHeader=" + isSectionHeader + ")";
    }
}
