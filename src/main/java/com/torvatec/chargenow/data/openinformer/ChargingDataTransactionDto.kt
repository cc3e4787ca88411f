/*
 * Holds one charging transaction as Gson reads it from JSON, with several properties renamed from
 * their keys, such as duration to durationInMinutes, country to countryCode and address to street.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

/**
 * Only timestamp and currentType are declared non-null, but Gson builds the object without this
 * constructor, so a missing timestamp reads as 0 and a missing typeOfCurrent as null.
 */
data class ChargingDataTransactionDto(
        @SerializedName("contractId")
        val contractId: String?,
        @SerializedName("contractName")
        val contractName: String?,
        @SerializedName("timestamp")
        val timestamp: Long,
        @SerializedName("duration")
        val durationInMinutes: Double?,
        @SerializedName("kWh")
        val kWh: Double?,
        @SerializedName("typeOfCurrent")
        val currentType: CurrentType,
        @SerializedName("location")
        val location: String?,
        @SerializedName("city")
        val city: String?,
        @SerializedName("country")
        val countryCode: String?,
        @SerializedName("postalCode")
        val postalCode: String?,
        @SerializedName("address")
        val street: String?,
        @SerializedName("grossAmount")
        val grossAmount: Double?,
        @SerializedName("currency")
        val currency: String?,
        @SerializedName("category")
        val category: AccessType?
)
