/*
 * Gson model of one pool, which mapPoi turns into a PointOfInterest.Pool. Only id, locations and
 * chargingStations have non-null types. mapPoi needs locations to be non-empty, because when no
 * location is tagged POI it falls back to first(), which throws on an empty list.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class Pool(
    @SerializedName("dcsPoolId") val id: String,
    @SerializedName("incomingPoolId") val incomingId: String?,
    @SerializedName("technicalChargePointOperatorName") val technicalCpoName: String?,
    @SerializedName("open24h") val open24h: Boolean?,
    @SerializedName("access") val accessType: PoolAccessType?,
    @SerializedName("poolPaymentMethods") val paymentMethods: Set<PaymentMethod>?,
    @SerializedName("poolLocationType") val locationType: ParkingType?,
    @SerializedName("timezone") val timezone: String?,
    @SerializedName("poolDescriptions") val descriptions: List<Any>?,
    @SerializedName("poolContacts") val contacts: List<PoolContact>?,
    @SerializedName("poolLocations") val locations: List<PoolLocation>,
    @SerializedName("chargingStations") val chargingStations: List<ChargingStation>,
    @SerializedName("tcpoLogo") val technicalCpoLogoDto: TechnicalCpoLogoDto?
)
