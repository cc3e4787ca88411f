/*
 * Pairs a language with optional description text for a pool location.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class PoolLocationDescription(@SerializedName("language") val language: String, @SerializedName("text") val text: String?)
