/*
 * Builds the customer backend's private and public Retrofit APIs from one base URL, OkHttp client
 * and pair of factories. Callers read the URL with getBaseUrl and pass it to both builders, which
 * go through the same private helper.
 */
package com.torvatec.chargenow.data.openinformer;

import android.content.res.Resources;

import com.torvatec.chargenow.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the customer backend's APIs on the base URL setting OPENINFORMER_BASE_URL.
 */
public final class OpenInformerModule {

    /**
     * The URL is returned rather than read inside the builders, so one string feeds both APIs.
     */
    public String getBaseUrl(Resources resources) {
        return resources.getString(R.string.OPENINFORMER_BASE_URL);
    }

    public IPrivateOpenInformerApi buildPrivateApi(String baseUrl, OkHttpClient httpClient,
            RxJava3CallAdapterFactory callAdapterFactory, GsonConverterFactory converterFactory) {
        return retrofit(baseUrl, httpClient, callAdapterFactory, converterFactory).create(IPrivateOpenInformerApi.class);
    }

    public IPublicOpenInformerApi buildPublicApi(String baseUrl, OkHttpClient httpClient,
            RxJava3CallAdapterFactory callAdapterFactory, GsonConverterFactory converterFactory) {
        return retrofit(baseUrl, httpClient, callAdapterFactory, converterFactory).create(IPublicOpenInformerApi.class);
    }

    /**
     * A new Retrofit is built on every call, so the two APIs get separate instances even with
     * identical arguments; Retrofit rejects a malformed base URL with IllegalArgumentException.
     */
    private static Retrofit retrofit(String baseUrl, OkHttpClient httpClient,
            RxJava3CallAdapterFactory callAdapterFactory, GsonConverterFactory converterFactory) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(httpClient)
                .addCallAdapterFactory(callAdapterFactory).addConverterFactory(converterFactory).build();
    }
}
