/*
 * Keeps Google Map markers for charging stations and clusters in step with the lists it is given,
 * and draws driving, walking and planned e-route polylines on the map that MapController holds.
 * Two marker maps tie each map Marker to the cluster or station it shows, so click handling,
 * selection and list updates find the data by marker. setClusters and setStations compare new
 * lists with these maps, then remove, re-icon or add markers. selectedStation records which
 * station has the selected icon, and selectStation, clearSelectedStation and updateStations all
 * read it. Each polyline field holds the current line, so a redraw removes the old line first.
 */
package com.torvatec.chargenow.presentation.views.map.map;

import com.torvatec.chargenow.availability.Cluster;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.data.abrp.Amenity;
import com.torvatec.chargenow.data.searchitems.ERoute;
import com.torvatec.chargenow.data.searchitems.Waypoint;
import com.torvatec.chargenow.feedback.MapController;
import com.torvatec.chargenow.feedback.MapMarkerFactory;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Map layer that shows station and cluster markers, driving and walking routes and planned e-routes.
 */
public final class MapRouteLayer extends MapController {

    /**
     * Insertion-ordered map from each cluster marker to its cluster; updateClusters compares its
     * values with new lists.
     */
    private final Map<Marker, Cluster> clusterMarkers = new LinkedHashMap<>();
    /**
     * Station values are replaced when a marker's icon is rebuilt, so a lookup always returns the
     * data the icon was drawn from.
     */
    private final Map<Marker, PointOfInterest> stationMarkers = new LinkedHashMap<>();

    private int topPadding;
    private int bottomPadding;

    /**
     * Line of the planned e-route drawn by drawRoute; removed by clearRoutes.
     */
    private Polyline routePolyline;
    private Marker   searchMarker;
    private Polyline drivingRoute;
    private Polyline walkingRoute;

    private PointOfInterest selectedStation;

    public MapRouteLayer(@NotNull GoogleMap googleMap) {
        super(googleMap);
    }


    @Override
    protected int getTopPadding() {
        return topPadding;
    }

    @Override
    protected int getBottomPadding() {
        return bottomPadding;
    }

    /**
     * Removes all three route lines, but leaves the search marker and the station and cluster
     * markers in place.
     */
    @Override
    protected void clearRoutes() {
        removeDrivingRoute();
        removeWalkingRoute();
        removeRouteLine();
    }

    /**
     * Replaces any earlier driving line with one styled by getActiveRouteOptions. Outside map mode
     * the search marker is also removed.
     */
    public final void drawDrivingRoute(@NotNull List<LatLng> drivingLatLngList, boolean forMapMode) {
        removeDrivingRoute();
        if (!forMapMode) {
            removeSearchMarker();
        }
        PolylineOptions options = getActiveRouteOptions();
        options.addAll(drivingLatLngList);
        this.drivingRoute = getGoogleMap().addPolyline(options);
    }

    public final void drawWalkingRoute(@NotNull List<LatLng> walkingLatLngList, boolean forMapMode) {
        removeWalkingRoute();
        if (!forMapMode) {
            removeSearchMarker();
        }

        // Outside map mode the old walking line is only removed and no new one is drawn.
        if (forMapMode) {
            PolylineOptions options = getWalkingRouteOptions();
            options.addAll(walkingLatLngList);
            this.walkingRoute = getGoogleMap().addPolyline(options);
        }
    }

    private void removeDrivingRoute() {
        Polyline route = drivingRoute;
        if (route != null) {
            route.remove();
        }
        // Set to null after removal so repeated calls do nothing.
        drivingRoute = null;
    }

    private void removeRouteLine() {
        Polyline line = routePolyline;
        if (line != null) {
            line.remove();
            routePolyline = null;
        }
    }

    private void removeWalkingRoute() {
        Polyline route = walkingRoute;
        if (route != null) {
            route.remove();
        }
        walkingRoute = null;
    }

    /**
     * Looks up the tapped marker in order: station, then cluster, then the amenity markers from
     * MapController, and calls the first matching callback. It returns true when a callback
     * handled the tap, which tells Google Maps to skip its default marker behaviour. An unknown
     * marker calls onInvalidMarker and returns false.
     */
    public final boolean onMarkerClick(@NotNull Marker marker, @NotNull Function1<? super PointOfInterest, Unit> onStationMarker, @NotNull Function1<? super Marker, Unit> onClusterMarker, @NotNull Function2<? super Marker, ? super Amenity, Unit> onAmenityClick, @NotNull Function0<Unit> onInvalidMarker) {
        PointOfInterest station = stationMarkers.get(marker);
        if (station != null) {
            onStationMarker.invoke(station);
            return true;
        } else if (clusterMarkers.get(marker) != null) {
            // The cluster callback receives the marker itself, not the Cluster value.
            onClusterMarker.invoke(marker);
            return true;
        } else {
            Amenity amenity = getAmenityMarkers().get(marker);
            if (amenity != null) {
                onAmenityClick.invoke(marker, amenity);
                return true;
            } else {
                onInvalidMarker.invoke();
            }
        }

        return false;
    }

    public final void removeSearchMarker() {
        Marker marker = searchMarker;
        if (marker != null) {
            marker.remove();
            searchMarker = null;
        }
    }

    public final void setClusters(@NotNull List<Cluster> clusters) {
        updateClusters(clusters);
    }

    /**
     * Gives the selected station's marker, matched by id, the unselected icon again. If no marker
     * has that id, a new unselected marker is added. Either way the selection is cleared
     * afterwards.
     */
    public final void clearSelectedStation() {
        PointOfInterest selected = selectedStation;
        if (selected != null) {
            boolean updated = false;
            for (Marker marker : stationMarkers.keySet()) {
                PointOfInterest station = stationMarkers.get(marker);
                if (station != null && Intrinsics.areEqual(selected.getId(), station.getId())) {
                    updated = true;
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapMarkerFactory.INSTANCE.createStationMarker(station, false)));
                    // Putting an existing key into this insertion-ordered map only replaces the
                    // value and changes no structure, so the keySet loop does not fail.
                    stationMarkers.put(marker, station);
                }
                // Stops at the first marker with a matching id, so at most one marker changes.
                if (updated) {
                    break;
                }
            }

            if (!updated) {
                addStationMarker(selected, false);
            }
            selectedStation = null;
        }
    }

    /**
     * Resets the map through MapController, then draws the route line, a location marker at the
     * start, a selected marker at the destination and one stop marker per waypoint. When
     * moveCamera is true it animates the camera to the route points with routePadding.
     */
    public final void drawRoute(@NotNull ERoute eRoute, int routePadding, boolean moveCamera) {
        resetMap();

        PolylineOptions options = getDefaultRouteOptions();
        options.addAll(eRoute.getRoutePoints());
        routePolyline = getGoogleMap().addPolyline(options);

        showLocationMarker(eRoute.getStart().getLatLng());
        showSelectedMarker(eRoute.getDestination().getLatLng());

        for (Waypoint stop : eRoute.getStops()) {
            addStopMarker(stop.getLatLng());
        }

        if (moveCamera) {
            animateToRouteBounds(eRoute.getRoutePoints(), routePadding);
        }

        // Favorite station markers are raised to z-index 6, the same value addStationMarker gives
        // favorites, so they stay above route markers.
        for (Marker marker : stationMarkers.keySet()) {
            PointOfInterest station = stationMarkers.get(marker);
            if (station != null && station.getFavorite()) {
                marker.setZIndex(6f);
            }
        }
    }

    public final void setStations(@NotNull List<? extends PointOfInterest> stations) {
        updateStations(stations);
    }

    /**
     * A null location is ignored. Otherwise the search marker is replaced and the camera moves to
     * the location at zoom 14, facing north, tilted 20 degrees.
     */
    public final void showLocation(@Nullable LatLng location) {
        if (location == null) {
            return;
        }
        removeSearchMarker();
        searchMarker = addPoiMarker(location);

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(location)
                .zoom(14f)
                .bearing(0)
                .tilt(20)
                .build();
        moveCameraTo(cameraPosition);
    }

    /**
     * Selecting station B while A is selected first reverts A's icon, but only when their ids
     * differ. The marker with B's id then gets the selected icon and B's data; if there is no such
     * marker, one is added already selected.
     */
    public final void selectStation(@NotNull PointOfInterest station) {
        if (selectedStation != null && !Intrinsics.areEqual(selectedStation.getId(), station.getId())) {
            clearSelectedStation();
        }
        boolean updated = false;
        for (Marker marker : stationMarkers.keySet()) {
            PointOfInterest s = stationMarkers.get(marker);
            if (s != null && Intrinsics.areEqual(station.getId(), s.getId())) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapMarkerFactory.INSTANCE.createStationMarker(station, true)));
                stationMarkers.put(marker, station);
                updated = true;
            }
            if (updated) {
                break;
            }
        }

        if (!updated) {
            addStationMarker(station, true);
        }
        selectedStation = station;
    }

    /**
     * Clusters use z-index 2, below stations at 3 or 6, so station markers are drawn on top where
     * they overlap.
     */
    private void addClusterMarker(Cluster cluster) {
        BitmapDescriptor descriptor = MapMarkerFactory.INSTANCE.createClusterIcon(cluster);
        Marker mapMarker = getGoogleMap().addMarker(
                new MarkerOptions()
                        .position(new LatLng(cluster.getLatitude(), cluster.getLongitude()))
                        .icon(descriptor)
                        .zIndex(2f)
        );
        clusterMarkers.put(mapMarker, cluster);
    }

    private void addStationMarker(PointOfInterest station, boolean isSelected) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(MapMarkerFactory.INSTANCE.createStationMarker(station, isSelected));
        // Favorites at z-index 6 draw above ordinary stations at 3.
        float zIndex = station.getFavorite() ? 6f : 3f;
        Marker mapMarker = getGoogleMap().addMarker(new
                MarkerOptions()
                .position(station.getPosition())
                .icon(descriptor)
                .zIndex(zIndex)
        );
        stationMarkers.put(mapMarker, station);
    }

    /**
     * Compares clusters by equals. Markers whose cluster is in the new list are kept, the rest are
     * removed, and the leftover list entries get new markers. Example: shown {A, B}, new list [B,
     * C]: A is removed, B is kept, C is added. A cluster listed twice loses only one copy to
     * remove, so it gets a second marker.
     */
    private void updateClusters(List<Cluster> clusterResponse) {
        ArrayList<Marker> mapMarkersToRemove = new ArrayList<>();
        List<Cluster> clustersToAdd = CollectionsKt.toMutableList(clusterResponse);

        for (Marker marker : clusterMarkers.keySet()) {
            Cluster cluster = clusterMarkers.get(marker);
            if (cluster != null) {
                if (clusterResponse.contains(cluster)) {
                    clustersToAdd.remove(cluster);
                } else {
                    mapMarkersToRemove.add(marker);
                }
            }
        }

        // Removal waits until after the loop, because removing keys during the keySet loop would
        // throw ConcurrentModificationException.
        for (Marker marker : mapMarkersToRemove) {
            marker.remove();
            clusterMarkers.remove(marker);
        }

        for (Cluster cluster : clustersToAdd) {
            addClusterMarker(cluster);
        }
    }

    /**
     * Compares stations by id, not by equals, so a station with changed data keeps its marker.
     * Existing markers with no matching id are removed, unmatched new stations are added, and a
     * station whose id equals selectedStation's id gets the selected icon.
     */
    private void updateStations(List<? extends PointOfInterest> stationsResponse) {
        ArrayList<Marker> mapMarkersToRemove = new ArrayList<>();
        List<PointOfInterest> stationsToAdd = CollectionsKt.toMutableList(stationsResponse);

        for (Marker marker : stationMarkers.keySet()) {
            PointOfInterest station = stationMarkers.get(marker);
            if (station != null) {
                PointOfInterest response = CollectionsKt.firstOrNull(stationsResponse, item -> Intrinsics.areEqual(item.getId(), station.getId())
                );
                if (response != null) {
                    stationsToAdd.remove(response);
                    // The icon is rebuilt only when the new object differs and has charge point
                    // status. Otherwise the marker keeps its old icon and old station value.
                    boolean changeMarker =
                            !Intrinsics.areEqual(response, station) && response.hasChargePointsStatus();
                    if (changeMarker) {
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapMarkerFactory.INSTANCE.createStationMarker(response,
                                Intrinsics.areEqual(selectedStation != null ? selectedStation.getId() : null, response.getId()))));
                        stationMarkers.put(marker, response);
                    }
                } else {
                    mapMarkersToRemove.add(marker);
                }
            }
        }

        // Removal is deferred for the same reason as in updateClusters.
        for (Marker marker : mapMarkersToRemove) {
            marker.remove();
            stationMarkers.remove(marker);
        }

        for (PointOfInterest station : stationsToAdd) {
            addStationMarker(station, Intrinsics.areEqual(selectedStation != null ? selectedStation.getId() : null, station.getId()));
        }
    }

}
