/*
 * Links a user id to a company code id and an OEM id, all three non-null strings that Gson maps
 * under matching JSON keys.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

data class CustomerOemInfoDto(
        @SerializedName("companyCodeId")
        val companyCodeId: String,
        @SerializedName("oemId")
        val oemId: String,
        @SerializedName("userId")
        val userId: String
)
