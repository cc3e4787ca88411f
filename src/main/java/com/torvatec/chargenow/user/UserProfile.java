/*
 * Immutable profile value joining a user id, an AccountType and an optional UserAddress, with
 * equality and hashing over all three.
 */
package com.torvatec.chargenow.user;

import com.torvatec.chargenow.data.openinformer.AccountType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Value object representing a user profile.
 *
 * @property userId the id of the user
 * @property accountType the account type of the user
 * @property address an optional address if known
 */
public final class UserProfile {

    /**
     * Has no getter, yet it still takes part in toString, hashCode and equals, so two profiles
     * that differ only by id are unequal.
     */
    @NotNull
    private final String userId;
    @NotNull
    private final AccountType accountType;
    /**
     * Null when no address is known; equals then requires the other profile's address to be null
     * too.
     */
    @Nullable
    private final UserAddress address;

    public UserProfile(@NotNull String userId, @NotNull AccountType accountType, @Nullable UserAddress address) {
        this.userId = userId;
        this.accountType = accountType;
        this.address = address;
    }

    @NotNull
    public final AccountType getAccountType() {
        return this.accountType;
    }

    @Nullable
    public final UserAddress getAddress() {
        return this.address;
    }

    @NotNull
    public String toString() {
        return "UserProfile(userId=" + this.userId + ", accountType=" + this.accountType + ", address=" + this.address + ")";
    }

    /**
     * Chains the hashes of userId, accountType and address with the multiplier 31; the address
     * part comes from UserAddress.hashCode, and a null address adds 0.
     */
    public int hashCode() {
        String id = this.userId;
        int result = (id != null ? id.hashCode() : 0) * 31;
        AccountType type = this.accountType;
        result = (result + (type != null ? type.hashCode() : 0)) * 31;
        UserAddress userAddress = this.address;
        return result + (userAddress != null ? userAddress.hashCode() : 0);
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof UserProfile) {
                UserProfile profile = (UserProfile) other;
                if (Intrinsics.areEqual(this.userId, profile.userId) && Intrinsics.areEqual(this.accountType, profile.accountType) && Intrinsics.areEqual(this.address, profile.address)) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }
}
