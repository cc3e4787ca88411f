/*
 * Builds a Gson-serializable route step from a plan Step, keeping the waypoint index only for
 * steps that are waypoints.
 */
package com.torvatec.chargenow.trip.planning

import com.torvatec.chargenow.data.abrp.PlanResponse.Step
import com.google.gson.annotations.SerializedName

data class RouteStep(
    @SerializedName("id")
    val waypointId: Int? = null,
    @SerializedName("waypoint_idx")
    val waypointIndex: Int? = null
) {
    companion object {
        fun fromStep(step: Step): RouteStep {
            return if (step.isWaypoint) {
                RouteStep(
                    waypointId = step.waypointChargerId,
                    waypointIndex = step.waypointIndex
                )
            } else {
                // Non-waypoint steps still carry the charger id but leave waypointIndex null.
                RouteStep(
                    waypointId = step.waypointChargerId
                )
            }
        }
    }
}
