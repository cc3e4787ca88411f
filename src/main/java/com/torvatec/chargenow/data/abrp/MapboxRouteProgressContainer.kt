/*
 * Converts a Mapbox navigation route progress into a tree of plain data classes that hold only
 * selected fields, stored under the Gson key mapbox_route_progress. Conversion runs top-down. The
 * outer create calls RouteProgress.create, which builds the leg progress and the route. Each
 * nested create then reads its own Mapbox object through the aliased imports. Leg progress, step
 * progress and route options become null when the Mapbox value is null, and lists of legs or steps
 * stay null when Mapbox returns none.
 */
package com.torvatec.chargenow.data.abrp

import com.google.gson.annotations.SerializedName
import com.mapbox.api.directions.v5.models.LegStep as c1
import com.mapbox.api.directions.v5.models.RouteLeg as g1
import com.mapbox.api.directions.v5.models.RouteOptions as h1
import com.mapbox.api.directions.v5.models.DirectionsRoute as y0
import com.mapbox.navigation.base.trip.model.RouteLegProgress as a
import com.mapbox.navigation.base.trip.model.RouteProgress as b
import com.mapbox.navigation.base.trip.model.RouteStepProgress as d

/**
 * Wrapper for [RouteProgress].
 */
data class MapboxRouteProgressContainer(
        @SerializedName("mapbox_route_progress") val routeProgress: RouteProgress
) {
    companion object Factory {
        /**
         * This is the entry point: wrapping a Mapbox progress here builds the whole nested tree in
         * one call.
         */
        fun create(mapboxRouteProgress: b) = MapboxRouteProgressContainer(RouteProgress.create(mapboxRouteProgress))
    }

    data class RouteProgress(
            val currentLegProgress: RouteLegProgress?,
            val route: DirectionsRoute
    ) {
        companion object Factory {
            /**
             * The current leg progress may be null, and then the field is null, while the route is
             * always converted.
             */
            fun create(mapboxRouteProgress: b) = RouteProgress(
                    RouteLegProgress.create(mapboxRouteProgress.currentLegProgress),
                    DirectionsRoute.create(mapboxRouteProgress.route)
            )
        }
    }

    data class RouteLegProgress(
            val legIndex: Int,
            val currentStepProgress: RouteStepProgress?
    ) {
        companion object Factory {
            /**
             * A null leg progress gives null rather than an object with default indexes, so
             * readers must null-check.
             */
            fun create(legProgress: a?) =
                    if (legProgress == null) null
                    else RouteLegProgress(legProgress.legIndex, RouteStepProgress.create(legProgress.currentStepProgress))
        }
    }

    data class RouteStepProgress(
            val stepIndex: Int,
            val distanceTraveled: Float
    ) {
        companion object Factory {
            /**
             * The step index and distance traveled are taken as they stand, with no unit
             * conversion.
             */
            fun create(stepProgress: d?) =
                    if (stepProgress == null) null
                    else RouteStepProgress(stepProgress.stepIndex, stepProgress.distanceTraveled)
        }
    }

    data class DirectionsRoute(
            val legs: List<RouteLeg>?,
            val routeOptions: RouteOptions?
    ) {
        companion object Factory {
            /**
             * Each Mapbox leg is mapped in order, so leg indexes from RouteLegProgress still point
             * at the same positions here.
             */
            fun create(mapboxDirectionsRoute: y0) = DirectionsRoute(
                    mapboxDirectionsRoute.legs()?.map { RouteLeg.create(it) },
                    RouteOptions.create(mapboxDirectionsRoute.routeOptions())
            )
        }
    }

    data class RouteLeg(
            val steps: List<LegStep>?
    ) {
        companion object Factory {
            /**
             * Steps keep Mapbox order, so a step index from RouteStepProgress selects the matching
             * LegStep.
             */
            fun create(mapboxRouteLeg: g1) = RouteLeg(mapboxRouteLeg.steps()?.map { LegStep.create(it) })
        }
    }

    data class LegStep(
            val distance: Double,
            val duration: Double,
            val geometry: String?,
            val mode: String
    ) {
        companion object Factory {
            /**
             * Only distance, duration, geometry and mode are copied. The geometry string stays
             * encoded and may be null.
             */
            fun create(mapboxLegStep: c1) = LegStep(
                    mapboxLegStep.distance(),
                    mapboxLegStep.duration(),
                    mapboxLegStep.geometry(),
                    mapboxLegStep.mode()
            )
        }
    }

    data class RouteOptions(
            val geometries: String?
    ) {
        companion object Factory {
            /**
             * Only the geometries setting survives, which tells how LegStep geometry strings are
             * encoded.
             */
            fun create(mapboxRouteOptions: h1?) =
                    if (mapboxRouteOptions == null) null
                    else RouteOptions(mapboxRouteOptions.geometries())
        }
    }
}
