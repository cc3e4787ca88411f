/*
 * Keeps track of the lines and markers it adds to the GoogleMap so it can recolour or remove them
 * later. addRoute draws or replaces one grey line per preference. selectRoute recolours and
 * restacks all lines and, after setAutoFit(true), moves the camera once to frame the selected
 * line. resetMap removes everything this class added.
 */
package com.torvatec.chargenow.presentation.views.search.routesearch

import android.graphics.Color
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.torvatec.chargenow.navigation.RoutePreference

/**
 * The route search map: start and destination markers and one line per route alternative, the
 * selected one drawn on top in the highlight colour.
 */
class RouteSearchMap(private val map: GoogleMap) {
    /**
     * Holds one line per preference, iterated in insertion order.
     */
    private val routes = LinkedHashMap<RoutePreference, Polyline>()
    private val markers = ArrayList<Marker>()
    private var autoFit = false

    fun addRoute(option: RoutePreference, points: List<LatLng>) {
        // The old line is removed from the map before it is replaced; otherwise it would stay
        // drawn but no longer be tracked.
        routes[option]?.remove()
        // A redrawn line starts grey even if its preference was selected, so selectRoute must be
        // called again to highlight it.
        routes[option] = map.addPolyline(PolylineOptions().addAll(points).color(OTHER_ROUTE_COLOR).width(ROUTE_WIDTH))
    }

    fun selectRoute(option: RoutePreference) {
        routes.forEach { (preference, line) ->
            line.color = if (preference == option) SELECTED_ROUTE_COLOR else OTHER_ROUTE_COLOR
            // The selected line gets zIndex 1 over 0 for the others, so it draws on top where
            // lines overlap.
            line.zIndex = if (preference == option) 1f else 0f
        }
        // For an unknown preference every line turns grey, the camera stays put and autoFit stays
        // pending.
        val selected = routes[option] ?: return
        // LatLngBounds.Builder.build throws when no point was included, so a line with no points
        // skips the fit and leaves it pending.
        if (autoFit && selected.points.isNotEmpty()) {
            val bounds = LatLngBounds.Builder()
            selected.points.forEach { bounds.include(it) }
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), FIT_PADDING))
            // The flag is reset so later selections keep the user's camera.
            autoFit = false
        }
    }

    fun resetMap() {
        routes.values.forEach { it.remove() }
        routes.clear()
        markers.forEach { it.remove() }
        markers.clear()
    }

    /** The next selected route is fitted into view once. */
    fun setAutoFit(autoFit: Boolean) {
        this.autoFit = autoFit
    }

    fun showLocationMarker(position: LatLng) {
        // Each call adds another marker; none are replaced until resetMap.
        markers.add(map.addMarker(MarkerOptions().position(position)))
    }

    fun showSelectedMarker(position: LatLng) {
        // zIndex 1 draws this marker above the location marker.
        markers.add(map.addMarker(MarkerOptions().position(position).zIndex(1f)))
    }

    private companion object {
        /**
         * The hex literal is beyond Int range and is a Long, hence toInt.
         */
        const val SELECTED_ROUTE_COLOR = 0xFF1E88E5.toInt()
        val OTHER_ROUTE_COLOR = Color.GRAY
        const val ROUTE_WIDTH = 12f
        /**
         * The padding is in pixels, kept between the route bounds and the map edge.
         */
        const val FIT_PADDING = 64
    }
}
