/*
 * Drives a Google Map for route, stop and amenity display: it builds polyline styles, adds and
 * tracks markers, and moves the camera toward stations, amenities, clusters and route bounds. All
 * animated camera moves pass through animateCameraUpdate, and many of them call restoreMapPadding
 * first so padding starts from a known state. Padding is kept in one MapPadding record, and each
 * side setter changes one field and resends all four, so the other sides carry over. Subclasses
 * supply how routes are cleared and the top and bottom padding used when fitting route bounds.
 */
package com.torvatec.chargenow.feedback;

import android.location.Location;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.data.abrp.Amenity;
import com.torvatec.chargenow.extension.LatLngBoundsUtils;
import com.torvatec.chargenow.feedback.MapMarkerFactory.INSTANCE as MapMarkerFactory;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.availability.Viewport;
import com.torvatec.chargenow.presentation.views.map.map.MapStyleControls;
import com.torvatec.chargenow.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashSet;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * Markers it adds are kept so they can be removed later; amenity markers are held apart from stop,
 * selected and location markers, and resetMap and clearMarkers leave amenity markers in place,
 * which only showAmenities replaces.
 */
abstract class MapController {

    @NotNull protected val googleMap: GoogleMap

    /**
     * Status bar height by default; setTopPadding replaces it, and restoreMapPadding and
     * setMapPaddingTop read it as the base top inset.
     */
    private var topPadding = ResourceHelper.getDimensionPixelSize(R.dimen.status_bar_height)
    /**
     * Keys are the markers placed on the map, values the amenity each one shows; showAmenities
     * empties it after removing every key from the map.
     */
    protected val amenityMarkers = mutableMapOf<Marker, Amenity>()
    /**
     * Holds both station and amenity stop markers; clearMarkers is the only path that removes
     * them.
     */
    private val stopMarkers = mutableListOf<Marker>()
    var selectedMarker: Marker? = null
        private set
    var locationMarker: Marker? = null
        private set

    /**
     * Last padding sent to the map through this class's setters; fitRouteBounds writes map padding
     * directly and leaves this record untouched.
     */
    private var padding: MapPadding
    /**
     * True from the start of animateToRouteBounds until its callback reports finish or cancel; no
     * other camera move changes it.
     */
    var cameraAnimating = false
        private set

    constructor(googleMap: GoogleMap) {
        this.googleMap = googleMap
        padding = MapPadding(0, 0, 0, 0)
    }

    @NotNull
    fun getActiveRouteOptions(): PolylineOptions {
        return PolylineOptions()
            .color(ResourceHelper.getColor(RouteSegmentStyle.ACTIVE.color))
            .width(MapLayoutConstants.routeWidth)
    }

    @NotNull
    fun getDefaultRouteOptions(): PolylineOptions {
        return PolylineOptions()
            .color(ResourceHelper.getColor(RouteSegmentStyle.ACTIVE.color))
            .width(MapLayoutConstants.routeWidth)
    }

    /**
     * Walking legs get the WALKING pattern and z-index 9, the highest z-index in
     * MapLayoutConstants.
     */
    @NotNull
    fun getWalkingRouteOptions(): PolylineOptions {
        return PolylineOptions()
            .color(ResourceHelper.getColor(RouteSegmentStyle.WALKING.color))
            .width(MapLayoutConstants.routeWidth)
            .pattern(RouteSegmentStyle.WALKING.pattern)
            .zIndex(MapLayoutConstants.Z_INDEX_WALKING_ROUTE)
    }

    /**
     * Every point of latLngList is copied into the options; an empty list gives options with no
     * points.
     */
    @NotNull
    fun createSecondaryRouteOptions(@NotNull latLngList: List<LatLng>): PolylineOptions {
        val polylineOptions = PolylineOptions()
            .color(ResourceHelper.getColor(R.color.navigation_secondary))
            .width(MapLayoutConstants.routeWidth)
        polylineOptions.addAll(latLngList)
        return polylineOptions
    }

    /**
     * Takes the north-west and south-east corners of the bounding box of the visible region and
     * pairs them with the current zoom.
     */
    fun getVisibleBounds(): Viewport {
        val visibleRegion = googleMap.projection.visibleRegion
        val bounds = visibleRegion.latLngBounds
        val northwest = LatLngBoundsUtils.northWest(bounds)
        val southeast = LatLngBoundsUtils.southEast(bounds)
        val cameraPosition = googleMap.cameraPosition
        return Viewport(northwest, southeast, cameraPosition.zoom)
    }

    /**
     * Order matters: every polyline is first reset to the INACTIVE look at z-index 0, then each
     * selected pair restyles its polyline with its own style at z-index 1, so a polyline found in
     * both lists ends up with the selected look.
     */
    fun highlightSelectedRoute(@NotNull polyLines: List<Polyline>,
        @NotNull selected: List<Pair<RouteSegmentStyle, Polyline>>) {
        polyLines.forEach {
            it.color = ResourceHelper.getColor(RouteSegmentStyle.INACTIVE.color)
            it.pattern = RouteSegmentStyle.INACTIVE.pattern
            it.zIndex = MapLayoutConstants.Z_INDEX_OTHER_ROUTES
        }
        selected.forEach {
            it.second.color = ResourceHelper.getColor(it.first.color)
            it.second.pattern = it.first.pattern
            it.second.zIndex = MapLayoutConstants.Z_INDEX_SELECTED_ROUTE
        }
    }

    fun resetMap() {
        clearMarkers()
        clearRoutes()
    }

    protected abstract fun clearRoutes()

    fun clearMarkers() {
        removeLocationMarker()
        removeStopMarkers()
        removeSelectedMarker()
    }

    private fun removeLocationMarker() {
        locationMarker?.remove()
        locationMarker = null
    }

    private fun removeSelectedMarker() {
        selectedMarker?.let {
            it.remove()
            selectedMarker = null
        }
    }

    private fun removeStopMarkers() {
        stopMarkers.forEach { it.remove() }
        stopMarkers.clear()
    }

    /**
     * Left and right become 0; top becomes the stored topPadding and bottom the controls margin,
     * unless that side's flag is false, which sets it to 0. Example: restoreMapPadding(bottom =
     * false) gives top = status bar height and bottom = 0.
     */
    fun restoreMapPadding(top: Boolean = true, bottom: Boolean = true) {
        val topPadding = if (top) this.topPadding else 0
        val bottomPadding = if (bottom) MapLayoutConstants.controlsMargin else 0
        padding.left = 0
        padding.top = topPadding
        padding.right = 0
        padding.bottom = bottomPadding
        googleMap.setPadding(padding.left, padding.top, padding.right, padding.bottom)
    }

    protected abstract fun getTopPadding(): Int
    protected abstract fun getBottomPadding(): Int

    /**
     * The map toolbar height is subtracted when shouldAddMapToolbar is true. Example:
     * bottomPadding 900 with a 56 px toolbar gives padding.bottom 844, and with false it stays
     * 900; a value below the toolbar height yields a negative inset.
     */
    fun setMapPaddingBottom(bottomPadding: Int, shouldAddMapToolbar: Boolean = true) {
        val additionalPadding = if (shouldAddMapToolbar) MapLayoutConstants.toolbarHeight else 0
        padding.bottom = bottomPadding - additionalPadding
        googleMap.setPadding(padding.left, padding.top, padding.right, padding.bottom)
    }

    /**
     * Adds the stored topPadding to the given value when shouldAddToolbar is true, e.g. 60 + 24 =
     * 84.
     */
    private fun setMapPaddingTop(topPadding: Int, shouldAddToolbar: Boolean = true) {
        val additionalPadding = if (shouldAddToolbar) this.topPadding else 0
        padding.top = topPadding + additionalPadding
        googleMap.setPadding(padding.left, padding.top, padding.right, padding.bottom)
    }

    private fun setLeftPadding(leftPadding: Int) {
        padding.left = leftPadding
        googleMap.setPadding(padding.left, padding.top, padding.right, padding.bottom)
    }

    private fun setRightPadding(rightPadding: Int) {
        padding.right = rightPadding
        googleMap.setPadding(padding.left, padding.top, padding.right, padding.bottom)
    }

    /**
     * Only stores the value; the map picks it up on the next restoreMapPadding or setMapPaddingTop
     * call.
     */
    fun setTopPadding(topPadding: Int) {
        this.topPadding = topPadding
    }

    /**
     * Each previous amenity marker is removed first, so the map shows one marker per distinct
     * location of the new list; an empty list just clears them.
     */
    fun showAmenities(@NotNull amenityList: List<Amenity>) {
        amenityMarkers.forEach { it.key.remove() }
        amenityMarkers.clear()
        distinctAmenities(amenityList).forEach {
            addAmenityMarker(it)
        }
    }

    /**
     * Sorts by first category, then keeps an amenity only if HashSet.add reports its exact lat/lon
     * as new, so at a shared spot the amenity with the lowest first category wins. sortedWith is
     * stable, so ties keep their input order.
     */
    private fun distinctAmenities(@NotNull amenities: List<Amenity>): List<Amenity> {
        val knownLocations = HashSet<LatLng>()
        return amenities
            .sortedWith(AmenityComparator())
            .filterTo(mutableListOf()) { knownLocations.add(LatLng(it.lat, it.lon)) }
    }

    private fun addAmenityMarker(@NotNull amenity: Amenity) {
        val amenityMarker =
            BitmapDescriptorFactory.fromBitmap(MapMarkerFactory.createCategoryIcon(amenity.categories, 36))
        val position = LatLng(amenity.lat, amenity.lon)
        val mapMarker = googleMap.addMarker(
            MarkerOptions()
                .position(position)
                .icon(amenityMarker)
                .zIndex(MapLayoutConstants.Z_INDEX_AMENITIES)
        )
        // The added marker becomes the key later used to map back to this amenity.
        amenityMarkers[mapMarker] = amenity
    }

    /**
     * Centered, flat icon at z-index 5, tracked in stopMarkers so clearMarkers removes it.
     */
    fun addAmenityStopMarker(@NotNull markerPos: LatLng) {
        val marker = BitmapDescriptorFactory.fromBitmap(MapMarkerFactory.getAmenityAddedIcon())
        val amenityStopMarker = googleMap.addMarker(
            MarkerOptions()
                .position(markerPos)
                .icon(marker)
                .anchor(0.5f, 0.5f)
                .zIndex(MapLayoutConstants.Z_INDEX_STOP)
                .flat(true)
        )
        stopMarkers.add(amenityStopMarker)
    }

    fun addStopMarker(@NotNull markerPos: LatLng) {
        val marker = BitmapDescriptorFactory.fromBitmap(MapMarkerFactory.getStationAddedIcon())
        val stopMarker = googleMap.addMarker(
            MarkerOptions()
                .position(markerPos)
                .icon(marker)
                .anchor(0.5f, 0.5f)
                .zIndex(MapLayoutConstants.Z_INDEX_STOP)
                .flat(true)
        )
        stopMarkers.add(stopMarker)
    }

    /**
     * The marker is returned and not tracked here, so removing it is up to the caller.
     */
    @NotNull
    fun addPoiMarker(@NotNull poiLocation: LatLng): Marker {
        return googleMap.addMarker(
            MarkerOptions()
                .position(poiLocation)
                .icon(BitmapDescriptorFactory.fromBitmap(MapMarkerFactory.getRouteEndIconAlt()))
                .anchor(MapLayoutConstants.ANCHOR_X_CENTER, MapLayoutConstants.ANCHOR_Y_BOTTOM)
                .zIndex(MapLayoutConstants.Z_INDEX_SEARCH_POI))
    }

    /**
     * A null position returns before anything changes and keeps any existing selected marker;
     * otherwise the old marker is removed, so this method leaves at most one.
     */
    fun showSelectedMarker(locationPosition: LatLng?) {
        locationPosition ?: return
        removeSelectedMarker()
        val markerIcon = BitmapDescriptorFactory.fromBitmap(
            MapMarkerFactory.getRouteEndIcon()
        )
        selectedMarker = googleMap.addMarker(
            MarkerOptions()
                .position(locationPosition)
                .icon(markerIcon)
                .anchor(MapLayoutConstants.ANCHOR_X_CENTER, MapLayoutConstants.ANCHOR_Y_BOTTOM)
                .zIndex(MapLayoutConstants.Z_INDEX_SELECTED_ROUTE_POINT)
        )
    }

    /**
     * Same null rule and replacement as showSelectedMarker, but the icon is anchored at its centre
     * rather than at 0.8 of its height.
     */
    fun showLocationMarker(locationPosition: LatLng?) {
        locationPosition ?: return
        removeLocationMarker()
        val markerIcon = BitmapDescriptorFactory.fromBitmap(
            MapMarkerFactory.getRouteStartIcon()
        )
        locationMarker = googleMap.addMarker(
            MarkerOptions()
                .position(locationPosition)
                .icon(markerIcon)
                .anchor(MapLayoutConstants.ANCHOR_X_CENTER, MapLayoutConstants.ANCHOR_Y_CENTER)
                .zIndex(MapLayoutConstants.Z_INDEX_SELECTED_ROUTE_POINT)
        )
    }

    /**
     * Bottom padding is set temporarily so the amenity sits in the strip above it, the camera
     * moves, then the previous bottom value is put back with the toolbar flag off so it is not
     * reduced a second time. Example at density 1: 1000 − 64 − 4 − 24 = 908, then minus the
     * toolbar height. Zoom is never lowered: at 15 it becomes 17, at 18 it stays 18.
     */
    fun focusAmenity(@NotNull amenity: Marker, mapHeight: Int) {
        val iconSize = ResourceHelper.dpToPx(MapLayoutConstants.PX_AMENITY_ICON_SIZE)
        val iconMargin = ResourceHelper.dpToPx(MapLayoutConstants.PX_CLUSTER_ZOOM)
        val titleMargin = ResourceHelper.dpToPx(MapLayoutConstants.PX_TITLE_BODY_MARGIN_SMALL)
        val cameraBottomPadding = mapHeight - iconSize - iconMargin - titleMargin
        val prevBottomPadding = padding.bottom
        setMapPaddingBottom(cameraBottomPadding)
        val cameraZoom = googleMap.cameraPosition.zoom.takeIf { it >= MapLayoutConstants.PARKING_ZOOM }
            ?: MapLayoutConstants.PARKING_ZOOM
        moveCameraTo(cameraAt(amenity.position, cameraZoom))
        setMapPaddingBottom(prevBottomPadding, false)
    }

    /**
     * Zooms two levels past the current zoom, e.g. 10 to 12, centred on the cluster after default
     * padding is restored.
     */
    fun focusCluster(@NotNull cluster: Marker) {
        val cameraZoom = googleMap.cameraPosition.zoom + MapLayoutConstants.CLUSTER_ZOOM
        animateCameraToCoordinates(cluster.position, cameraZoom)
    }

    /**
     * Always uses zoom 14, whatever the current zoom is.
     */
    fun moveToCoordinates(@NotNull coordinates: LatLng) {
        animateCameraToCoordinates(coordinates, MapLayoutConstants.CAMERA_ZOOM)
    }

    fun moveToLocation(@NotNull location: Location) {
        val coordinateHelper = LatLng(location.latitude, location.longitude)
        moveToCoordinates(coordinateHelper)
    }

    /**
     * Padding is reset, the bottom inset becomes mapHeight minus the marker height (and minus the
     * toolbar height inside setMapPaddingBottom), and padding is reset again right after the
     * camera call. expand picks zoom 17 instead of 14, and a current zoom already at or above that
     * is kept. animate picks the fixed 200 ms duration; otherwise the map's own duration applies.
     */
    fun focusStation(
        @NotNull station: PointOfInterest,
        mapHeight: Int,
        expand: Boolean,
        animate: Boolean
    ) {
        restoreMapPadding()
        val cameraBottomPadding = mapHeight - MapLayoutConstants.markerHeight
        setMapPaddingBottom(cameraBottomPadding)

        val defaultZoom = when {
            expand -> MapLayoutConstants.AMENITY_ZOOM
            else -> MapLayoutConstants.CAMERA_ZOOM
        }
        val cameraZoom = googleMap.cameraPosition.zoom.takeIf { it >= defaultZoom } ?: defaultZoom
        val cameraPosition = cameraAt(station.position, cameraZoom)

        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
        animateCameraUpdate(cameraUpdate, animate)
        restoreMapPadding()
    }

    /**
     * The bounds update uses 20 dp padding, and the insets leave mapHeight (less the toolbar) at
     * the bottom, 60 dp plus the stored top padding at the top and half of 30 dp on each side. An
     * empty point list makes build() throw IllegalStateException, which reaches the caller.
     */
    fun focusRoute(@NotNull routePoints: List<LatLng>, mapHeight: Int) {
        restoreMapPadding()
        val bounds = boundsOf(routePoints).build()
        val boundsUpdate = CameraUpdateFactory.newLatLngBounds(bounds, MapLayoutConstants.boundsPadding)
        setMapPaddingBottom(mapHeight)
        setMapPaddingTop(MapLayoutConstants.cameraPadding, true)
        setLeftPadding(MapLayoutConstants.searchPadding / 2)
        setRightPadding(MapLayoutConstants.searchPadding / 2)
        animateCameraUpdate(boundsUpdate)
        restoreMapPadding()
    }

    /**
     * Any IllegalStateException from building or applying the bounds, as from an empty point list,
     * is caught. Padding comes from the subclass's getTopPadding and getBottomPadding and goes to
     * the map directly, so the MapPadding record keeps the values restoreMapPadding set.
     */
    protected open fun fitRouteBounds(@NotNull latLngList: List<LatLng>) {
        restoreMapPadding()
        try {
            val bounds = boundsOf(latLngList).build()
            val boundsUpdate = CameraUpdateFactory.newLatLngBounds(bounds, MapLayoutConstants.routeSelectionPadding)
            googleMap.setPadding(0, getTopPadding(), 0, getBottomPadding())
            animateCameraUpdate(boundsUpdate)
        } catch (e: IllegalStateException) {
            // The bounds cannot be applied; the camera stays where it is.
        }
    }

    /**
     * The flag is raised before the animation starts and lowered by either callback. Padding is
     * not restored afterwards, so the bottom inset stays at mapHeight less the toolbar height
     * until the next padding call; an empty list throws from build() as in focusRoute.
     */
    fun animateToRouteBounds(@NotNull latLngList: List<LatLng>, mapHeight: Int) {
        restoreMapPadding()
        val bounds = boundsOf(latLngList).build()
        val boundsUpdate = CameraUpdateFactory.newLatLngBounds(bounds, MapLayoutConstants.routeSelectionPadding)
        setMapPaddingBottom(mapHeight)
        val cancelableCallback = object : GoogleMap.CancelableCallback {
            override fun onFinish() {
                cameraAnimating = false
            }

            override fun onCancel() {
                cameraAnimating = false
            }
        }
        cameraAnimating = true
        animateCameraUpdate(boundsUpdate, callback = cancelableCallback)
    }

    /**
     * Each point widens the builder's box; build() on a builder with no points throws
     * IllegalStateException.
     */
    private fun boundsOf(@NotNull routePoints: List<LatLng>): LatLngBounds.Builder {
        val boundsBuilder = LatLngBounds.Builder()
        routePoints.forEach { boundsBuilder.include(it) }
        return boundsBuilder
    }

    /**
     * Any running camera animation is stopped first, then the camera jumps without animation to
     * the same target and zoom with the new tilt; bearing is not copied, so the builder's default
     * applies. Buildings are shown only in the three-dimensional mode.
     */
    fun setMapAppearance(mapAppearance: MapStyleControls.MapAppearance) {
        val tilt = when (mapAppearance) {
            MapStyleControls.MapAppearance.THREE_DIMENSIONAL -> MapLayoutConstants.DEGREE_90
            MapStyleControls.MapAppearance.TWO_DIMENSIONAL -> MapLayoutConstants.DEGREE_0
        }
        val hasBuildings = when (mapAppearance) {
            MapStyleControls.MapAppearance.THREE_DIMENSIONAL -> true
            MapStyleControls.MapAppearance.TWO_DIMENSIONAL -> false
        }
        googleMap.stopAnimation()
        val cameraPosition = googleMap.cameraPosition
        val newCameraPosition = CameraPosition.Builder()
            .target(cameraPosition.target)
            .zoom(cameraPosition.zoom)
            .tilt(tilt)
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition.build()))
        googleMap.isBuildingsEnabled = hasBuildings
    }

    fun setMapType(mapType: MapStyleControls.MapType) {
        googleMap.mapType = when (mapType) {
            MapStyleControls.MapType.NORMAL -> GoogleMap.MAP_TYPE_NORMAL
            MapStyleControls.MapType.SATELLITE -> GoogleMap.MAP_TYPE_SATELLITE
        }
    }

    /**
     * top and bottom choose which default insets restoreMapPadding applies before the move.
     */
    fun animateCameraToCoordinates(
        @NotNull coordinates: LatLng,
        zoom: Float,
        top: Boolean = true,
        bottom: Boolean = true
    ) {
        restoreMapPadding(top, bottom)
        val cameraPosition = cameraAt(coordinates, zoom)
        moveCameraTo(cameraPosition)
    }

    private fun cameraAt(@NotNull coordinates: LatLng, zoom: Float): CameraPosition {
        return CameraPosition.Builder()
            .target(coordinates)
            .zoom(zoom)
            .build()
    }

    /**
     * Takes the animate = false path of animateCameraUpdate, so the map's own duration is used.
     */
    fun moveCameraTo(@NotNull cameraPosition: CameraPosition) {
        animateCameraUpdate(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    /**
     * Both branches animate: animate only chooses between DEFAULT_ANIMATION_DURATION_MS and the
     * map's default duration, and callback may be null.
     */
    private fun animateCameraUpdate(
        cameraUpdate: CameraUpdate,
        animate: Boolean = false,
        callback: GoogleMap.CancelableCallback? = null
    ) {
        if (animate) googleMap.animateCamera(cameraUpdate, MapLayoutConstants.DEFAULT_ANIMATION_DURATION_MS, callback)
        else googleMap.animateCamera(cameraUpdate, callback)
    }

    /**
     * Mutable so each side setter can change one field and resend all four.
     */
    class MapPadding(
        var left: Int,
        var top: Int,
        var right: Int,
        var bottom: Int
    )
}
