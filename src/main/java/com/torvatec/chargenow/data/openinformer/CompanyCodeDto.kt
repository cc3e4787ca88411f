/*
 * Carries a company's name and phone number, read by Gson from the JSON keys name and phone.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

data class CompanyCodeDto(
        @SerializedName("name")
        val companyName: String?,
        @SerializedName("phone")
        val phoneNumber: String?
)
