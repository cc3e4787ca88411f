/*
 * Gson-mapped named group of ids carrying a preferred-partner flag, each field bound to a JSON
 * key.
 */
package com.torvatec.chargenow.data.cpo

import com.google.gson.annotations.SerializedName

data class TechnicalCpoGroupEntity(
    @SerializedName("name")
    val name: String,
    @SerializedName("isPreferredPartner")
    val isPreferredPartner: Boolean,
    @SerializedName("ids")
    val ids: List<String>,
)
