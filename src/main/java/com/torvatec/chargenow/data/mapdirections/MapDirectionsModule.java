/*
 * Reads the directions service's settings from string resources and turns them into a Retrofit
 * client for IMapDirectionsApi.
 */
package com.torvatec.chargenow.data.mapdirections;

import android.content.res.Resources;

import com.torvatec.chargenow.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the directions API on the base URL setting GOOGLE_DIRECTIONS_BASE_URL, with its key from
 * GOOGLE_MAPS_API_KEY.
 */
public final class MapDirectionsModule {

    /**
     * buildDirectionsApi does not read this key, so callers get it here on its own.
     */
    public String getApiKey(Resources resources) {
        return resources.getString(R.string.GOOGLE_MAPS_API_KEY);
    }

    public IMapDirectionsApi buildDirectionsApi(Resources resources, OkHttpClient httpClient,
            RxJava3CallAdapterFactory callAdapterFactory, GsonConverterFactory converterFactory) {
        // Retrofit rejects a malformed base URL with IllegalArgumentException; the RxJava 3
        // adapter lets the API methods return Rx types, and Gson parses the response bodies.
        return new Retrofit.Builder().baseUrl(resources.getString(R.string.GOOGLE_DIRECTIONS_BASE_URL)).client(httpClient)
                .addCallAdapterFactory(callAdapterFactory).addConverterFactory(converterFactory).build()
                .create(IMapDirectionsApi.class);
    }
}
