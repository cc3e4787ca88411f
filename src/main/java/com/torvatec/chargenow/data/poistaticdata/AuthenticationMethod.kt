/*
 * Gson enum of authentication methods, where some JSON names differ from the constant names.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

public enum class AuthenticationMethod {

    /**
     * JSON writes NOAUTHENTICATION and PLUGNCHARGE without underscores, so these annotations make
     * them match.
     */
    @SerializedName("NOAUTHENTICATION")
    NO_AUTHENTICATION,

    @SerializedName("PLUGNCHARGE")
    PLUG_AND_CHARGE,

    @SerializedName("RFID")
    RFID,

    @SerializedName("REMOTE")
    REMOTE,

    @SerializedName("UNKNOWN")
    UNKNOWN
}
