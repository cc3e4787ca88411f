/*
 * Request body carrying one card number under the cardNumber JSON key.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

data class CardActivationRequest(@SerializedName("cardNumber") private val cardNumber: String)
