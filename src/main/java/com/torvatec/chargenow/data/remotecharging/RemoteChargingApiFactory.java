/*
 * Builds the remote charging API client from four dependencies that are supplied through
 * providers. get resolves the base URL, the HTTP client, the call adapter and the converter, in
 * that order, and hands them to RemoteChargingModule, which assembles a Retrofit instance. The
 * static create wraps the same providers in a new factory. provideRemoteChargingApi runs the same
 * step with plain values, without any providers. Nothing is cached here, so each get builds a new
 * client object.
 */
package com.torvatec.chargenow.data.remotecharging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RemoteChargingApiFactory implements Factory<IRemoteChargingApi> {
    private final RemoteChargingModule module;

    /**
     * The string from this provider must be a base URL that Retrofit accepts, with a path ending
     * in a slash.
     */
    private final Provider<String> baseUrlProvider;

    private final Provider<OkHttpClient> okHttpClientProvider;

    private final Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider;

    private final Provider<GsonConverterFactory> converterFactoryProvider;

    public RemoteChargingApiFactory(RemoteChargingModule module,
                                    Provider<String> baseUrlProvider,
                                    Provider<OkHttpClient> okHttpClientProvider,
                                    Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
                                    Provider<GsonConverterFactory> converterFactoryProvider) {
        this.module = module;
        this.baseUrlProvider = baseUrlProvider;
        this.okHttpClientProvider = okHttpClientProvider;
        this.callAdapterFactoryProvider = callAdapterFactoryProvider;
        this.converterFactoryProvider = converterFactoryProvider;
    }

    @Override
    public IRemoteChargingApi get() {
        // All four providers are read again on every call, so any change in what they return shows
        // up in the next client built.
        return provideRemoteChargingApi(module, baseUrlProvider.get(), okHttpClientProvider.get(), callAdapterFactoryProvider.get(), converterFactoryProvider.get());
    }

    public static RemoteChargingApiFactory create(RemoteChargingModule module,
                                                  Provider<String> baseUrlProvider,
                                                  Provider<OkHttpClient> okHttpClientProvider,
                                                  Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
                                                  Provider<GsonConverterFactory> converterFactoryProvider) {
        return new RemoteChargingApiFactory(module, baseUrlProvider, okHttpClientProvider, callAdapterFactoryProvider, converterFactoryProvider);
    }

    public static IRemoteChargingApi provideRemoteChargingApi(RemoteChargingModule instance,
                                                              String baseUrl,
                                                              OkHttpClient httpClient,
                                                              RxJava3CallAdapterFactory callAdapterFactory,
                                                              GsonConverterFactory converterFactory) {
        // If the module returns null, checkNotNull throws a NullPointerException with this
        // message, so a caller never receives a null API.
        return Preconditions.checkNotNull(instance.provideRemoteChargingApi(baseUrl, httpClient, callAdapterFactory, converterFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
