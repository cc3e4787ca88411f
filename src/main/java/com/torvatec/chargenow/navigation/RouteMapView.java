/*
 * Declares the map operations a route screen needs: fitting the camera to points with four int
 * values, signalling map readiness as a Boolean stream, clearing or drawing the route and stops
 * against a current position, and returning the map, which may be null.
 */
package com.torvatec.chargenow.navigation;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RouteMapView {

  void fitBounds(@NotNull List<? extends LatLng> points, int l, int b, int r, int t);

  @NotNull
  Flowable<Boolean> observeMapReady();

  void clearRoute();

  void drawRoute(@NotNull MapboxMap map, @NotNull List<Point> list,
      @NotNull Point currentPosition);

  void drawStops(@NotNull List<Point> list, @NotNull Point currentPosition);

  @Nullable
  MapboxMap getMap();

}
