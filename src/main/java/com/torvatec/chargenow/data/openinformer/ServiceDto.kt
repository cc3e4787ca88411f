/*
 * One service on a contract, with an optional card number and a code that Gson leaves null when it
 * is absent.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

data class ServiceDto(
        @SerializedName("cardNumber")
        val cardNumber: String?,
        @SerializedName("code")
        val code: ServiceCodeType?
)
