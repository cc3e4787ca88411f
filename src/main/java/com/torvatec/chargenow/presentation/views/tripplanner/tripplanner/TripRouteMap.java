/*
 * Draws trip plans on a Google map as polyline legs tagged with a segment style, adds stop markers
 * and routes marker taps back to callers. addRoute builds and keeps one polyline per leg for each
 * plan. showRoute then clears stop markers, marks every other plan's polylines inactive,
 * highlights the chosen plan, fits the camera and places start, destination and stop markers.
 * Station markers map back to their charging-stop index so onMarkerClick can report which stop was
 * tapped, and clearRoutes removes both the stored polylines and those markers.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import android.graphics.Bitmap;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.data.abrp.Amenity;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.trip.planning.StopInfo;
import com.torvatec.chargenow.trip.planning.TripPlan;
import com.torvatec.chargenow.feedback.MapController;
import com.torvatec.chargenow.feedback.MapMarkerFactory;
import com.torvatec.chargenow.feedback.RouteSegmentStyle;
import com.torvatec.chargenow.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class TripRouteMap extends MapController {

    /**
     * Polylines of each added plan in leg order, each paired with the style from getSegmentStatus,
     * keyed by the TripPlan.
     */
    private final HashMap<TripPlan, List<Pair<RouteSegmentStyle, Polyline>>> tripRoutePolylines = new HashMap<>();
    /**
     * Station markers created by addStopMarker, mapped to the charging-stop index that
     * onMarkerClick passes to its stop callback.
     */
    private final HashMap<Marker, Integer> markerStopIndices = new HashMap<>();

    /**
     * Map paddings are read from dimension resources once at construction and returned by
     * getTopPadding and getBottomPadding.
     */
    private final int topPadding3 = ResourceHelper.INSTANCE.getDimensionPixelSize(R.dimen.trip_planner_map_padding_top);

    private final int bottomPadding = ResourceHelper.INSTANCE.getDimensionPixelSize(R.dimen.trip_bottom_container_height);


    public TripRouteMap(@NotNull GoogleMap googleMap) {
        super(googleMap);
    }

    @Override
    protected int getBottomPadding() {
        return bottomPadding;
    }

    @Override
    protected int getTopPadding() {
        return topPadding3;
    }


    /**
     * Every stop gets a base marker, either amenity or plain, through the overloads. Only a stop
     * that is neither on site nor open and has a status also gets a station marker, and only that
     * marker is recorded for click lookup.
     */
    private void addStopMarker(int index, StopInfo node) {
        LatLng stopPoint = node.getWaypoint().getLatLng();
        if (node.isAmenityCharger()) {
            addAmenityStopMarker(stopPoint);
        } else {
            addStopMarker(stopPoint);
        }

        PointOfInterest.Pool status = node.getStatus();
        if (!node.isOnSite() && !node.isOpen() && status != null) {
            Bitmap bitmap = MapMarkerFactory.createStationMarker$default(MapMarkerFactory.INSTANCE, status, false, 2, null);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
            // zIndex 8 draws it above markers with lower z values; the anchor puts the stop point
            // at the horizontal centre, 85% of the way down the icon.
            Marker stopMarker = getGoogleMap().addMarker(
                    new MarkerOptions()
                            .position(stopPoint)
                            .icon(icon)
                            .zIndex(8f)
                            .anchor(.5f, .85f));

            markerStopIndices.put(stopMarker, index);
        }

    }

    /**
     * Later checks override earlier ones. Example: a high-power start and a fast-charging
     * destination, neither on site nor open, give MODERATE_SPEED. The same start with a
     * destination that is not fast charging gives INVALID. An on-site start or an open destination
     * gives FERRY_OR_RAILWAY, whatever else holds.
     */
    private RouteSegmentStyle getSegmentStatus(StopInfo start, StopInfo destination) {
        RouteSegmentStyle segmentStatus = RouteSegmentStyle.ACTIVE;
        if (start.isHighPower())
            segmentStatus = RouteSegmentStyle.MODERATE_SPEED;

        if (!destination.isFastCharging()) {
            segmentStatus = RouteSegmentStyle.INVALID;
        }

        if (start.isOnSite() || destination.isOpen())
            segmentStatus = RouteSegmentStyle.FERRY_OR_RAILWAY;
        return segmentStatus;
    }

    private void clearRoutes2() {

        // Each polyline is removed from the map before the entries are dropped, so no drawn leg is
        // left without a reference.
        for (Pair<RouteSegmentStyle, Polyline> polylineStatus : CollectionsKt.flatten(tripRoutePolylines.values())) {
            polylineStatus.getSecond().remove();
        }
        tripRoutePolylines.clear();
    }

    private void clearMarkers2() {
        // Only markers tracked in markerStopIndices are removed here.
        for (Marker stopMarker : markerStopIndices.keySet()) {
            stopMarker.remove();
        }
        markerStopIndices.clear();
    }

    @Override
    protected void clearRoutes() {
        this.clearMarkers2();
        this.clearRoutes2();
    }

    public final void addRoute(@NotNull TripPlan tripPlan) {

        // one polyline per leg: start to the first stop, then each stop to the next one
        List<Pair<RouteSegmentStyle, Polyline>> segments = new ArrayList<>();
        // The first leg runs from the start stop to the first charging stop, or straight to the
        // destination when the plan has no charging stops.
        StopInfo endSegment = tripPlan.getChargingStops().isEmpty() ? tripPlan.getDestinationStop() : tripPlan.getChargingStops().get(0);
        RouteSegmentStyle segmentStatus = this.getSegmentStatus(
                tripPlan.getStartStop(),
                endSegment
        );
        // Each leg's geometry is the path stored on its starting stop, drawn with the secondary
        // route options; showRoute applies the highlighted look later.
        Polyline polyline = getGoogleMap().addPolyline(
                createSecondaryRouteOptions(tripPlan.getStartStop().getPath())
        );
        segments.add(TuplesKt.to(segmentStatus, polyline));

        int index = 0;
        for (Object item : tripPlan.getChargingStops()) {
            int nextIndex = index + 1;
            // The guard throws if the counter has overflowed to a negative value.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            StopInfo node = (StopInfo) item;
            index = nextIndex;
            // When nextIndex reaches getStopCount() the leg ends at the destination, otherwise at
            // the next charging stop. Example: two charging stops and a stop count of 2 give the
            // legs start to stop 0, stop 0 to stop 1 and stop 1 to the destination, which makes
            // three polylines.
            StopInfo endStop = nextIndex == tripPlan.getStopCount() ? tripPlan.getDestinationStop() : tripPlan.getChargingStops().get(nextIndex);
            segmentStatus = this.getSegmentStatus(node, endStop);
            polyline = getGoogleMap().addPolyline(
                    createSecondaryRouteOptions(node.getPath()));
            segments.add(TuplesKt.to(segmentStatus, polyline));
        }

        // The plan is stored so that showRoute can look it up later; equal plans share one key.
        tripRoutePolylines.put(tripPlan, segments);
    }

    public final void showRoute(@NotNull TripPlan tripPlan) {

        // Old stop markers are cleared first, even when the plan was never added and the method
        // returns below with nothing drawn.
        clearMarkers2();
        clearMarkers();

        List<Pair<RouteSegmentStyle, Polyline>> segments = tripRoutePolylines.get(tripPlan);
        if (segments == null)
            return;

        List<Pair<RouteSegmentStyle, Polyline>> inactiveSegments = new ArrayList<>();
        // Every stored polyline outside the chosen plan's list counts as inactive, so with three
        // plans added, all legs of the two unchosen plans are passed as inactive.
        for (Pair<RouteSegmentStyle, Polyline> segment : CollectionsKt.flatten(tripRoutePolylines.values())) {
            if (!segments.contains(segment)) {
                inactiveSegments.add(segment);
            }
        }

        // The list is pre-sized to the inactive count; 10 is only the fallback size.
        List<Polyline> inActivePolylines = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(inactiveSegments, 10));
        for (Pair<RouteSegmentStyle, Polyline> segment : inactiveSegments) {
            inActivePolylines.add(segment.getSecond());
        }

        highlightSelectedRoute(inActivePolylines, segments);
        fitRouteBounds(tripPlan.getRoutePoints());
        showLocationMarker(tripPlan.getStartStop().getWaypoint().getLatLng());
        showSelectedMarker(tripPlan.getDestinationStop().getWaypoint().getLatLng());

        // Stop markers are numbered by position in getChargingStops(), starting at 0, the same
        // indices addRoute walks.
        int index = 0;
        for (Object item : tripPlan.getChargingStops()) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            StopInfo node = (StopInfo) item;
            addStopMarker(index, node);
            index = nextIndex;
        }
    }

    /**
     * Returns true when the tap is handled. A stop, start or end marker moves the camera to that
     * marker, and an amenity marker is focused with the given duration and returns early. Any
     * other marker calls onInvalidClick and returns false without moving the camera.
     */
    public final boolean onMarkerClick(@NotNull Marker marker,
                                       int duration,
                                       @NotNull Function0<Unit> onStartClick,
                                       @NotNull Function0<Unit> onEndClick,
                                       @NotNull Function1<? super Integer, Unit> onStopClick,
                                       @NotNull Function1<? super Amenity, Unit> onAmenityClick,
                                       @NotNull Function0<Unit> onInvalidClick) {

        boolean clicked = true;
        // Stop markers are looked up first, so a marker registered as a stop is never treated as
        // an amenity, start or end marker.
        Integer index = markerStopIndices.get(marker);
        if (index != null) {
            onStopClick.invoke(index);
            LatLng markerPosition = marker.getPosition();
            moveToCoordinates(markerPosition);
        } else {
            Amenity amenity = getAmenityMarkers().get(marker);

            if (amenity != null) {
                onAmenityClick.invoke(amenity);
                focusAmenity(marker, duration);
                return true;
            } else if (Objects.equals(getLocationMarker(), marker)) {
                onStartClick.invoke();
            } else if (Objects.equals(getSelectedMarker(), marker)) {
                onEndClick.invoke();
            } else {
                onInvalidClick.invoke();
                clicked = false;
            }

            if (clicked) {
                LatLng markerPosition = marker.getPosition();
                moveToCoordinates(markerPosition);
            }

        }
        return clicked;
    }


}
