/*
 * Gson enum tagging each pool location; mapPoi picks the POI-tagged one first.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

enum class AreaType {
    @SerializedName("ENTRY")
    ENTRY,
    @SerializedName("EXIT")
    EXIT,
    @SerializedName("POI")
    POI,
    @SerializedName("UNKNOWN")
    UNKNOWN
}
