/*
 * Dagger module methods for the POI static data API. One derives the service base URL from the
 * environment URL. The other builds a Retrofit client on that URL with the supplied OkHttp client,
 * RxJava 3 adapter and Gson converter, and creates the IPoiStaticDataApi proxy.
 */
package com.torvatec.chargenow.data.poistaticdata;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class PoiStaticDataModule {
    @NotNull
    public final String provideBaseUrl(@NotNull String dcsEnvironmentUrl) {
        // The appended path ends with a slash, which Retrofit's baseUrl requires for a URL that
        // has a path.
        return dcsEnvironmentUrl + "/public/poi-static-data/v1/";
    }

    /**
     * Builds a separate Retrofit instance on every call.
     */
    @NotNull
    public final IPoiStaticDataApi providePoiStaticDataApi(
        @NotNull String baseUrl,
        @NotNull OkHttpClient httpClient,
        @NotNull RxJava3CallAdapterFactory callAdapterFactory,
        @NotNull GsonConverterFactory converterFactory
    ) {
        return new Retrofit
            .Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(converterFactory)
            .build()
            .create(IPoiStaticDataApi.class);
    }
}
