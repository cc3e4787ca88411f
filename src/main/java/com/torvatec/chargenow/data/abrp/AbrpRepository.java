package com.torvatec.chargenow.data.abrp;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.trip.planning.PlanningPoints;
import com.torvatec.chargenow.trip.planning.TripPlanningOptions;
import com.torvatec.chargenow.usercar.UserCar;

public interface AbrpRepository {

  /**
   * Plans a trip.
   *
   * @param planningPoints The planning points start, destination and via-stops
   * @param car The users current car with necessary attributes
   * @param options The planning options for the trip
   *
   * @return A response containing the trip
   */
  @NotNull
  Single<PlanResponse> plan(
      @NotNull PlanningPoints planningPoints,
      @NotNull UserCar car,
      @NotNull TripPlanningOptions options);

  /**
   * Registers a dongle by barcode and emits the id from the registration result. vehicleModelCode
   * may be null.
   */
  @NotNull
  Single<String> registerDongle(
      @NotNull String barcode,
      @Nullable String vehicleModelCode);

  @NotNull
  Single<List<CarModel>> getCarModels();

  /**
   * Emits an Option so an absent telemetry result can be represented.
   */
  @NotNull
  Single<Option<TelemetryResponse.TelemetryResult>> getDongleTelemetry(@NotNull String dongleToken);

  /**
   * Re-plans from the given steps. Emits the new plan only when the status is "ok".
   */
  @NotNull
  Single<PlanResponse.Plan> refreshPlan(
      @NotNull List<PlanResponse.Step> steps,
      @NotNull String planUuid,
      @Nullable Float vehicleSoc,
      @NotNull com.mapbox.navigation.base.trip.model.RouteProgress routeProgress);

  /**
   * Charger ids and categories are sent comma-joined; distance is passed unchanged.
   */
  @NotNull
  Single<List<ChargerResponse.Charger>> getChargersAndAmenities(
      @NotNull List<String> chargerIds,
      int distance,
      @NotNull List<? extends AmenityCategory> amenityCategories);
}
