/*
 * Immutable carrier of a company code id, an OEM id and a user id, which UserMappingKt turns into
 * a User.
 */
package com.torvatec.chargenow.user;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class UserParameters {

    @NotNull private final String companyCodeId;
    @NotNull private final String oemId;
    @NotNull private final String userId;

    /**
     * Argument order is companyCodeId, oemId, userId, the reverse of User's constructor; swapping
     * strings here silently yields a wrong User.
     */
    public UserParameters(@NotNull String companyCodeId, @NotNull String oemId, @NotNull String userId) {
        this.companyCodeId = companyCodeId;
        this.oemId = oemId;
        this.userId = userId;
    }

    @NotNull
    public final String getCompanyCodeId() {
        return this.companyCodeId;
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
        return "UserParameters(companyCodeId=" + this.companyCodeId + ", oemId=" + this.oemId + ", userId=" + this.userId + ")";
    }

    /**
     * Hashes in field order starting with companyCodeId, so the result differs from User's hash
     * for the same values: companyCodeId "c", oemId "b" and userId "a" give (99*31+98)*31+97 =
     * 98274.
     */
    public int hashCode() {
        String value = this.companyCodeId;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.oemId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.userId;
        return result + (value != null ? value.hashCode() : 0);
    }

    /**
     * Equal only when all three ids match pairwise, compared null-safely.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof UserParameters) {
                UserParameters parameters = (UserParameters) other;
                if (Intrinsics.areEqual(this.companyCodeId, parameters.companyCodeId) && Intrinsics.areEqual(this.oemId, parameters.oemId) && Intrinsics.areEqual(this.userId, parameters.userId)) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }
}
