/*
 * Implements the repository by turning trip points, car data and planning options into the flat
 * parameters of IABRPServiceApi and then mapping the replies. Structured values such as stops,
 * amenity searches, network preferences and remaining route steps are written to JSON strings with
 * the injected Gson, and ID lists are comma-joined. Each call passes the stored token first and
 * subscribes on the IO scheduler from the scheduler provider. Plan, refresh, car-model and charger
 * replies are status-checked inside map, so bad statuses reach subscribers through onError.
 */
package com.torvatec.chargenow.data.abrp;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.trip.planning.AmenitySearch;
import com.torvatec.chargenow.trip.planning.PlanningPoints;
import com.torvatec.chargenow.trip.planning.RouteStep;
import com.torvatec.chargenow.trip.planning.TripPlanningOptions;
import com.torvatec.chargenow.exception.CheckedError;
import com.torvatec.chargenow.exception.CheckedFailure;
import com.torvatec.chargenow.exception.PlainCheckedError;
import com.torvatec.chargenow.usercar.UserCar;

public final class AbrpRepositoryImpl implements AbrpRepository {

  private final IABRPServiceApi abrpServiceApi;

  private final SchedulerProvider schedulerProvider;

  private final Gson gson;

  /**
   * Passed as the first argument of every service call in this class.
   */
  private final String abrpApiToken;

  public AbrpRepositoryImpl(
      @NotNull IABRPServiceApi abrpServiceApi,
      @NotNull SchedulerProvider schedulerProvider,
      @NotNull Gson gson,
      @NotNull String abrpApiToken) {
    this.abrpServiceApi = abrpServiceApi;
    this.schedulerProvider = schedulerProvider;
    this.gson = gson;
    this.abrpApiToken = abrpApiToken;
  }

  @Override
  @NotNull
  public Single<PlanResponse> plan(
      @NotNull PlanningPoints planningPoints,
      @NotNull UserCar car,
      @NotNull TripPlanningOptions options) {
    // The type token supplies the list's element type, which Gson cannot read from the runtime
    // List object.
    List<Destination> destinations = PlanRequestMapper.toRequestStops(planningPoints);
    String destinationsJson = gson.toJson(destinations, new StopListTypeToken().getType());

    AmenitySearch amenitySearch = options.getAmenitySearch();
    String amenitySearchJson;
    // Without an amenity search the parameter stays null, and the boolean sent after it in the
    // call is false.
    if (amenitySearch != null) {
      AmenitySearchDto amenitySearchDto =
          AmenitySearchDto.Companion.fromAmenitySearch(amenitySearch, planningPoints.getStart().getId());
      amenitySearchJson = gson.toJson(amenitySearchDto);
    } else {
      amenitySearchJson = null;
    }

    Map<ChargingNetwork, ChargerPreference> networkPreferences = options.getNetworkPreferences();
    String printExchange;
    // Each entry becomes a pair made of the network's serialized value as a string and the
    // preference's serialized integer, and the pairs then form a map written as a JSON object: a
    // key serializing to 12 with preference 1 gives {"12":1}. If two keys serialize to the same
    // string, toMap keeps the later pair.
    if (networkPreferences != null) {
      Collection<Pair<String, Integer>> pairs =
          new ArrayList<>(CollectionsKt.collectionSizeOrDefault(networkPreferences.entrySet(), 10));
      for (Map.Entry<ChargingNetwork, ChargerPreference> entry : networkPreferences.entrySet()) {
        pairs.add(TuplesKt.to(String.valueOf(entry.getKey().getSerializedValue()),
            entry.getValue().getSerializedValue()));
      }
      printExchange = gson.toJson(MapsKt.toMap(pairs), new ConnectorMapTypeToken().getType());
    } else {
      printExchange = null;
    }

    // A null list sends null, an empty list sends an empty string, and [3, 8, 21] sends "3,8,21";
    // the limit of -1 disables truncation.
    List<Integer> excludeIds = options.getExcludeIds();
    // joinToString with Kotlin's default prefix, postfix, limit and truncation marker
    String excludeStationIds = excludeIds != null
        ? CollectionsKt.joinToString(excludeIds, ",", "", "", -1, "...", null)
        : null;

    String carModelTypeCode = car.getCarModel().getTypeCode();
    Double referenceConsumption = car.getCarModel().getReferenceConsumption();

    // Arguments are positional and must stay in the parameter order of IABRPServiceApi.plan; the
    // literal null and TRUE values are the same for every plan request.
    return abrpServiceApi.plan(
        abrpApiToken,
        destinationsJson,
        carModelTypeCode,
        referenceConsumption,
        null,
        null,
        Boolean.TRUE,
        Boolean.TRUE,
        null,
        options.getInitialSoc(),
        options.getArrivalSoc(),
        options.getStationSoc(),
        null,
        null,
        printExchange,
        null,
        null,
        options.getConsiderWeather(),
        Boolean.TRUE,
        options.getConsiderChargingAvailabilityForecast(),
        options.getAllowFerry(),
        options.getAllowMotorway(),
        options.getAllowToll(),
        options.getAmenityMaxDistance(),
        amenitySearchJson,
        options.getAmenitySearch() != null,
        excludeStationIds,
        car.getDrivingSpeed())
        .map(response -> {
          logTripPlanned(response, options);
          // Both "ok" and "invalid" return the response, so callers must check for an invalid
          // status themselves. "error", "notfound" and "address_not_found" go to
          // throwPlanningError, "address_different_regions" becomes CheckedFailure, and any other
          // status leaves the switch and ends in PlainCheckedError.
          switch (response.getStatus()) {
            case "invalid":
              return response;
            case "error":
              throw throwPlanningError(response.getFailReason());
            case "notfound":
              throw throwPlanningError(response.getFailReason());
            case "address_not_found":
              throw throwPlanningError(response.getFailReason());
            case "address_different_regions":
              throw new CheckedFailure();
            case "ok":
              return response;
            default:
              break;
          }
          String message = "Planning error with status '" + response.getStatus() + "'.";
          throw new PlainCheckedError();
        })
        .subscribeOn(schedulerProvider.getIoScheduler());
  }

  @Override
  @NotNull
  public Single<String> registerDongle(
      @NotNull String barcode,
      @Nullable String vehicleModelCode) {
    // This reply gets no status check, and the fixed FALSE fourth argument is sent with every
    // registration. Moving subscribeOn before or after map changes nothing, because it only picks
    // the thread on which the request is subscribed.
    return abrpServiceApi.registerDongle(abrpApiToken, barcode, vehicleModelCode, Boolean.FALSE)
        .subscribeOn(schedulerProvider.getIoScheduler())
        .map(TripIdMapper.INSTANCE);
  }

  @Override
  @NotNull
  public Single<List<CarModel>> getCarModels() {
    return abrpServiceApi.getCarModels(abrpApiToken).map(CarModelsMapper.INSTANCE)
        .subscribeOn(schedulerProvider.getIoScheduler());
  }

  @Override
  @NotNull
  public Single<Option<TelemetryResponse.TelemetryResult>> getDongleTelemetry(@NotNull String dongleToken) {
    return abrpServiceApi.getDongleTelemetry(abrpApiToken, dongleToken)
        .subscribeOn(schedulerProvider.getIoScheduler())
        .map(TelemetryMapper.INSTANCE);
  }

  @Override
  @NotNull
  public Single<PlanResponse.Plan> refreshPlan(
      @NotNull List<PlanResponse.Step> steps,
      @NotNull String planUuid,
      @Nullable Float vehicleSoc,
      @NotNull com.mapbox.navigation.base.trip.model.RouteProgress routeProgress) {
    // Each step becomes a RouteStep before serialization; an empty step list is sent as "[]".
    Collection<RouteStep> routeSteps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(steps, 10));
    for (PlanResponse.Step step : steps) {
      routeSteps.add(RouteStep.Companion.fromStep(step));
    }
    String remainingStepsJson = gson.toJson(routeSteps, new RouteStepListTypeToken().getType());
    MapboxRouteProgressContainer progressContainer = MapboxRouteProgressContainer.Factory.create(routeProgress);
    return abrpServiceApi.refreshPlan(
        abrpApiToken,
        remainingStepsJson,
        planUuid,
        vehicleSoc,
        progressContainer)
        .map(response -> {
          logRefreshPlanned(response);
          String status = response.getStatus();
          // Only the exact status "ok" yields the plan, and any other status fails the Single; the
          // status must be non-null or the equals call throws.
          if (!status.equals("ok")) {
            String message = "Planning error with status '" + response.getStatus() + "'.";
            throw new PlainCheckedError();
          }
          return response.getPlan();
        })
        .subscribeOn(schedulerProvider.getIoScheduler());
  }

  @Override
  @NotNull
  public Single<List<ChargerResponse.Charger>> getChargersAndAmenities(
      @NotNull List<String> chargerIds,
      int distance,
      @NotNull List<? extends AmenityCategory> amenityCategories) {
    // Both lists are comma-joined without truncation: ids ["a", "b"] give "a,b", categories are
    // joined by their getValue() through AmenityNameMapper, and empty lists give empty strings.
    String idParam = CollectionsKt.joinToString(chargerIds, ",", "", "", -1, "...", null);
    String categoryParam =
        CollectionsKt.joinToString(amenityCategories, ",", "", "", -1, "...", AmenityNameMapper.INSTANCE);
    return abrpServiceApi.getChargersAndAmenities(
        abrpApiToken,
        idParam,
        distance,
        categoryParam)
        .map(ChargersMapper.INSTANCE)
        .subscribeOn(schedulerProvider.getIoScheduler());
  }

  // Always throws; the return type only lets callers write "throw throwPlanningError(...)".
  private RuntimeException throwPlanningError(String failReason) throws CheckedFailure, CheckedError {
    // Called for "error", "notfound" and "address_not_found": only the fail reason
    // "outside_region" gives CheckedFailure, and any other reason, null included, gives
    // CheckedError.
    if ("outside_region".equals(failReason)) {
      throw new CheckedFailure();
    }
    String message = "Plan with unknown FailReason '" + failReason + "'";
    throw new CheckedError();
  }

  private void logTripPlanned(
      PlanResponse response,
      TripPlanningOptions options) {
    String message =
        "Trip with ID " + response.getMetadata().getLogId() + " was planned with status " + response.getStatus() + ".";
    options.toString();
  }

  private void logRefreshPlanned(
      PlanResponse response) {
    String message =
        "RefreshPlan with ID " + response.getMetadata().getLogId() + " was planned with status " + response.getStatus() + ".";
  }
}
