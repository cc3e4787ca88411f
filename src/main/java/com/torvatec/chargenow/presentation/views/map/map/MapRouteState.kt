/*
 * Each subtype is one instruction for the map screen. Subtypes with a payload are plain classes
 * carrying what to draw or do, and the rest are single objects with no data. Because the hierarchy
 * is sealed, a `when` expression over it without an else branch must list every subtype, so adding
 * one here makes each such consumer handle it.
 */
package com.torvatec.chargenow.presentation.views.map.map

import android.location.Location
import com.torvatec.chargenow.availability.Cluster
import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.data.abrp.Amenity
import com.torvatec.chargenow.data.searchitems.ERoute
import com.torvatec.chargenow.navigation.RouteInfo
import com.torvatec.chargenow.presentation.customviews.CustomLoadingIndicator

/**
 * What the map screen is told to show, one state at a time (MapViewModel.routes()).
 */
sealed class MapRouteState {
    /**
     * This is not a data class, so equality is identity: two ShowStations built from the same list
     * are still different values.
     */
    class ShowStations(val stations: List<PointOfInterest>) : MapRouteState()
    class SelectStation(val station: PointOfInterest) : MapRouteState()
    class ShowStationsFromSearch(val station: PointOfInterest) : MapRouteState()
    class ShowClusters(val clusters: List<Cluster>) : MapRouteState()
    class ShowDrivingRoute(val route: RouteInfo) : MapRouteState()
    class ShowWalkingRoute(val route: RouteInfo, val station: PointOfInterest) : MapRouteState()
    class ShowRouteError(val error: Throwable) : MapRouteState()
    /**
     * The two flags are passed separately, so the button and the in-route state can be set in any
     * combination.
     */
    class ShowAddToRoute(val eRoute: ERoute, val showAddToRouteButton: Boolean, val isInERoute: Boolean) : MapRouteState()
    class ShowRoute(val eRoute: ERoute, val showWaypointOnboarding: Boolean) : MapRouteState()
    class MoveCamera(val cameraTarget: CameraTarget) : MapRouteState()
    /**
     * An object is a single instance, so both `is ShowQr` and `== ShowQr` match every emission of
     * it.
     */
    object ShowQr : MapRouteState()
    object ShowDongle : MapRouteState()
    object ShowMaxWaypointsWarning : MapRouteState()
    class LoadingIndicator(val option: CustomLoadingIndicator.LoadingOption) : MapRouteState()
    /**
     * A reset and the resulting filter state come as separate flags, so a reset does not by itself
     * imply isFilterOn is false.
     */
    class FilterApplied(val isFilterOn: Boolean, val wasReset: Boolean) : MapRouteState()
    class ShowLocation(val location: Location) : MapRouteState()
    /**
     * The station is nullable, so amenity details can be shown with no charging station attached.
     */
    class ShowAmenityDetails(val amenity: Amenity, val station: PointOfInterest?) : MapRouteState()
    class UpdateAmenities(val amenities: List<Amenity>) : MapRouteState()
    object DismissRoute : MapRouteState()
    object ShowDonglePoolSnackbar : MapRouteState()
    object ShowBrowserUnavailableDialog : MapRouteState()
    object RequestLocationPermission : MapRouteState()
    object RequestLocationEnabling : MapRouteState()
    object ShowSetupVehicleAnnouncement : MapRouteState()
    object ShowDongleConnectAnnouncement : MapRouteState()
}
