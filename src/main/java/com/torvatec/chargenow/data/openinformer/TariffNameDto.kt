/*
 * Carries a tariff's full name and short name, both declared as non-null strings read from JSON.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

data class TariffNameDto(
        @SerializedName("name")
        val name: String,
        @SerializedName("shortName")
        val shortName: String
)
