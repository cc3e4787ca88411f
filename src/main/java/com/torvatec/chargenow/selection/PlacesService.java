package com.torvatec.chargenow.selection;

import com.google.android.libraries.places.api.model.Place;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Place search: predictions for a typed query, and the place (with coordinates) behind a picked
 * prediction.
 */
public interface PlacesService {
    /** Predictions for the query; each StationSummary carries the place id, name and address. */
    @NotNull
    Single<List<StationSummary>> getPredictions(@NotNull String query);

    /** The place with this id; fails when no such place exists. */
    @NotNull
    Single<Place> getPlace(@NotNull String placeId);
}
