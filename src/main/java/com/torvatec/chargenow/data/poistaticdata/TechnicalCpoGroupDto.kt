/*
 * Gson model read from dcsTcpoGroupName, preferredPartnerStatus and dcsTcpoIds; mapOperator trims
 * its name.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class TechnicalCpoGroupDto(
    @SerializedName("dcsTcpoGroupName") val name: String,
    @SerializedName("preferredPartnerStatus") val isPreferredPartner: Boolean,
    @SerializedName("dcsTcpoIds") val ids: List<String>
)
