/*
 * One price component from Gson: a price, a step size read from step_size, and a PricingType.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

data class PriceComponentDto(

    @SerializedName("price")
    val price: Double,

    @SerializedName("step_size")
    val stepSize: Int,

    @SerializedName("type")
    val type: PricingType
)
