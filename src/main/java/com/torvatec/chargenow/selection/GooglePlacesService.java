/*
 * Turns raw Places web API responses into the app's types: autocomplete predictions become
 * StationSummary entries, and a details response becomes a Places SDK Place. Both methods send the
 * API key with the request and map the response inside a Single. Both then subscribe on the I/O
 * scheduler from SchedulerProvider.
 */
package com.torvatec.chargenow.selection;

import android.text.SpannableString;

import com.torvatec.chargenow.config.SchedulerProvider;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * PlacesService over the Google Places web service: autocomplete for predictions, details for the
 * picked place.
 */
public final class GooglePlacesService implements PlacesService {
    private final PlacesApi api;
    /**
     * Sent with every autocomplete and details request.
     */
    private final String apiKey;
    private final SchedulerProvider schedulerProvider;

    public GooglePlacesService(@NotNull PlacesApi api, @NotNull String apiKey, @NotNull SchedulerProvider schedulerProvider) {
        this.api = api;
        this.apiKey = apiKey;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    @NotNull
    public Single<List<StationSummary>> getPredictions(@NotNull String query) {
        // Because subscribeOn comes after map, subscription to the api Single happens on the I/O
        // scheduler rather than the caller's thread.
        return api.autocomplete(query, apiKey).map(response -> {
            List<StationSummary> predictions = new ArrayList<>();
            // A null predictions array yields an empty list instead of an error.
            if (response.predictions != null) {
                for (PlacesApi.Prediction p : response.predictions) {
                    predictions.add(new StationSummary(p.placeId, new SpannableString(p.formatting.mainText),
                            new SpannableString(p.formatting.secondaryText)));
                }
            }
            return predictions;
        }).subscribeOn(schedulerProvider.getIoScheduler());
    }

    @Override
    @NotNull
    public Single<Place> getPlace(@NotNull String placeId) {
        return api.details(placeId, apiKey).map(response -> {
            PlacesApi.Result r = response.result;
            // With no result, the Single fails with NoSuchElementException carrying the requested
            // id and the response status.
            if (r == null) {
                throw new NoSuchElementException("No place " + placeId + ": " + response.status);
            }
            List<AddressComponent> components = new ArrayList<>();
            // Null components give an empty AddressComponents rather than a missing one.
            if (r.components != null) {
                for (PlacesApi.Component c : r.components) {
                    components.add(AddressComponent.builder(c.name, c.types).build());
                }
            }
            // Without geometry the built Place gets a null LatLng.
            return Place.builder().setId(r.placeId).setName(r.name).setAddress(r.address)
                    .setLatLng(r.geometry == null ? null : new LatLng(r.geometry.location.lat, r.geometry.location.lng))
                    .setAddressComponents(AddressComponents.newInstance(components)).build();
        }).subscribeOn(schedulerProvider.getIoScheduler());
    }
}
