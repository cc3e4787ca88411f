/*
 * Immutable value describing one rating the user has submitted: a name, an address, the underlying
 * PoolRating and whether it counts as a past rating. equals, hashCode and toString cover all four
 * fields. The companion builds a filler instance, which the adapter places inside section-header
 * rows.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings;

import java.util.Date;
import java.util.Objects;

public final class OwnRating {
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String address;
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String name;
    @org.jetbrains.annotations.NotNull()
    private final com.torvatec.chargenow.poolrating.PoolRating poolRating;
    private final boolean isPastRating;
    @org.jetbrains.annotations.NotNull()
    public static final com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating.OwnRatingCompanion Companion = new OwnRatingCompanion();
    
    /**
     * The parameter order is name then address, the reverse of the field declarations, so callers
     * must pass the name first or the two strings swap silently.
     */
    public OwnRating(@org.jetbrains.annotations.NotNull()
    java.lang.String name, @org.jetbrains.annotations.NotNull()
    java.lang.String address, @org.jetbrains.annotations.NotNull()
    com.torvatec.chargenow.poolrating.PoolRating poolRating, boolean isPastRating) {
        super();
        this.name = name;
        this.address = address;
        this.poolRating = poolRating;
        this.isPastRating = isPastRating;
    }
    
    @org.jetbrains.annotations.NotNull()
    public java.lang.String getAddress() {
        return address;
    }
    
    @org.jetbrains.annotations.NotNull()
    public java.lang.String getName() {
        return name;
    }
    
    @org.jetbrains.annotations.NotNull()
    public com.torvatec.chargenow.poolrating.PoolRating getPoolRating() {
        return poolRating;
    }
    
    public boolean isPastRating() {
        return isPastRating;
    }
    
    @java.lang.Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object p0) {
        if (this != p0) {
            if (p0 instanceof OwnRating) {
                OwnRating other = (OwnRating) p0;
                // Two ratings match only if both strings, the PoolRating (by its own equals) and
                // the past flag all agree; the adapter's removeRating relies on this to find the
                // row to drop.
                if (Objects.equals(name, other.name) && Objects.equals(address, other.address)
                        && Objects.equals(poolRating, other.poolRating) && isPastRating == other.isPastRating) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    @java.lang.Override()
    public int hashCode() {
        // Folds name, address and poolRating hashes and then the flag, multiplying by 31 after
        // each step, which mirrors the fields that equals compares.
        int result = (name != null ? name.hashCode() : 0) * 31;
        result = (result + (address != null ? address.hashCode() : 0)) * 31;
        result = (result + (poolRating != null ? poolRating.hashCode() : 0)) * 31;
        return result + (isPastRating ? 1 : 0);
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public java.lang.String toString() {
        return "OwnRating(name=" + name + ", address=" + address + ", poolRating=" + poolRating + ", isPastRating=" + isPastRating + ")";
    }
    
    /**
     * Static holder reached through the Companion field; its private constructor leaves that
     * single instance as the only one.
     */
    public static final class OwnRatingCompanion {
        
        private OwnRatingCompanion() {
            super();
        }
        
        @org.jetbrains.annotations.NotNull()
        public final com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating createEmpty() {
            return new OwnRating("", "", new com.torvatec.chargenow.poolrating.PoolRating("", "", 0, new Date()), false);
        }
    }
}
