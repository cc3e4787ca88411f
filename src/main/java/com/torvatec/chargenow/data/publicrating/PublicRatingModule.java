package com.torvatec.chargenow.data.publicrating;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class PublicRatingModule {

    /**
     * Returns the API service to retrieve rating information.
     *
     * @param baseUrl            API base url
     * @param httpClient         network client
     * @param callAdapterFactory call adapter factory
     * @param converterFactory   converts to/from data objects
     * @return API service to retrieve rating information
     */
    @NotNull
    public final IPublicRatingServiceApi providePublicRatingServiceApi(
            @NotNull String baseUrl,
            @NotNull OkHttpClient httpClient,
            @NotNull RxJava3CallAdapterFactory callAdapterFactory,
            @NotNull GsonConverterFactory converterFactory
    ) {
        // All average-rating calls go through the client, adapter and converter passed in here.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(callAdapterFactory)
                .addConverterFactory(converterFactory)
                .build()
                .create(IPublicRatingServiceApi.class);
    }

    /**
     * Appends the public path, for example X becomes X/public/user-content/v1/. Retrofit needs the
     * trailing slash. A base that already ends in a slash gives a double slash.
     */
    @NotNull
    public final String providePublicRatingUrl(@NotNull String dcsEnvironmentUrl) {
        return dcsEnvironmentUrl + "/public/user-content/v1/";
    }
}
