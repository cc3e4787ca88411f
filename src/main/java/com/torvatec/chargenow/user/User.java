/*
 * Immutable value holding a user's id, OEM id and company code, with equality and hashing over all
 * three strings.
 */
package com.torvatec.chargenow.user;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value object representing a user.
 *
 * @property userId id of the user.
 * @property oemId OEM-ID of the user.
 * @property companyCode company ID of the user.
 */
public final class User {

    @NotNull private final String userId;
    @NotNull private final String oemId;
    @NotNull private final String companyCode;

    public User(@NotNull String userId, @NotNull String oemId, @NotNull String companyCode) {
        this.userId = userId;
        this.oemId = oemId;
        this.companyCode = companyCode;
    }

    @NotNull
    public final String getCompanyCode() {
        return this.companyCode;
    }

    @NotNull
    public final String getOemId() {
        return this.oemId;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    @NotNull
    public String toString() {
        return "User(userId=" + this.userId + ", oemId=" + this.oemId + ", companyCode=" + this.companyCode + ")";
    }

    public int hashCode() {
        String value = this.userId;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.oemId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.companyCode;
        return result + (value != null ? value.hashCode() : 0);
    }

    /**
     * Two users are equal when all three fields match; Intrinsics.areEqual compares null-safely,
     * and the identity check short-circuits comparing an object with itself.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof User) {
                User user = (User) other;
                if (Intrinsics.areEqual(this.userId, user.userId) && Intrinsics.areEqual(this.oemId, user.oemId) && Intrinsics.areEqual(this.companyCode, user.companyCode)) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }
}
