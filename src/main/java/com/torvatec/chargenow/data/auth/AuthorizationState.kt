/*
 * Holds the token reply that IAuthorizationApi.getAuthToken returns, with Gson filling each
 * property from the snake_case key named by the companion constants.
 */
package com.torvatec.chargenow.data.auth

import com.google.gson.annotations.SerializedName

/** Authorization state returned when fetching an authorization token. */
data class AuthorizationState(
    @SerializedName(JSON_TOKEN_TYPE) val tokenType: String,
    @SerializedName(JSON_EXPIRES_IN) val expiresIn: Long,
    @SerializedName(JSON_EXPIRES_ON) val expiresOn: Long,
    @SerializedName(JSON_RESOURCE) val resource: String,
    @SerializedName(JSON_ACCESS_TOKEN) val accessToken: String
) {
    /**
     * Spells out all five properties in declaration order, the same layout the data class would
     * generate.
     */
    override fun toString(): String =
        "AuthorizationState(tokenType=$tokenType, " +
            "expiresIn=$expiresIn, " +
            "expiresOn=$expiresOn, " +
            "resource=$resource, " +
            "accessToken=$accessToken)"

    /**
     * JSON keys of the token reply, snake_case on the wire.
     */
    companion object {
        private const val JSON_TOKEN_TYPE = "token_type"
        private const val JSON_EXPIRES_IN = "expires_in"
        private const val JSON_EXPIRES_ON = "expires_on"
        private const val JSON_RESOURCE = "resource"
        private const val JSON_ACCESS_TOKEN = "access_token"
    }
}
