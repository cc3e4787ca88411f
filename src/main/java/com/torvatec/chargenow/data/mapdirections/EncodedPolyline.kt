/*
 * Holds one encoded points string; its setter is private, so only Gson fills it.
 */
package com.torvatec.chargenow.data.mapdirections

import com.google.gson.annotations.SerializedName

class EncodedPolyline {
    @SerializedName("points")
    var points: String? = null
        private set
}
