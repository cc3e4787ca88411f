/*
 * Gson-filled promo code with private setters. message and status are lateinit, so reading either
 * when the JSON lacked it throws UninitializedPropertyAccessException, while the other fields fall
 * back to null.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

/**
 * POJO that represents a promo code
 */
class PromoCode {
    @SerializedName("code")
    var code: String? = null
        private set
    @SerializedName("message")
    lateinit var message: String
        private set
    @SerializedName("status")
    lateinit var status: ValidityStatus
        private set
    @SerializedName("value")
    var value: Float? = null
        private set
    @SerializedName("unit")
    var unit: TariffUnitType? = null
        private set
    @SerializedName("currencyCode")
    var currencyCode: String? = null
        private set
}
