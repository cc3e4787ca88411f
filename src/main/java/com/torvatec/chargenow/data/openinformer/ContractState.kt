/*
 * Gson matches contract states by their exact uppercase JSON strings, and a value not listed here
 * deserializes to null.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

enum class ContractState {
    @SerializedName("ACTIVE")
    ACTIVE,

    @SerializedName("INACTIVE")
    INACTIVE,

    @SerializedName("LOCKED")
    LOCKED,

    @SerializedName("EXPIRED")
    EXPIRED
}
