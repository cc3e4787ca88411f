/*
 * A two-state validity flag, VALID or EXPIRED, parsed by Gson.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

enum class ValidityStatus {
    @SerializedName("VALID")
    VALID,

    @SerializedName("EXPIRED")
    EXPIRED
}
