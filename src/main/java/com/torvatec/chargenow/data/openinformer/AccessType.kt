/*
 * Gson enum of access types; HOME reads and writes the wire value HOME_OWNER, unlike the other
 * two.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

@Suppress("GDAObjectPropertyName")
enum class AccessType {
    @SerializedName("PUBLIC")
    PUBLIC,
    @SerializedName("HOME_OWNER")
    HOME,
    @SerializedName("WORK")
    WORK
}
