/*
 * Distance pair from JSON: private display text and a public numeric value that defaults to 0.
 */
package com.torvatec.chargenow.data.mapdirections

import com.google.gson.annotations.SerializedName

data class GDADistance(@SerializedName("text") private val text: String? = null,
                       @SerializedName("value") val value: Int = 0)
