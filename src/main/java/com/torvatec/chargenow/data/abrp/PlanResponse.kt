/*
 * Describes the JSON reply to a route-planning request as nested data classes that Gson fills by
 * their SerializedName keys. A response wraps one plan, the plan holds a list of routes, each
 * route holds ordered steps, and a step may carry a list of path points. Data only flows downward
 * through these types. Only Step has behaviour: it turns its optional path into map coordinates
 * and prints a shortened form of itself.
 */
package com.torvatec.chargenow.data.abrp

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * This is the top-level reply, and failReason is the only nullable property. Gson fills fields by
 * reflection rather than through the constructor, so a key missing from the JSON can still leave a
 * non-null property such as plan or metadata set to null at runtime.
 */
data class PlanResponse(
    @SerializedName("result")
    val plan: Plan,
    @SerializedName("status")
    val status: String,
    @SerializedName("metadata")
    val metadata: Metadata,
    @SerializedName("fail_reason")
    val failReason: String?
) {
    /**
     * The properties planUuid and amenityBreakStatus are declared nullable, while routes, carModel
     * and pathIndices are not. pathIndices keeps the raw string keys from the JSON, each paired
     * with an Int.
     */
    data class Plan(
        @SerializedName("routes")
        val routes: List<Route>,
        @SerializedName("plan_uuid")
        val planUuid: String?,
        @SerializedName("car_model")
        val carModel: String,
        @SerializedName("amenity_status")
        val amenityBreakStatus: String?,
        @SerializedName("path_indices")
        val pathIndices: Map<String, Int>
    )

    /**
     * These are totals for one whole route, in the same integer units that each step uses.
     * isOriginal and isValid are nullable Booleans, so an absent key stays null rather than false,
     * and callers must treat null separately.
     */
    data class Route(
        @SerializedName("steps")
        val steps: List<Step>,
        @SerializedName("total_dist")
        val totalDistance: Int,
        @SerializedName("total_charge_duration")
        val totalChargeDuration: Int,
        @SerializedName("total_drive_duration")
        val totalDriveDuration: Int,
        @SerializedName("average_consumption")
        val averageConsumption: Double,
        @SerializedName("is_original_route")
        val isOriginal: Boolean?,
        @SerializedName("is_valid_route")
        val isValid: Boolean?,
    )

    /**
     * One entry of a route. The many is_* flags are copied from the JSON as they are, and nothing
     * here checks that they agree with each other. Only the properties typed with ? are declared
     * as possibly absent.
     */
    data class Step(
        @SerializedName("name")
        val name: String,
        @SerializedName("id")
        val waypointChargerId: Int,
        @SerializedName("lat")
        val latitude: Double,
        @SerializedName("lon")
        val longitude: Double,
        @SerializedName("utc_offset")
        val utcOffset: Int,
        @SerializedName("wp_type")
        val waypointType: Int,
        @SerializedName("is_charger")
        val isCharger: Boolean,
        @SerializedName("is_station")
        val isStation: Boolean?,
        @SerializedName("is_end_station")
        val isEndStation: Boolean?,
        @SerializedName("is_waypoint")
        val isWaypoint: Boolean,
        @SerializedName("is_new_waypoint")
        val isNewWaypoint: Boolean,
        @SerializedName("waypoint_idx")
        val waypointIndex: Int,
        @SerializedName("is_amenity_charger")
        val isAmenityCharger: Boolean,
        @SerializedName("is_destcharger")
        val isDestCharger: Boolean,
        @SerializedName("arrival_perc")
        val arrivalPercentage: Float,
        @SerializedName("departure_perc")
        val departurePercentage: Float,
        @SerializedName("departure_duration")
        val departureDuration: Int,
        @SerializedName("departure_dist")
        val departureDistance: Int,
        @SerializedName("departure_time")
        val departureTime: Long?,
        @SerializedName("arrival_dist")
        val arrivalDistance: Int,
        @SerializedName("arrival_duration")
        val arrivalDuration: Int,
        @SerializedName("max_speed")
        val maxSpeed: Double,
        @SerializedName("is_mod_speed")
        val isModSpeed: Boolean,
        @SerializedName("is_valid_step")
        val isValidStep: Boolean,
        @SerializedName("region")
        val region: String,
        @SerializedName("drive_duration")
        val driveDuration: Int,
        @SerializedName("wait_duration")
        val waitDuration: Int,
        @SerializedName("drive_dist")
        val driveDistance: Int,
        @SerializedName("charge_duration")
        val chargeDuration: Int,
        @SerializedName("stay_duration")
        val stayDuration: Int,
        @SerializedName("charge_energy")
        val chargeEnergy: Float?,
        @SerializedName("charge_cost")
        val chargeCost: Double?,
        @SerializedName("charge_cost_currency")
        val chargeCostCurrency: String?,
        @SerializedName("charger")
        val charger: ChargerResponse.Charger?,
        @SerializedName("charger_type")
        val chargerType: OutletType?,
        @SerializedName("path")
        val path: List<PathElement>?
    ) {
        // Maps the path to Maps LatLng values in the same order, and returns an empty list when
        // path is null. LatLng clamps latitude into -90..90 and wraps longitude, so a point (95.0,
        // 190.0) becomes (90.0, -170.0) rather than failing.
        fun getLatLngPath(): List<LatLng> {
            return path?.mapNotNull { pathElement ->
                try {
                    LatLng(pathElement.latitude, pathElement.longitude)
                } catch (e: Exception) {
                    null
                }
            } ?: emptyList()
        }

        // Leaves out coordinates, region, charger details and the path
        override fun toString(): String {
            return "Step(name='$name', waypointChargerID=$waypointChargerId, waypointType=$waypointType, " +
                "isCharger=$isCharger, isStation=$isStation, isEndStation=$isEndStation, isWaypoint=$isWaypoint, " +
                "isNewWaypoint=$isNewWaypoint, waypointIndex=$waypointIndex, isAmenityCharger=$isAmenityCharger, " +
                "isDestCharger=$isDestCharger, arrivalPercentage=$arrivalPercentage, " +
                "departurePercentage=$departurePercentage, departureDuration=$departureDuration, " +
                "departureDistance=$departureDistance, arrivalDistance=$arrivalDistance, " +
                "arrivalDuration=$arrivalDuration, maxSpeed=$maxSpeed, isValidStep=$isValidStep, " +
                "driveDuration=$driveDuration, waitDuration=$waitDuration, driveDistance=$driveDistance, " +
                "chargeDuration=$chargeDuration, chargeCost=$chargeCost, chargeCostCurrency=$chargeCostCurrency)"
        }
    }

    /**
     * One sampled point of a step's path, with the estimated state of charge at that point. It has
     * no SerializedName keys, so Gson matches JSON keys to these property names exactly unless a
     * naming policy is configured.
     */
    data class PathElement(
        val latitude: Double,
        val longitude: Double,
        val estimatedStateOfChargePercentage: Float
    )
}
