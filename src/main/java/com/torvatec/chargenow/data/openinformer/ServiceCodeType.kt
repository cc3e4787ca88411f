/*
 * Lists the codes a contract service can carry; the JSON strings PAC and PACCERT map to
 * PLUG_AND_CHARGE and PLUG_AND_CHARGE_CERTIFICATE, while the other codes keep their JSON names.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

enum class ServiceCodeType {
    @SerializedName("CARD")
    CARD,

    @SerializedName("IONITY")
    IONITY,

    @SerializedName("VEHICLE")
    VEHICLE,

    @SerializedName("PAC")
    PLUG_AND_CHARGE,

    @SerializedName("PACCERT")
    PLUG_AND_CHARGE_CERTIFICATE
}
