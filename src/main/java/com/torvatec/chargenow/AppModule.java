/*
 * Builds the objects that other code asks for by type. These are the stored application Context,
 * Android Resources, default SharedPreferences, preference-backed Storage, Gson and Retrofit
 * converter and call-adapter factories, an OkHttp client, location request settings for both
 * Google Play services and Mapbox, a Mapbox replayer and replay engine, a Coil image loader and a
 * scheduler provider. Nothing is cached: each call runs its body again, so keeping a single shared
 * instance is up to the caller. The only state is the Context taken by the constructor.
 */
package com.torvatec.chargenow;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.brand.features.ChargingProvider;
import com.torvatec.chargenow.config.BuildType;
import com.torvatec.chargenow.config.EnvironmentProvider;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.config.SchedulerProviderImpl;
import com.torvatec.chargenow.core.common.storage.PreferencesStorage;
import com.torvatec.chargenow.core.common.storage.Storage;
import com.torvatec.chargenow.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mapbox.android.core.location.LocationEngineRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AppModule {
   /**
    * Always the Application passed to the constructor. It lives as long as the process, so holding
    * it keeps no Activity alive.
    */
   @NotNull
   private final Context context;

   /**
    * Returns the same enum constant on every call, with no lookup or configuration behind it.
    */
   @NotNull
   public final ChargingProvider getCarBrand() {
      return ChargingProvider.KIA;
   }

   /**
    * Returns a new, empty CompositeDisposable on each call. Whoever receives it owns it, and
    * disposing it is that holder's job.
    */
   @NotNull
   public final io.reactivex.rxjava3.disposables.CompositeDisposable createSdkConfig() {
      return new io.reactivex.rxjava3.disposables.CompositeDisposable();
   }

   @NotNull
   public final Context getContext() {
      return this.context;
   }

   @NotNull
   public final String getAuthorizationUri() {
      // The $default call is Kotlin's default-argument form. Mask 2 sets the second bit, so the
      // null Context passed here is ignored, and the helper's own default Context is used to read
      // the string resource.
      return ResourceHelper.getString$default(ResourceHelper.INSTANCE, R.string.CLIENT_CREDENTIALS_AUTHORIZATION_RESOURCE_URI, (Context)null, 2, (Object)null);
   }

   @NotNull
   public final FusedLocationProviderClient getFusedLocationClient(@NotNull Context context) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(client, "LocationServices.getFuse…onProviderClient(context)");
      return client;
   }

   @NotNull
   public final Gson createGson() {
      Gson gson = (new GsonBuilder()).create();
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(gson, "GsonBuilder().create()");
      return gson;
   }

   @NotNull
   public final GsonConverterFactory createGsonConverterFactory(@NotNull Gson gson) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gson, "gson");
      GsonConverterFactory factory = GsonConverterFactory.create(gson);
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(factory, "GsonConverterFactory.create(gson)");
      return factory;
   }

   @NotNull
   public final HttpLoggingInterceptor createLoggingInterceptor() {
      HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
      // Level NONE makes the interceptor log nothing, even though createOkHttpClient still adds it
      // to the client. Raising this level is what turns on HTTP logging.
      interceptor.level(HttpLoggingInterceptor.Level.NONE);
      return interceptor;
   }

   @NotNull
   public final coil.ImageLoader createImageLoader(@NotNull Context context, @NotNull EnvironmentProvider buildConfigService) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(buildConfigService, "buildConfigService");
      coil.ImageLoader.Builder builder = new coil.ImageLoader.Builder(context);
      // Coil's DebugLogger is attached in every environment except RELEASE. A release build gets a
      // loader with no logger set.
      if (buildConfigService.getEnvironment() != BuildType.RELEASE) {
         builder.logger(new coil.util.DebugLogger());
      }

      return builder.build();
   }

   @NotNull
   public final LocationEngineRequest createLocationEngineRequest() {
      // Mapbox is asked for an update every 10000 ms (10 s), and updates are accepted as often as
      // every 5000 ms (5 s), at high accuracy. createLocationRequest uses the same numbers for
      // Google Play services.
      LocationEngineRequest.Builder builder = new LocationEngineRequest.Builder(10000L);
      builder.setFastestInterval(5000L);
      builder.setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY);
      LocationEngineRequest request = builder.build();
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(request, "LocationEngineRequest.Bu…\n                .build()");
      return request;
   }

   @NotNull
   public final Storage createStorage(@NotNull Context context) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      return new PreferencesStorage(context);
   }

   @NotNull
   public final LocationRequest createLocationRequest() {
      LocationRequest request = new LocationRequest();
      request.setInterval(10000L);
      request.setFastestInterval(5000L);
      request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
      return request;
   }

   @NotNull
   public final com.mapbox.navigation.core.replay.MapboxReplayer createMapboxReplayer() {
      return new com.mapbox.navigation.core.replay.MapboxReplayer();
   }

   /**
    * The engine is built on the replayer it is given, so it emits only the events pushed into that
    * same MapboxReplayer instance.
    */
   @NotNull
   public final com.mapbox.navigation.core.replay.ReplayLocationEngine createReplayController(@NotNull com.mapbox.navigation.core.replay.MapboxReplayer mapboxReplayer) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mapboxReplayer, "mapboxReplayer");
      return new com.mapbox.navigation.core.replay.ReplayLocationEngine(mapboxReplayer);
   }

   @NotNull
   public final Resources getResources(@NotNull Context context) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      Resources resources = context.getResources();
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
      return resources;
   }

   @NotNull
   public final RxJava3CallAdapterFactory createRxCallAdapterFactory() {
      RxJava3CallAdapterFactory factory = RxJava3CallAdapterFactory.create();
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(factory, "RxJava3CallAdapterFactory.create()");
      return factory;
   }

   @NotNull
   public final SchedulerProvider createClock() {
      return new SchedulerProviderImpl();
   }

   @NotNull
   public final SharedPreferences getSharedPreferences(@NotNull Context context) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preferences, "PreferenceManager.getDef…haredPreferences(context)");
      return preferences;
   }

   @NotNull
   public final OkHttpClient createOkHttpClient(@NotNull HttpLoggingInterceptor loggingInterceptor) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loggingInterceptor, "loggingInterceptor");
      return (new okhttp3.OkHttpClient.Builder())
         .connectionSpecs(kotlin.collections.CollectionsKt.listOf(ConnectionSpec.MODERN_TLS))
         .readTimeout(60L, TimeUnit.SECONDS)
         .connectTimeout(60L, TimeUnit.SECONDS)
         .addInterceptor(loggingInterceptor)
         .build();
   }

   @NotNull
   public final ResourceHelper getBusinessUtils() {
      return ResourceHelper.INSTANCE;
   }

   /**
    * Taking an Application rather than any Context ensures that no Activity ends up stored in this
    * module.
    */
   public AppModule(@NotNull Application context) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      this.context = (Context)context;
   }
}
