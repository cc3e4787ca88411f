package com.torvatec.chargenow.data.abrp

import com.google.gson.annotations.SerializedName
import com.mapbox.api.directions.v5.g.c1
import com.mapbox.api.directions.v5.g.g1
import com.mapbox.api.directions.v5.g.h1
import com.mapbox.api.directions.v5.g.y0
import h.f.e.a.f.a.a
import h.f.e.a.f.a.b
import h.f.e.a.f.a.d

/**
 * Wrapper for [RouteProgress].
 */
internal data class MapboxRouteProgressContainer(
        @SerializedName("mapbox_route_progress") val routeProgress: RouteProgress
) {
    companion object Factory {
        /**
         * Builds the whole tree in one call, keeping only the fields listed in these nested
         * classes, so Gson writes this reduced shape under "mapbox_route_progress".
         */
        fun create(mapboxRouteProgress: b) = MapboxRouteProgressContainer(RouteProgress.create(mapboxRouteProgress))
    }

    internal data class RouteProgress(
            val currentLegProgress: RouteLegProgress?,
            val route: DirectionsRoute
    ) {
        companion object Factory {
            /**
             * Leg progress may come out null, since its factory accepts null, but the route is
             * required and its factory takes a non-null value.
             */
            fun create(mapboxRouteProgress: b) = RouteProgress(
                    RouteLegProgress.create(mapboxRouteProgress.b()),
                    DirectionsRoute.create(mapboxRouteProgress.g())
            )
        }
    }

    internal data class RouteLegProgress(
            val legIndex: Int,
            val currentStepProgress: RouteStepProgress?
    ) {
        companion object Factory {
            /**
             * A null input yields null instead of throwing, and the nested step progress may also
             * be null.
             */
            fun create(legProgress: a?) =
                    if (legProgress == null) null
                    else RouteLegProgress(legProgress.d(), RouteStepProgress.create(legProgress.a()))
        }
    }

    internal data class RouteStepProgress(
            val stepIndex: Int,
            val distanceTraveled: Float
    ) {
        companion object Factory {
            fun create(stepProgress: d?) =
                    if (stepProgress == null) null
                    else RouteStepProgress(stepProgress.e(), stepProgress.b())
        }
    }

    internal data class DirectionsRoute(
            val legs: List<RouteLeg>?,
            val routeOptions: RouteOptions?
    ) {
        companion object Factory {
            /**
             * Legs stay null when the source list is null instead of becoming an empty list; route
             * options likewise pass null through.
             */
            fun create(mapboxDirectionsRoute: y0) = DirectionsRoute(
                    mapboxDirectionsRoute.g()?.map { RouteLeg.create(it) },
                    RouteOptions.create(mapboxDirectionsRoute.i())
            )
        }
    }

    internal data class RouteLeg(
            val steps: List<LegStep>?
    ) {
        companion object Factory {
            fun create(mapboxRouteLeg: g1) = RouteLeg(mapboxRouteLeg.g()?.map { LegStep.create(it) })
        }
    }

    internal data class LegStep(
            val distance: Double,
            val duration: Double,
            val geometry: String?,
            val mode: String
    ) {
        companion object Factory {
            fun create(mapboxLegStep: c1) = LegStep(
                    mapboxLegStep.d(),
                    mapboxLegStep.f(),
                    mapboxLegStep.i(),
                    mapboxLegStep.n()
            )
        }
    }

    internal data class RouteOptions(
            val geometries: String?
    ) {
        companion object Factory {
            fun create(mapboxRouteOptions: h1?) =
                    if (mapboxRouteOptions == null) null
                    else RouteOptions(mapboxRouteOptions.r())
        }
    }
}
