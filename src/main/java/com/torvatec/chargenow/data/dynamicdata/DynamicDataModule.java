/*
 * Builds the availability base URL and the Retrofit-backed IDynamicDataServiceApi; BaseUrlFactory
 * and ServiceApiFactory call these two methods when Dagger asks for those values.
 */
package com.torvatec.chargenow.data.dynamicdata;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Module that creates the dynamic data dependencies.
 */
public final class DynamicDataModule {

    @NotNull
    public final String buildPoiAvailabilityUrl(@NotNull String dcsEnvironmentUrl) {
        // Plain concatenation: an input of "X" gives "X/public/poi-availability/v2/", and an input
        // that already ends in "/" produces a double slash.
        return dcsEnvironmentUrl + "/public/poi-availability/v2/";
    }

    @NotNull
    public final IDynamicDataServiceApi createServiceApi(
        @NotNull String baseUrl,
        @NotNull OkHttpClient httpClient,
        @NotNull RxJava3CallAdapterFactory callAdapterFactory,
        @NotNull GsonConverterFactory converterFactory
    ) {
        // Retrofit rejects a base URL that does not end in "/", and the one from
        // buildPoiAvailabilityUrl does; each call builds a fresh Retrofit instance and API proxy.
        return new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(converterFactory)
            .build()
            .create(IDynamicDataServiceApi.class);
    }
}
