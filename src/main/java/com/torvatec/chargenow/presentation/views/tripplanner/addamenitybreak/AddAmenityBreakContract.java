package com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak;

import com.torvatec.chargenow.trip.planning.AmenitySearch;
import com.torvatec.chargenow.data.abrp.AmenityCategory;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * View contract for adding an amenity break.
 */
public interface AddAmenityBreakContract {

    @NotNull
    Flowable<AddAmenityBreakState> getViewStates();

    /**
     * Emits the current search distance as {@link AddAmenityBreakState.EditWalkingDistance}.
     */
    void emitCurrentArrivalTime();

    /**
     * Called when a new break duration is selected for the current {@link AmenityCategory}.
     */
    void onBreakDurationChanged(int durationInMinutes);

    /**
     * Must be called before the other input methods. Null means start from default values.
     */
    void initialize(@Nullable AmenitySearch savedInstanceAmenitySearch);

    void onAmenityCategoryChanged(@NotNull AmenityCategory amenityCategory);

    void onArrivalModeChanged(int arrivalTimeInSeconds, boolean isAtMode);

    void saveAmenitySearch();

    /**
     * The value is stored as the search distance.
     */
    void onSearchRadiusChanged(int progress);

}
