/*
 * Immutable address value with first name, last name and an optional country code, compared and
 * hashed over all three fields so that UserProfile can build its own equality on it.
 */
package com.torvatec.chargenow.user;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value object representing an address.
 *
 * @property firstName the first name of the user.
 * @property lastName the last name of the user.
 * @property countryCode an optional country code if known
 */
public final class UserAddress {

    @NotNull
    private final String firstName;
    @NotNull
    private final String lastName;
    /**
     * May be null; getCountryCode passes the null through, and toString prints it as "null".
     */
    @Nullable
    private final String countryCode;

    public UserAddress(@NotNull String firstName, @NotNull String lastName, @Nullable String countryCode) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.countryCode = countryCode;
    }

    @Nullable
    public final String getCountryCode() {
        return this.countryCode;
    }

    @NotNull
    public final String getFirstName() {
        return this.firstName;
    }

    @NotNull
    public final String getLastName() {
        return this.lastName;
    }

    @NotNull
    public String toString() {
        return "UserAddress(firstName=" + this.firstName + ", lastName=" + this.lastName + ", countryCode=" + this.countryCode + ")";
    }

    /**
     * Uses the same multiplier-31 scheme as User; a null countryCode adds 0, so firstName "a" and
     * lastName "b" with no country code give (97*31+98)*31 = 96255.
     */
    public int hashCode() {
        String value = this.firstName;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.lastName;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.countryCode;
        return result + (value != null ? value.hashCode() : 0);
    }

    /**
     * A null countryCode equals only another null countryCode, because Intrinsics.areEqual treats
     * two nulls as equal and a null against a value as unequal.
     */
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof UserAddress) {
                UserAddress address = (UserAddress) other;
                if (Intrinsics.areEqual(this.firstName, address.firstName) && Intrinsics.areEqual(this.lastName, address.lastName) && Intrinsics.areEqual(this.countryCode, address.countryCode)) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }
}
