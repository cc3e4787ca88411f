/*
 * Holds one invoice as Gson parses it: a period bounded by two Long timestamps, a gross amount
 * with its currency and country codes, and an InvoiceType.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

data class Invoice(

    @SerializedName("id")
    val id: String,

    @SerializedName("periodStart")
    val periodStart: Long,

    @SerializedName("periodEnd")
    val periodEnd: Long,

    @SerializedName("currencyCode")
    val currencyCode: String,

    @SerializedName("countryCode")
    val countryCode: String,

    @SerializedName("grossAmount")
    val grossAmount: Double,

    @SerializedName("type")
    val type: InvoiceType
)
