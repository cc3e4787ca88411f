/*
 * Holds a customer's first name, last name and optional country code as Gson reads them from the
 * nested address object.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

data class CustomerAddressDto(
        @SerializedName("firstName")
        val firstName: String,
        @SerializedName("lastName")
        val lastName: String,
        @SerializedName("countryCode")
        val countryCode: String?
)
