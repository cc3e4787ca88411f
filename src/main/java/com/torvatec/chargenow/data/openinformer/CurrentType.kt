/*
 * Names the current type of a charging transaction, read by Gson from the strings AC, DC or
 * UNKNOWN.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

enum class CurrentType {
    @SerializedName("AC")
    AC,

    @SerializedName("DC")
    DC,

    @SerializedName("UNKNOWN")
    UNKNOWN
}
