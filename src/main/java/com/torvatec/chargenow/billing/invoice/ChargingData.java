/*
 * Holds one charging session as an immutable value: contract, start time, duration, energy,
 * current type, place, price and access category. All fields are final and are set once by the
 * constructor. Only typeOfCurrent is checked for null; the other references may be null, and the
 * numbers may hold any value. equals, hashCode and toString cover every field, so two instances
 * with the same data behave as the same key in sets and maps.
 */
package com.torvatec.chargenow.billing.invoice;

import kotlin.jvm.internal.Intrinsics;

import com.torvatec.chargenow.data.openinformer.AccessType;
import com.torvatec.chargenow.data.openinformer.CurrentType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChargingData {
    @Nullable
    private final String contractId;

    @Nullable
    private final String contractName;

    /**
     * Stored as given; this class applies no unit or time zone to it.
     */
    private final long timestamp;

    /**
     * Kept as the whole int supplied; nothing here rounds or checks it.
     */
    private final int durationInMinutes;

    /**
     * equals compares this with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
     */
    private final double kWh;

    /**
     * The only field the constructor rejects when null.
     */
    @NotNull
    private final CurrentType typeOfCurrent;

    @Nullable
    private final String location;

    @Nullable
    private final String city;

    @Nullable
    private final String countryCode;

    @Nullable
    private final String postalCode;

    @Nullable
    private final String street;

    /**
     * Kept as a double beside the separate currency code; this class does no rounding or
     * conversion.
     */
    private final double grossAmount;

    @Nullable
    private final String currency;

    @Nullable
    private final AccessType category;

    public ChargingData(@Nullable String contractId, @Nullable String contractName, long timestamp,
                        int durationInMinutes, double kWh, @NotNull CurrentType typeOfCurrent,
                        @Nullable String location, @Nullable String city, @Nullable String countryCode,
                        @Nullable String postalCode, @Nullable String street, double grossAmount,
                        @Nullable String currency, @Nullable AccessType category) {
        // Throws at once on a null typeOfCurrent, so getTypeOfCurrent can promise a non-null
        // value; the other reference arguments are stored even when null.
        Intrinsics.checkNotNullParameter(typeOfCurrent, "typeOfCurrent");
        this.contractId = contractId;
        this.contractName = contractName;
        this.timestamp = timestamp;
        this.durationInMinutes = durationInMinutes;
        this.kWh = kWh;
        this.typeOfCurrent = typeOfCurrent;
        this.location = location;
        this.city = city;
        this.countryCode = countryCode;
        this.postalCode = postalCode;
        this.street = street;
        this.grossAmount = grossAmount;
        this.currency = currency;
        this.category = category;
    }

    @Nullable
    public final AccessType getCategory() {
        return this.category;
    }

    @Nullable
    public final String getCity() {
        return this.city;
    }

    @Nullable
    public final String getContractId() {
        return this.contractId;
    }

    @Nullable
    public final String getContractName() {
        return this.contractName;
    }

    @Nullable
    public final String getCountryCode() {
        return this.countryCode;
    }

    @Nullable
    public final String getCurrency() {
        return this.currency;
    }

    public final int getDurationInMinutes() {
        return this.durationInMinutes;
    }

    public final double getGrossAmount() {
        return this.grossAmount;
    }

    public final double getKWh() {
        return this.kWh;
    }

    @Nullable
    public final String getLocation() {
        return this.location;
    }

    @Nullable
    public final String getPostalCode() {
        return this.postalCode;
    }

    @Nullable
    public final String getStreet() {
        return this.street;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @NotNull

    public final CurrentType getTypeOfCurrent() {
        return this.typeOfCurrent;
    }

    /**
     * Identity returns true at once; otherwise other must be a ChargingData whose every field
     * matches.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ChargingData) {
                ChargingData data = (ChargingData) other;
                // References are compared with null-safe areEqual and the two doubles with
                // Double.compare, in declaration order; the first mismatch ends the chain and
                // gives false.
                if (Intrinsics.areEqual(this.contractId, data.contractId)
                        && Intrinsics.areEqual(this.contractName, data.contractName)
                        && this.timestamp == data.timestamp && this.durationInMinutes == data.durationInMinutes
                        && Double.compare(this.kWh, data.kWh) == 0
                        && Intrinsics.areEqual(this.typeOfCurrent, data.typeOfCurrent)
                        && Intrinsics.areEqual(this.location, data.location)
                        && Intrinsics.areEqual(this.city, data.city)
                        && Intrinsics.areEqual(this.countryCode, data.countryCode)
                        && Intrinsics.areEqual(this.postalCode, data.postalCode)
                        && Intrinsics.areEqual(this.street, data.street)
                        && Double.compare(this.grossAmount, data.grossAmount) == 0
                        && Intrinsics.areEqual(this.currency, data.currency)
                        && Intrinsics.areEqual(this.category, data.category)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order as result * 31 + fieldHash, using 0 for null, so it
     * covers the same fields as equals. Example: with contractId "a" (hash 97), the first step
     * gives 97 * 31 = 3007 before contractName is added.
     */
    @Override
    public int hashCode() {
        String contractId = this.contractId;
        int result = (contractId != null ? contractId.hashCode() : 0) * 31;
        String contractName = this.contractName;
        // contractName, timestamp, durationInMinutes and kWh are folded in one expression; the
        // trailing * 31 readies result for typeOfCurrent.
        result = ((((result + (contractName != null ? contractName.hashCode() : 0)) * 31
                + Long.hashCode(this.timestamp)) * 31 + this.durationInMinutes) * 31
                + Double.hashCode(this.kWh)) * 31;
        CurrentType typeOfCurrent = this.typeOfCurrent;
        result = (result + (typeOfCurrent != null ? typeOfCurrent.hashCode() : 0)) * 31;
        String location = this.location;
        result = (result + (location != null ? location.hashCode() : 0)) * 31;
        String city = this.city;
        result = (result + (city != null ? city.hashCode() : 0)) * 31;
        String countryCode = this.countryCode;
        result = (result + (countryCode != null ? countryCode.hashCode() : 0)) * 31;
        String postalCode = this.postalCode;
        result = (result + (postalCode != null ? postalCode.hashCode() : 0)) * 31;
        String street = this.street;
        // street and grossAmount are folded together; Double.hashCode works on the bit pattern,
        // which agrees with the Double.compare test in equals.
        result = ((result + (street != null ? street.hashCode() : 0)) * 31 + Double.hashCode(this.grossAmount)) * 31;
        String currency = this.currency;
        result = (result + (currency != null ? currency.hashCode() : 0)) * 31;
        AccessType category = this.category;
        // The last field is added without a trailing * 31, which ends the fold.
        return result + (category != null ? category.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // Lists every field by name in declaration order; null fields print as the text null.
        return "ChargingData(contractId=" + this.contractId + ", contractName=" + this.contractName
                + ", timestamp=" + this.timestamp + ", durationInMinutes=" + this.durationInMinutes
                + ", kWh=" + this.kWh + ", typeOfCurrent=" + this.typeOfCurrent + ", location="
                + this.location + ", city=" + this.city + ", countryCode=" + this.countryCode
                + ", postalCode=" + this.postalCode + ", street=" + this.street + ", grossAmount="
                + this.grossAmount + ", currency=" + this.currency + ", category=" + this.category
                + ")";
    }
}
