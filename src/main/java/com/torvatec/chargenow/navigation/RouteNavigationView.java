/*
 * Declares a navigation view that combines a directions route with a charging trip plan. Setters
 * push the route, vehicle state and plan steps into the view. requestRoute asks for a route
 * through the given waypoints to an end point in a RouteMode, while stopNavigation and toggleMute
 * act on a running session. loadChargeStops yields one plan as a Single, and the observe methods
 * expose ongoing streams of routes, banner instructions, battery level, distance, progress, trip
 * state and arrival.
 */
package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.trip.planning.TripPlan;

import com.mapbox.api.directions.v5.models.BannerInstructions;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface RouteNavigationView {

  void setRoute(@NotNull DirectionsRoute route);

  @NotNull
  Single<PlanResponse.Plan> loadChargeStops();

  void setVehicleState(@NotNull PlanResponse.Route vehicleState);

  void setTripPlan(@NotNull List<PlanResponse.Step> tripSteps);

  @NotNull
  Flowable<DirectionsRoute> observeRoute();

  @NotNull
  Flowable<DirectionsRoute> observeActiveRoute();

  @NotNull
  Flowable<BannerInstructions> observeBannerInstructions();

  @NotNull
  List<LatLng> getRoutePoints();

  @NotNull
  Flowable<Option<Float>> observeBatteryLevel();

  @NotNull
  Flowable<com.mapbox.navigation.core.MapboxNavigation> observeNavigationEvents();

  @NotNull
  Flowable<Option<Double>> observeDistance();

  @NotNull
  Flowable<com.mapbox.navigation.base.trip.model.RouteProgress> observeRouteProgress();

  @NotNull
  Flowable<TripPlan> observeProgressState();

  @NotNull
  Flowable<Unit> observeArrival();

  void requestRoute(@NotNull List<Point> wayPoints, @NotNull Point end,
      @NotNull RouteMode mode);

  void stopNavigation();

  void toggleMute();

}
