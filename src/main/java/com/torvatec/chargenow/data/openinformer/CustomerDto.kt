/*
 * Combines a customer's user id, account type and nested address, each declared non-null, though
 * Gson does not enforce that.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

data class CustomerDto(
        @SerializedName("userId")
        val userId: String,
        @SerializedName("accountType")
        val accountType: AccountType,
        @SerializedName("address")
        val address: CustomerAddressDto
)
