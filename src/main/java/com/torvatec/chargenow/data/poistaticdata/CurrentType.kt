/*
 * Gson enum whose values read from the JSON names AC, DC and UNKNOWN.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

enum class CurrentType {
    @SerializedName("AC")
    AC,
    @SerializedName("DC")
    DC,
    @SerializedName("UNKNOWN")
    UNKNOWN
}
