package com.torvatec.chargenow.data.abrp

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * Represents a Destination for a Route
 *
 * @property latitude in Decimal Degrees
 * @property longitude in Decimal Degrees
 * @property bearing in Decimal Degrees
 * @property waypointChargerID id of associated charger
 * @property waypointIndex index of this waypoint in route
 * @property chargePower charge power at this waypoint
 * @property chargeTime charge time at waypoint
 * @property chargeToPercentage charge percentage to reach at waypoint
 * @property arriveWithPercentage battery % expected upon arrival
 * @property departureTime scheduled departure time
 */
class Destination(
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("lat")
    val latitude: Double? = null,
    @SerializedName("lon")
    val longitude: Double? = null,
    @SerializedName("bearing")
    val bearing: Double? = null,
    @SerializedName("id")
    val waypointChargerID: Int? = null,
    @SerializedName("waypoint_idx")
    val waypointIndex: Int = 0,
    @SerializedName("charge_power")
    val chargePower: Double? = null,
    @SerializedName("charge_time")
    val chargeTime: Int? = null,
    @SerializedName("charge_to_perc")
    val chargeToPercentage: Double? = null,
    @SerializedName("arrive_perc")
    val arriveWithPercentage: Double? = null,
    @SerializedName("departure_time")
    val departureTime: Long? = null
) {
    /**
     * Every primary-constructor parameter has a default, so Kotlin also emits a no-argument
     * constructor. Gson uses it, leaving absent JSON keys at these defaults: waypointIndex stays 0
     * and the rest stay null. This constructor sets only position and departure time, so address,
     * bearing and all charging fields stay null.
     */
    constructor (latLng: LatLng, departureTime: Long?) : this(
        latitude = latLng.latitude,
        longitude = latLng.longitude,
        departureTime = departureTime
    )

    /**
     * Covers the same eleven fields as equals, in the same order. A null field contributes 0, and
     * waypointIndex is added directly as its Int value.
     */
    override fun hashCode(): Int {
        var result = address?.hashCode() ?: 0
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (bearing?.hashCode() ?: 0)
        result = 31 * result + (waypointChargerID?.hashCode() ?: 0)
        result = 31 * result + waypointIndex
        result = 31 * result + (chargePower?.hashCode() ?: 0)
        result = 31 * result + (chargeTime?.hashCode() ?: 0)
        result = 31 * result + (chargeToPercentage?.hashCode() ?: 0)
        result = 31 * result + (arriveWithPercentage?.hashCode() ?: 0)
        result = 31 * result + (departureTime?.hashCode() ?: 0)
        return result
    }

    /**
     * All eleven fields take part, so two destinations at the same coordinates but with different
     * charge data or departure time are not equal. Two null values of the same field count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Destination) return false

        if (address != other.address) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (bearing != other.bearing) return false
        if (waypointChargerID != other.waypointChargerID) return false
        if (waypointIndex != other.waypointIndex) return false
        if (chargePower != other.chargePower) return false
        if (chargeTime != other.chargeTime) return false
        if (chargeToPercentage != other.chargeToPercentage) return false
        if (arriveWithPercentage != other.arriveWithPercentage) return false
        if (departureTime != other.departureTime) return false

        return true
    }

    /**
     * Lists every field so logs show the full waypoint, including null entries.
     */
    override fun toString(): String =
        "Destination(address=$address, latitude=$latitude, longitude=$longitude, bearing=$bearing, " +
            "waypointChargerID=$waypointChargerID, waypointIndex=$waypointIndex, chargePower=$chargePower, " +
            "chargeTime=$chargeTime, chargeToPercentage=$chargeToPercentage, " +
            "arriveWithPercentage=$arriveWithPercentage, departureTime=$departureTime)"
}
