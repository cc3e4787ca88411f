/*
 * Assembles the remote charging endpoint: it builds the base URL from the environment URL and
 * creates a Retrofit-backed IRemoteChargingApi that uses the given client, call adapter and
 * converter.
 */
package com.torvatec.chargenow.data.remotecharging;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RemoteChargingModule {
    @NonNull
    public final String buildBaseUrl(@NonNull String dcsEnvironmentUrl) {
        // The trailing slash is needed because Retrofit's baseUrl rejects paths that do not end in
        // '/'; an environment URL that already ends in a slash gives a double slash here.
        return dcsEnvironmentUrl + "/private/poi-remote-control/v3/";
    }

    @NonNull
    public final IRemoteChargingApi provideRemoteChargingApi(
            @NonNull String baseUrl,
            @NonNull OkHttpClient httpClient,
            @NonNull RxJava3CallAdapterFactory callAdapterFactory,
            @NonNull GsonConverterFactory converterFactory) {

        // Each call builds a new Retrofit instance; baseUrl throws IllegalArgumentException for a
        // URL it cannot parse.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(callAdapterFactory)
                .addConverterFactory(converterFactory)
                .build()
                .create(IRemoteChargingApi.class);
    }
}
