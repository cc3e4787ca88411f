/*
 * Gson maps the lowercase JSON strings private, business and leasing onto these three account
 * types.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

enum class AccountType {
    @SerializedName("private")
    PRIVATE,

    @SerializedName("business")
    BUSINESS,

    @SerializedName("leasing")
    LEASING
}
