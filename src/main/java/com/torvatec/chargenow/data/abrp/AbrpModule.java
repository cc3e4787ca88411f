/*
 * Supplies the base URL, read from a string resource, and builds the Retrofit service interface
 * for the remote API. The service uses the given OkHttp client, an RxJava 3 call adapter so that
 * calls return reactive types, and a Gson converter that has a custom deserializer for path
 * elements.
 */
package com.torvatec.chargenow.data.abrp;

import com.torvatec.chargenow.R;
import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Infrastructure module for the ABRP API. */
public final class AbrpModule {

  @NotNull
  public final String provideBaseUrl() {
    return ResourceHelper.getString(R.string.ABRP_BASE_URL);
  }

  @NotNull
  public final IABRPServiceApi provideServiceApi(
      @NotNull String baseUrl,
      @NotNull OkHttpClient httpClient,
      @NotNull RxJava3CallAdapterFactory rxJava3CallAdapterFactory) {

    // Only PlanResponse.PathElement gets a custom parsing rule; every other response type is
    // parsed by Gson's default reflection.
    GsonConverterFactory factory =
        GsonConverterFactory.create(
            new GsonBuilder()
                .registerTypeAdapter(PlanResponse.PathElement.class, new PathElementDeserializer())
                .create());

    IABRPServiceApi serviceApi =
        new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addCallAdapterFactory(rxJava3CallAdapterFactory)
            .addConverterFactory(factory)
            .build()
            .create(IABRPServiceApi.class);

    return serviceApi;
  }
}
