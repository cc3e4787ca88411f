/*
 * Gson enum; the JSON name NOPAYMENT reads as NO_PAYMENT, which mapPoi checks.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

enum class PaymentMethod {
    @SerializedName("CONTRACT")
    CONTRACT,
    @SerializedName("DIRECT")
    DIRECT,
    @SerializedName("NOPAYMENT")
    NO_PAYMENT,
    @SerializedName("UNKNOWN")
    UNKNOWN
}
