/*
 * Declares trip planning. plan takes points, car and options and returns a stream of PlanResponse.
 * The options are read as a stream and can be saved and reloaded. A trip chosen with selectTrip
 * can be read back as a nullable snapshot or as a stream, alongside saveSelectedTrip. Chargers are
 * fetched by id and car models come as a stream.
 */
package com.torvatec.chargenow.trip.planning;

import com.torvatec.chargenow.data.abrp.CarModel;
import com.torvatec.chargenow.data.abrp.ChargerResponse;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.usercar.UserCar;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Trip planning: options, route plans, the selected trip, chargers and car models. TripPlanner
 * implements it.
 */
public interface PlanningRepository {
    @NotNull
    Flowable<PlanResponse> plan(@NotNull PlanningPoints planningPoints, @NotNull UserCar car, @NotNull TripPlanningOptions options);

    @NotNull
    Flowable<TripPlanningOptions> getTripPlanningOptions();

    void saveTripPlanningOptions(@NotNull TripPlanningOptions tripPlanningOptions);

    void reloadTripPlanningOptions();

    /**
     * Nullable, unlike the getSelectedTrip stream, so callers must handle the case where no trip
     * is selected.
     */
    @Nullable
    TripPlan getCurrentSelectedTrip();

    /**
     * One-shot lookup that resolves the given charger ids in a single Single.
     */
    @NotNull
    Single<List<ChargerResponse.Charger>> getChargers(@NotNull List<String> chargerIds);

    void saveSelectedTrip();

    void selectTrip(@NotNull TripPlan trip);

    @NotNull
    Flowable<TripPlan> getSelectedTrip();

    @NotNull
    Flowable<List<CarModel>> getCarModels();
}
