package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.trip.planning.TripPlan;

import com.mapbox.api.directions.v5.g.s0;
import com.mapbox.api.directions.v5.g.y0;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface RouteNavigationView {

  void setRoute(@NotNull y0 route);

  @NotNull
  Single<PlanResponse.Plan> loadChargeStops();

  void setVehicleState(@NotNull PlanResponse.Route vehicleState);

  void setTripPlan(@NotNull List<PlanResponse.Step> tripSteps);

  @NotNull
  Flowable<y0> observeRouteOptions();

  @NotNull
  Flowable<y0> observeActiveRoute();

  @NotNull
  Flowable<s0> observeDirectionsData();

  @NotNull
  List<LatLng> getRoutePoints();

  /**
   * Battery level and distance arrive wrapped in Option, so subscribers must handle an emission
   * that carries no value.
   */
  @NotNull
  Flowable<Option<Float>> observeBatteryLevel();

  @NotNull
  Flowable<h.f.e.b.a> observeNavigationEvents();

  @NotNull
  Flowable<Option<Double>> observeDistance();

  @NotNull
  Flowable<h.f.e.a.f.a.b> observeRouteProgress();

  @NotNull
  Flowable<TripPlan> observeProgressState();

  @NotNull
  Flowable<Unit> observeArrival();

  /**
   * The end point is passed apart from the wayPoints list, together with the RouteMode to use.
   */
  void requestRoute(@NotNull List<Point> wayPoints, @NotNull Point end,
      @NotNull RouteMode mode);

  void stopNavigation();

  void clearState();

}
