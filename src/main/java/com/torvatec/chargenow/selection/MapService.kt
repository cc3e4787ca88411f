package com.torvatec.chargenow.selection

import com.torvatec.chargenow.availability.ConnectorInformation
import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.availability.Viewport
import com.torvatec.chargenow.business.utils.Option
import com.torvatec.chargenow.config.Attempts
import com.torvatec.chargenow.navigation.RouteInfo
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Flowable

/**
 * The map's station selection, shared by the map and its panels: the selected station, the routes
 * to it, and the stations in the visible viewport. MapServiceImpl (this package) implements it.
 */
interface MapService {
    fun onCleared()

    fun getSelectionStream(): Flowable<Option<SelectedFillingStation>>

    fun getStationSelection(): Flowable<Option<PointOfInterest>>

    fun getSelectedStation(): PointOfInterest?

    fun getRouteStream(): Flowable<RouteInfo>

    fun getPoiRouteStream(): Flowable<RouteInfo>

    fun getStationsInViewport(): Flowable<List<PointOfInterest>>

    fun setViewport(viewport: Viewport)

    fun getDistanceTo(position: LatLng): Attempts

    fun setStation(station: PointOfInterest, connector: ConnectorInformation? = null)

    fun showPool(id: String, latLng: LatLng)

    fun showGasStation(id: String)
}
