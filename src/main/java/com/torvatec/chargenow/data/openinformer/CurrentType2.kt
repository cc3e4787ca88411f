/*
 * Gson enum for the current kind: DC, or single- or three-phase AC.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

public enum class CurrentType2 {

    @SerializedName("DC")
    DC,

    @SerializedName("AC_1_PHASE")
    AC_1_PHASE,

    @SerializedName("AC_3_PHASE")
    AC_3_PHASE
}
