/*
 * Lists connector types and binds each one to the exact string the service uses, so Gson can map
 * the type field of Outlet onto these constants.
 */
package com.torvatec.chargenow.data.abrp

import com.google.gson.annotations.SerializedName

enum class OutletType {
    @SerializedName("ccs")
    CCS,
    @SerializedName("cee_blue")
    CEE_BLUE,
    @SerializedName("cee_red")
    CEE_RED,
    @SerializedName("cee_purple")
    CEE_PURPLE,
    @SerializedName("chademo")
    CHADEMO,
    @SerializedName("destcharger")
    DESTCHARGER,
    @SerializedName("j1772")
    J1772,
    @SerializedName("nema1450")
    NEMA1450,
    @SerializedName("nema515")
    NEMA515,
    @SerializedName("nema520")
    NEMA520,
    /**
     * The wire name keeps a capital TT, while the constant name is all uppercase.
     */
    @SerializedName("nemaTT30")
    NEMATT30,
    /**
     * Unlike every other entry, this wire name is uppercase, and Gson needs it to match exactly.
     */
    @SerializedName("SC")
    SC,
    @SerializedName("schuko")
    SCHUKO,
    @SerializedName("tesla_ccs")
    TESLA_CCS,
    @SerializedName("type2")
    TYPE2,
    @SerializedName("type2_cable")
    TYPE2_CABLE,
    @SerializedName("type3")
    TYPE3,
    @SerializedName("typeg")
    TYPEG,
    @SerializedName("typee")
    TYPEE
}
