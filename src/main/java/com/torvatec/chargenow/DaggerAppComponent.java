/*
 * Implements AppComponent by wiring javax.inject providers together once, in the constructor, and
 * then reading them in each inject method to fill a caller's fields. Those fields are filled
 * through static setter classes or through the caller's own setters and fields. Providers wrapped
 * in DoubleCheck build their object on the first get() and return that same object afterwards, so
 * every caller injected by one component shares the same preferences, HTTP stack, session, stores
 * and repositories; the other providers go back to their factory or lambda on each get(). The
 * inject methods run whenever a caller asks, and each time they build new presenters, view models
 * and CompositeDisposables wired to the shared services. A component comes only from builder(),
 * whose AppModule reaches every AppModule-backed provider; a second component would keep caches of
 * its own.
 */
package com.torvatec.chargenow;

import com.torvatec.chargenow.presentation.views.eroute.ERouteAdapterInjector;
import com.torvatec.chargenow.presentation.utils.applauncher.AppChooserReceiver;
import com.torvatec.chargenow.presentation.utils.applauncher.AppChooserReceiverBinder;
import com.torvatec.chargenow.presentation.views.map.MapLegendActivity;
import com.torvatec.chargenow.presentation.views.map.MapLegendActivityInjector;
import com.torvatec.chargenow.presentation.views.map.map.MapStyleBinder;
import com.torvatec.chargenow.presentation.views.map.map.MapStyleControls;
import com.torvatec.chargenow.presentation.customviews.dialogs.singleaction.SingleActionBinder;
import com.torvatec.chargenow.presentation.customviews.dialogs.singleaction.SingleAnnouncementPresenter;
import com.torvatec.chargenow.presentation.customviews.dialogs.singleaction.WaypointOnboardingDialog;
import com.torvatec.chargenow.presentation.customviews.dialogs.announcement.AnnouncementDialogBinder;
import com.torvatec.chargenow.presentation.customviews.dialogs.announcement.AnnouncementDialogPresenter;
import com.torvatec.chargenow.presentation.customviews.dialogs.announcement.FeatureAnnouncementDialog;
import com.torvatec.chargenow.presentation.views.welcome.PrivacyNoteActivity;
import com.torvatec.chargenow.featureflags.FeatureToggles;
import com.torvatec.chargenow.featureflags.SharedPrefsFeatureTogglesFactory;
import com.torvatec.chargenow.preferences.flags.FlagsPreferencesFactory;
import com.torvatec.chargenow.presentation.views.eroute.ERouteStopListAdapter;
import com.torvatec.chargenow.presentation.views.eroute.ERouteFragment;
import com.torvatec.chargenow.presentation.views.eroute.ERouteInjector;
import com.torvatec.chargenow.presentation.views.eroute.ERoutePresenterImpl;
import com.torvatec.chargenow.presentation.views.navigation.MapboxNavigationActivity;
import com.torvatec.chargenow.presentation.views.navigation.NavigationActivityBinder;
import com.torvatec.chargenow.presentation.views.navigation.NavigationPresenter;
import com.torvatec.chargenow.presentation.utils.applauncher.AppLauncherFactory;
import com.torvatec.chargenow.presentation.utils.applauncher.CustomTabsLauncherProvider;
import com.torvatec.chargenow.presentation.utils.applauncher.GoogleMapsIntentFactoryProvider;
import com.torvatec.chargenow.presentation.utils.applauncher.NavigationLauncher;
import com.torvatec.chargenow.navigation.RouteEditor;
import com.torvatec.chargenow.navigation.RouteEditPresenterFactory;
import com.torvatec.chargenow.navigation.RouteMapViewImpl;
import com.torvatec.chargenow.navigation.RouteNavigationView;
import com.torvatec.chargenow.navigation.TripNavigator;
import com.torvatec.chargenow.location.LocationPermissionState;
import com.torvatec.chargenow.location.LocationPermissionStoreFactory;
import com.torvatec.chargenow.location.PermissionCheckerFactory;
import com.torvatec.chargenow.location.ReplayLocationProvider;
import com.torvatec.chargenow.data.appsecrets.MapboxApiKeyFactory;
import com.mapbox.navigation.core.replay.MapboxReplayer;
import com.mapbox.navigation.core.replay.ReplayLocationEngine;
import com.torvatec.chargenow.presentation.views.tripplanner.FilterWalkingDistanceForAmenityBreakActivity;
import com.torvatec.chargenow.station.list.contract.DefaultStationListViewModel;
import com.torvatec.chargenow.station.list.contract.StationListAdapter;
import com.torvatec.chargenow.station.list.contract.StationListAdapterInjector;
import com.torvatec.chargenow.station.list.contract.StationListFragment;
import com.torvatec.chargenow.station.list.contract.StationListFragmentInjector;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.torvatec.chargenow.availability.StationsInteractorFactory;
import com.torvatec.chargenow.availability.StationsSource;
import com.torvatec.chargenow.data.cpo.TechnicalStoreFactory;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;
import com.torvatec.chargenow.feedback.geo.ReverseGeocoder;
import com.torvatec.chargenow.presentation.views.search.poisearch.POISearchActivity;
import com.torvatec.chargenow.presentation.views.search.poisearch.PoiSearchAdapter;
import com.torvatec.chargenow.presentation.views.search.poisearch.PoiSearchAdapterInjector;
import com.torvatec.chargenow.presentation.views.search.poisearch.PoiSearchInjector;
import com.torvatec.chargenow.presentation.views.search.poisearch.PoiSearchPresenter;
import com.torvatec.chargenow.presentation.views.search.search.SearchActivity;
import com.torvatec.chargenow.presentation.views.search.search.SearchActivityInjector;
import com.torvatec.chargenow.presentation.views.search.search.SearchPresenterImpl;
import com.torvatec.chargenow.selection.GooglePlacesService;
import com.torvatec.chargenow.selection.PlacesApi;
import com.torvatec.chargenow.selection.PlacesService;
import retrofit2.Retrofit;
import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.data.searchitems.PoiSearchCacheFactory;
import com.torvatec.chargenow.filter.state.DefaultFilterStoreFactory;
import com.torvatec.chargenow.filter.state.FilterStore;
import com.torvatec.chargenow.location.FusedLocationService;
import com.torvatec.chargenow.location.LocationProviderService;
import com.torvatec.chargenow.search.presenter.CachedSearchItemsPresenter;
import com.torvatec.chargenow.search.presenter.SearchItemsPresenter;
import com.torvatec.chargenow.selection.MapService;
import com.torvatec.chargenow.selection.SelectionPresenterFactory;
import com.torvatec.chargenow.selection.SelectionStoreFactory;
import com.torvatec.chargenow.selection.TripPlannerMapService;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.analytics.AnalyticsTrackerFactory;
import com.torvatec.chargenow.config.ReleaseEnvironmentProviderFactory;
import com.torvatec.chargenow.data.appsecrets.MixpanelApiKeyFactory;
import com.torvatec.chargenow.data.privaterating.PrivateRatingModule;
import com.torvatec.chargenow.data.privaterating.PrivateRatingRepositoryImpl_Factory;
import com.torvatec.chargenow.data.privaterating.PrivateRatingServiceApiFactory;
import com.torvatec.chargenow.data.privaterating.PrivateRatingUrlFactory;
import com.torvatec.chargenow.data.publicrating.PublicRatingModule;
import com.torvatec.chargenow.data.publicrating.PublicRatingRepositoryImpl_Factory;
import com.torvatec.chargenow.data.publicrating.PublicRatingServiceApiFactory;
import com.torvatec.chargenow.data.publicrating.PublicRatingUrlFactory;
import com.torvatec.chargenow.data.remotecharging.RemoteChargingApiFactory;
import com.torvatec.chargenow.data.remotecharging.RemoteChargingModule;
import com.torvatec.chargenow.debug.settings.DebugSettings;
import com.torvatec.chargenow.debug.settings.DebugSettingsStoreFactory;
import com.torvatec.chargenow.poolrating.PoolRatingService;
import com.torvatec.chargenow.poolrating.PoolRatingServiceFactory;
import com.torvatec.chargenow.preferences.SettingsFactory;
import com.torvatec.chargenow.remotecharging.ChargingControllerFactory;
import com.torvatec.chargenow.remotecharging.RemoteChargingService;
import com.torvatec.chargenow.session.SessionStoreFactory;
import com.torvatec.chargenow.billing.invoice.ChargingService;
import com.torvatec.chargenow.billing.invoice.ChargingServiceFactory;
import com.torvatec.chargenow.billing.invoice.InvoiceService;
import com.torvatec.chargenow.billing.invoice.InvoiceServiceFactory;
import com.torvatec.chargenow.billing.invoice.PromoCodeService;
import com.torvatec.chargenow.billing.invoice.PromoCodeServiceFactory;
import com.torvatec.chargenow.data.dynamicdata.DynamicDataModule;
import com.torvatec.chargenow.data.dynamicdata.DynamicDataRepository;
import com.torvatec.chargenow.data.dynamicdata.DynamicDataRepositoryFactory;
import com.torvatec.chargenow.data.dynamicdata.ServiceApiFactory;
import com.torvatec.chargenow.data.poistaticdata.PoiApiFactory;
import com.torvatec.chargenow.data.poistaticdata.PoiBaseUrlFactory;
import com.torvatec.chargenow.data.poistaticdata.PoiStaticDataModule;
import com.torvatec.chargenow.data.poistaticdata.PoiStaticDataRepository;
import com.torvatec.chargenow.data.poistaticdata.PoiStaticDataRepositoryFactory;
import com.torvatec.chargenow.data.abrp.AbrpModule;
import com.torvatec.chargenow.data.abrp.AbrpRepository;
import com.torvatec.chargenow.data.abrp.AbrpRepositoryFactory;
import com.torvatec.chargenow.data.appsecrets.AbrpApiKeyFactory;
import com.torvatec.chargenow.data.mapdirections.MapDirectionsModule;
import com.torvatec.chargenow.navigation.DirectionsRepository;
import com.torvatec.chargenow.navigation.DirectionsRepositoryFactory;
import com.torvatec.chargenow.brand.features.ChargingProvider;
import com.torvatec.chargenow.config.IdmVersionMigrationFactory;
import com.torvatec.chargenow.config.Migration;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.data.appsecrets.AppSecretsModule;
import com.torvatec.chargenow.data.appsecrets.AppSecretsRepository;
import com.torvatec.chargenow.data.appsecrets.AppSecretsRepositoryFactory;
import com.torvatec.chargenow.data.appsecrets.ClientCredentialsGrantClientIdFactory;
import com.torvatec.chargenow.data.appsecrets.ClientCredentialsGrantClientSecretFactory;
import com.torvatec.chargenow.data.appsecrets.OpenIdConnectClientIdFactory;
import com.torvatec.chargenow.data.appsecrets.OpenIdConnectSecretFactory;
import com.torvatec.chargenow.data.appsecrets.SubscriptionKeyPrivateFactory;
import com.torvatec.chargenow.data.appsecrets.SubscriptionKeyPublicFactory;
import com.torvatec.chargenow.data.auth.AdditionalParamsFactory;
import com.torvatec.chargenow.data.auth.AppAuthStateStore;
import com.torvatec.chargenow.data.auth.AuthConfigFactory;
import com.torvatec.chargenow.data.auth.AuthModule;
import com.torvatec.chargenow.data.auth.AuthRepositoryFactory;
import com.torvatec.chargenow.data.auth.AuthStatePreferencesFactory;
import com.torvatec.chargenow.data.auth.AuthorizationApiFactory;
import com.torvatec.chargenow.data.auth.AuthorizationEndpointFactory;
import com.torvatec.chargenow.data.auth.AuthorizationLauncher;
import com.torvatec.chargenow.data.auth.AuthorizationManagerFactory;
import com.torvatec.chargenow.data.auth.AuthorizationProvider;
import com.torvatec.chargenow.data.auth.AuthorizationStateRepository;
import com.torvatec.chargenow.data.auth.BaseUrlFactory;
import com.torvatec.chargenow.data.auth.ClientCredentialsUriFactory;
import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.data.auth.IAuthorizationApi;
import com.torvatec.chargenow.data.auth.IssuerFactory;
import com.torvatec.chargenow.data.auth.RedirectUrlFactory;
import com.torvatec.chargenow.data.auth.ScopesFactory;
import com.torvatec.chargenow.data.auth.SharedPrefsAuthorizationStateRepositoryFactory;
import com.torvatec.chargenow.data.auth.TokenEndpointFactory;
import com.torvatec.chargenow.data.auth.UserIdClaimFactory;
import com.torvatec.chargenow.data.openinformer.IOpenInformerService;
import com.torvatec.chargenow.data.openinformer.IPrivateOpenInformerApi;
import com.torvatec.chargenow.data.openinformer.IPublicOpenInformerApi;
import com.torvatec.chargenow.data.openinformer.OpenInformerModule;
import com.torvatec.chargenow.data.openinformer.OpenInformerServiceFactory;
import com.torvatec.chargenow.data.openinformer.TariffConverter;
import com.torvatec.chargenow.preferences.session.SessionPreferencesFactory;
import com.torvatec.chargenow.preferences.session.UserSessionStore;
import com.torvatec.chargenow.presentation.views.billing.cardactivation.CardActivationActivity;
import com.torvatec.chargenow.presentation.views.billing.cardactivation.CardActivationInjector;
import com.torvatec.chargenow.presentation.views.billing.cardactivation.CardActivationPresenter;
import com.torvatec.chargenow.presentation.views.billing.invoice.InvoiceActivity;
import com.torvatec.chargenow.presentation.views.billing.invoice.InvoiceActivityInjector;
import com.torvatec.chargenow.presentation.views.billing.invoice.InvoicePresenterImpl;
import com.torvatec.chargenow.presentation.views.billing.promocode.PromoCodeActivity;
import com.torvatec.chargenow.presentation.views.billing.promocode.PromoCodeActivityInjector;
import com.torvatec.chargenow.presentation.views.billing.promocode.PromoCodePresenter;
import com.torvatec.chargenow.presentation.views.filter.FilterAccessActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterAmenitiesActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterChargingSpeedActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterFillingStationTypeActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterOperatorActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterOtherActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterPlugTypeActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterWalkingDistanceActivity;
import com.torvatec.chargenow.presentation.views.filter.AbstractFilterActivity;
import com.torvatec.chargenow.presentation.views.filter.AbstractFilterActivityInjector;
import com.torvatec.chargenow.presentation.views.filter.ChargingSpeedActivityInjector;
import com.torvatec.chargenow.presentation.views.filter.FilterPresenter;
import com.torvatec.chargenow.availability.StationsInteractorFactory;
import com.torvatec.chargenow.availability.StationsSource;
import com.torvatec.chargenow.data.cpo.TechnicalStoreFactory;
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils;
import com.torvatec.chargenow.filter.state.DefaultFilterStoreFactory;
import com.torvatec.chargenow.filter.state.FilterStore;
import com.torvatec.chargenow.presentation.views.login.LoginActivity;
import com.torvatec.chargenow.presentation.views.billing.switchcontract.*;
import com.torvatec.chargenow.presentation.views.billing.chargingrecord.*;
import com.torvatec.chargenow.presentation.views.billing.contract.*;
import com.torvatec.chargenow.presentation.views.filter.FilterActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterActivityInjector;
import com.torvatec.chargenow.billing.invoice.PricingService;
import com.torvatec.chargenow.billing.invoice.PricingServiceFactory;
import com.torvatec.chargenow.presentation.views.login.LoginActivityInjector;
import com.torvatec.chargenow.presentation.views.login.LoginPresenterImpl;
import com.torvatec.chargenow.user.UserAuthenticator;
import com.torvatec.chargenow.user.UserAuthenticatorFactory;
import com.torvatec.chargenow.availability.StationsInteractorFactory;
import com.torvatec.chargenow.availability.StationsSource;
import com.torvatec.chargenow.data.cpo.TechnicalStoreFactory;
import com.torvatec.chargenow.filter.state.DefaultFilterStoreFactory;
import com.torvatec.chargenow.filter.state.FilterStore;
import com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsActivity;
import com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsActivityInjector;
import com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsPresenter;
import com.torvatec.chargenow.presentation.views.rating.poolrating.PoolRatingActivity;
import com.torvatec.chargenow.presentation.views.rating.poolrating.PoolRatingInjector;
import com.torvatec.chargenow.presentation.views.rating.poolrating.PoolRatingPresenter;
import com.torvatec.chargenow.presentation.views.rating.poolratingedit.PoolRatingEditActivity;
import com.torvatec.chargenow.presentation.views.rating.poolratingedit.PoolRatingEditInjector;
import com.torvatec.chargenow.presentation.views.rating.poolratingedit.PoolRatingEditPresenter;
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity;
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivityInjector;
import com.torvatec.chargenow.presentation.views.settings.legal.LegalPresenterImpl;
import com.torvatec.chargenow.presentation.views.settings.usagedata.AnalyticsUsageDataConsent;
import com.torvatec.chargenow.presentation.views.settings.usagedata.UsageDataActivity;
import com.torvatec.chargenow.presentation.views.settings.usagedata.UsageDataInjector;
import com.torvatec.chargenow.user.ServiceSessionFactory;
import com.torvatec.chargenow.user.UserService;

import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import com.torvatec.chargenow.brand.features.BrandFeatureFlagsFactory;
import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.data.cpo.TechnicalStoreFactory;
import com.torvatec.chargenow.data.searchitems.RouteSearchCacheFactory;
import com.torvatec.chargenow.dongle.DongleStoreFactory;
import com.torvatec.chargenow.dongle.connection.DongleConnection;
import com.torvatec.chargenow.dongle.connection.DongleConnectionManagerFactory;
import com.torvatec.chargenow.feedback.VibrationHelper;
import com.torvatec.chargenow.data.favoritefillingstation.FavoriteFillingStationRepositoryFactory;
import com.torvatec.chargenow.favorites.FavoriteManager;
import com.torvatec.chargenow.favorites.FavoriteManagerImpl;
import com.torvatec.chargenow.favorites2.FavoritesAdapter;
import com.torvatec.chargenow.favorites2.FavoritesSheet;
import com.torvatec.chargenow.favorites2.FavoritesDependencySetters;
import com.torvatec.chargenow.favorites2.FavoritesRepositoryImpl;
import com.torvatec.chargenow.favorites2.FavoritesViewModelSetters;
import com.torvatec.chargenow.feedback.style.BoldTextFormatter;
import com.torvatec.chargenow.pooldetails.PoolDetailsPresenter;
import com.torvatec.chargenow.pooldetails.StationScreen;
import com.torvatec.chargenow.presentation.customviews.connector.PricingDataBinder;
import com.torvatec.chargenow.presentation.customviews.connector.PricingDataView;
import com.torvatec.chargenow.settings.api.SupportService;
import com.torvatec.chargenow.station.list.effect.EffectBinder;
import com.torvatec.chargenow.station.list.effect.StationDetailsFragment;
import com.torvatec.chargenow.station.list.effect.StationStates;
import com.torvatec.chargenow.filter.state.DefaultFilterStoreFactory;
import com.torvatec.chargenow.presentation.views.charging.ChargingRFIDActivity;
import com.torvatec.chargenow.presentation.views.charging.ChargingRFIDActivityInjector;
import com.torvatec.chargenow.presentation.views.vehicle.BarcodeReaderActivity;
import com.torvatec.chargenow.presentation.views.vehicle.BarcodeReaderActivityFieldSetter;
import com.torvatec.chargenow.presentation.views.vehicle.carmakeselection.CarMakeSelectionActivity;
import com.torvatec.chargenow.presentation.views.vehicle.carmakeselection.CarMakeSelectionActivityFieldSetter;
import com.torvatec.chargenow.presentation.views.vehicle.carmakeselection.CarMakeSelectionPresenter;
import com.torvatec.chargenow.presentation.views.vehicle.carproductselection.CarProductSelectionActivity;
import com.torvatec.chargenow.presentation.views.vehicle.carproductselection.CarProductSelectionActivityFieldSetter;
import com.torvatec.chargenow.presentation.views.vehicle.carproductselection.CarProductSelectionPresenterImpl;
import com.torvatec.chargenow.presentation.views.vehicle.carselectionsection.CarSelectionSectionPresenter;
import com.torvatec.chargenow.presentation.views.vehicle.carselectionsection.CarSelectionSectionView;
import com.torvatec.chargenow.presentation.views.vehicle.carselectionsection.CarSelectionSectionViewInjector;
import com.torvatec.chargenow.presentation.views.vehicle.connectdongle.ConnectDongleActivity;
import com.torvatec.chargenow.presentation.views.vehicle.connectdongle.ConnectDongleActivityInjector;
import com.torvatec.chargenow.presentation.views.vehicle.connectdongle.ConnectDongleViewModel;
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleActivity;
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleActivityInjector;
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehiclePresenterImpl;
import com.torvatec.chargenow.search.presenter.CachedSearchItemsPresenter;
import com.torvatec.chargenow.selectedcar.SelectedCarStore;
import com.torvatec.chargenow.selectedcar.SelectedCarStoreFactory;
import com.torvatec.chargenow.trip.TripPlanningOptionsPreferencesFactory;
import com.torvatec.chargenow.trip.planning.PlanningRepository;
import com.torvatec.chargenow.trip.planning.TripPlannerFactory;
import com.torvatec.chargenow.usercar.UserCarPreferencesFactory;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import dagger.internal.DoubleCheck;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's object graph by hand from AppModule, the other modules and the project's own
 * factories. Objects whose state the screens share are kept once (DoubleCheck).
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Taken from AppModule without DoubleCheck. Every Context that a service or presenter needs,
     * from the preferences to the fused location client, is read through this provider.
     */
    private final Provider<Context> contextProvider;
    /**
     * Not cached. The auth values, the environment URL lambda and the directions and places
     * settings all read their string resources through it.
     */
    private final Provider<Resources> resourcesProvider;
    /**
     * Cached, so that one SharedPreferences object backs the local stores built below. Among them
     * are the authorization state, session, debug settings, filters, trip options, selected car,
     * dongle, flags, search history and favourites.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    /**
     * One cached Gson serves the converter factory, the stored authorization state, the technical
     * and trip planning stores and the Abrp repository.
     */
    private final Provider<Gson> gsonProvider;
    /**
     * One cached client, built with the logging interceptor, carries every Retrofit API assembled
     * in the constructor and the places service, so they share its interceptors and connection
     * pool.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;
    /**
     * Neither this provider nor the converter factory on the next line is cached. Each API builder
     * in the constructor takes both alongside the shared client, and the converter wraps the
     * cached Gson.
     */
    private final Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider;
    private final Provider<GsonConverterFactory> converterFactoryProvider;
    final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<ChargingProvider> carBrandProvider;
    /**
     * Cached; every client id, client secret and API key provider in the constructor reads this
     * one repository.
     */
    private final Provider<AppSecretsRepository> appSecretsRepositoryProvider;
    final Provider<AuthorizationProvider> authorizationProvider;
    private final Provider<AuthorizationLauncher> authorizationLauncherProvider;
    private final Provider<CredentialsProvider> credentialsProvider;
    /**
     * One OpenInformer service, shared by the user, invoice, promo code, charging and pricing
     * services that are built on it.
     */
    private final Provider<IOpenInformerService> openInformerServiceProvider;
    /**
     * The stored user session, shared by the user service and the pricing service.
     */
    private final Provider<UserSessionStore> userSessionStoreProvider;
    /**
     * The one user service that login, ratings, billing, settings, support and the charge point
     * adapter all read.
     */
    final Provider<UserService> userServiceProvider;
    /**
     * Read only by injectApp.
     */
    private final Provider<Migration> migrationProvider;
    final Provider<AnalyticsService> analyticsServiceProvider;
    final Provider<PoolRatingService> poolRatingServiceProvider;
    final Provider<RemoteChargingService> remoteChargingServiceProvider;
    final Provider<InvoiceService> invoiceServiceProvider;
    final Provider<PromoCodeService> promoCodeServiceProvider;
    final Provider<ChargingService> chargingServiceProvider;
    final Provider<PoiStaticDataRepository> poiStaticDataRepositoryProvider;
    final Provider<DynamicDataRepository> dynamicDataRepositoryProvider;
    final Provider<AbrpRepository> abrpRepositoryProvider;
    final Provider<DirectionsRepository> directionsRepositoryProvider;
    /**
     * One filter store. The station source, trip planning, filter screens, favourites, E-route
     * adapter, map, pool details and trip planner screens all receive this object, so they see the
     * same filter state.
     */
    final Provider<FilterStore> filterStoreProvider;
    final Provider<StationsSource> stationsSourceProvider;
    /**
     * Not wrapped in DoubleCheck, so each get() goes back to SdkConfigFactory. The screens that
     * take a container from here call get() on each injection.
     */
    private final Provider<io.reactivex.rxjava3.disposables.CompositeDisposable> subscriptionsProvider;
    /**
     * Brand feature flags, cached and built over the brand and the shared debug settings.
     */
    final Provider<FeatureFlagService> featureFlagServiceProvider;
    /**
     * One trip planning repository, shared by the vehicle screens, the trip planner screens, pool
     * details and the navigator.
     */
    final Provider<PlanningRepository> planningRepositoryProvider;
    final Provider<SelectedCarStore> selectedCarStoreProvider;
    final Provider<DongleConnection> dongleConnectionProvider;
    /**
     * One FusedLocationService for the component. The map selection, station lists, searches, trip
     * planner settings and both navigation objects read it.
     */
    final Provider<LocationProviderService> locationProviderServiceProvider;
    /**
     * The trip planner's stop selection: one object shared by the map selection, the map, the trip
     * planner and pool details.
     */
    final Provider<TripPlannerMapService> tripPlannerMapServiceProvider;
    /**
     * The map's station selection. Favourites, station details, station lists, charge point
     * selection, E-route, search details and trip planner screens all read this same object.
     */
    final Provider<MapService> mapServiceProvider;
    /**
     * Stored flags shared by the splash, welcome, privacy note, map, announcement dialogs, trip
     * planner and debug screens.
     */
    final Provider<FeatureToggles> featureTogglesProvider;
    final Provider<PricingService> pricingServiceProvider;
    /**
     * Not cached; each get() goes back to UserAuthenticatorFactory.
     */
    final Provider<UserAuthenticator> userAuthenticatorProvider;
    final Provider<DebugSettings> debugSettingsProvider;
    final Provider<String> appCenterSecretProvider;
    /**
     * A Coil ImageLoader, cached; only the pool details fragment reads it.
     */
    final Provider<coil.ImageLoader> imageLoaderProvider;
    /**
     * The recent-search presenters for POIs and for routes, each cached. The search screens, map
     * selection, pool details, route editor and trip planning therefore reach one history of each
     * kind.
     */
    final Provider<SearchItemsPresenter<POISearchItem>> poiSearchItemsProvider;
    final Provider<SearchItemsPresenter<RouteSearchItem>> routeSearchItemsProvider;
    /**
     * Cached. The Retrofit client behind it is built only when the POI search adapter first asks
     * for the service.
     */
    final Provider<PlacesService> placesServiceProvider;
    // favourites (one store shared by the map, the details screens and the list)
    final Provider<FavoriteManager> favoriteManagerProvider;
    // E-route panel and turn-by-turn navigation
    final Provider<RouteEditor> routeEditorProvider;
    final Provider<NavigationLauncher> navigationLauncherProvider;
    /**
     * A lambda and not cached: every get() reads the secrets repository again.
     */
    final Provider<String> mapboxApiKeyProvider;
    /**
     * Cached location permission state, read by the map, the navigator and both navigation views.
     */
    final Provider<LocationPermissionState> locationPermissionStateProvider;
    /**
     * One replay location engine. The navigator, the route map view and every
     * ReplayLocationProvider made in this class wrap this same engine.
     */
    final Provider<ReplayLocationEngine> replayLocationEngineProvider;
    /**
     * The component's single TripNavigator, built on the first get().
     */
    final Provider<RouteNavigationView> routeNavigationViewProvider;
    /**
     * Holds the same provider object as debugSettingsProvider, so the navigation screen reads the
     * one cached debug settings store.
     */
    final Provider<DebugSettings> navigationDebugSettingsProvider;

    /**
     * Each final field is assigned once here, and a field must be assigned before any statement
     * reads it, lambda bodies included. The statements therefore follow the dependencies between
     * services rather than the order of the fields. Apart from the modules and SdkConfigFactory,
     * the constructor creates only provider objects; DoubleCheck wrappers and lambdas put off the
     * real building until the first get().
     */
    private DaggerAppComponent(AppModule appModule) {
        // These three modules live only in this constructor and in the factories and lambdas that
        // capture them. Each later module is made just before the providers that use it.
        AppSecretsModule appSecretsModule = new AppSecretsModule();
        AuthModule authModule = new AuthModule();
        OpenInformerModule openInformerModule = new OpenInformerModule();

        // Context and resources come uncached from AppModule. The next statements build the shared
        // storage and HTTP stack that the rest depends on.
        contextProvider = ContextFactory.create(appModule);
        resourcesProvider = ResourcesFactory.create(appModule, contextProvider);
        sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(appModule, contextProvider));
        gsonProvider = DoubleCheck.provider(GsonFactory.create(appModule));
        // Local and uncached; only the client factory on the next line takes it.
        Provider<HttpLoggingInterceptor> loggingInterceptorProvider = LoggingInterceptorFactory.create(appModule);
        okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(appModule, loggingInterceptorProvider));
        callAdapterFactoryProvider = RxCallAdapterFactoryProvider.create(appModule);
        converterFactoryProvider = GsonConverterFactoryProvider.create(appModule, gsonProvider);
        // Cached, so every presenter, repository and service shares one SchedulerProvider.
        schedulerProvider = DoubleCheck.provider(DataProviderFactory.create(appModule));
        carBrandProvider = CarBrandFactory.create(appModule);
        appSecretsRepositoryProvider = DoubleCheck.provider(AppSecretsRepositoryFactory.create(appSecretsModule));

        // Built from the auth module's base URL and the shared client, adapter and converter. It
        // is cached and serves only the authorization manager.
        Provider<IAuthorizationApi> authorizationApiProvider = DoubleCheck.provider(AuthorizationApiFactory.create(authModule,
                BaseUrlFactory.create(authModule), okHttpClientProvider, callAdapterFactoryProvider, converterFactoryProvider));
        // bind casts rather than wraps, so the repository stays the one that DoubleCheck caches.
        Provider<AuthorizationStateRepository> authorizationStateProvider = bind(DoubleCheck.provider(
                SharedPrefsAuthorizationStateRepositoryFactory.create(sharedPreferencesProvider, gsonProvider)));
        // The client-credentials manager takes the API, the stored authorization state and the
        // schedulers. From the secrets repository it takes the client id, client secret and public
        // subscription key, and from resources the client-credentials URI. credentialsProvider and
        // migrationProvider read it.
        authorizationProvider = bind(DoubleCheck.provider(AuthorizationManagerFactory.create(authorizationApiProvider,
                authorizationStateProvider, schedulerProvider,
                ClientCredentialsGrantClientIdFactory.create(appSecretsModule, appSecretsRepositoryProvider),
                ClientCredentialsGrantClientSecretFactory.create(appSecretsModule, appSecretsRepositoryProvider),
                SubscriptionKeyPublicFactory.create(appSecretsModule, appSecretsRepositoryProvider),
                ClientCredentialsUriFactory.create(authModule, resourcesProvider))));

        // Local and uncached; both the scopes and the auth config read the OpenID Connect client
        // id through this provider.
        Provider<String> openIdConnectClientIdProvider = OpenIdConnectClientIdFactory.create(appSecretsModule, appSecretsRepositoryProvider);
        // Not cached here; only the auth config below reads it, and that config is cached.
        Provider<AppAuthStateStore> authStateStoreProvider = bind(AuthStatePreferencesFactory.create(sharedPreferencesProvider));
        // The scopes, additional parameters and user-id claim all come from resources; the scopes
        // also take the client id.
        Provider<List<String>> scopesProvider = ScopesFactory.create(authModule, resourcesProvider, openIdConnectClientIdProvider);
        Provider<Map<String, String>> additionalParamsProvider = AdditionalParamsFactory.create(authModule, resourcesProvider);
        Provider<String> userIdClaimProvider = UserIdClaimFactory.create(authModule, resourcesProvider);
        // AuthConfigFactory hands its arguments on by position, in AppAuthRepository's order.
        authorizationLauncherProvider = bind(DoubleCheck.provider(AuthConfigFactory.create(contextProvider, authStateStoreProvider,
                openIdConnectClientIdProvider, OpenIdConnectSecretFactory.create(appSecretsModule, appSecretsRepositoryProvider),
                AuthorizationEndpointFactory.create(authModule, resourcesProvider),
                TokenEndpointFactory.create(authModule, resourcesProvider),
                RedirectUrlFactory.create(authModule, resourcesProvider),
                SubscriptionKeyPrivateFactory.create(appSecretsModule, appSecretsRepositoryProvider),
                IssuerFactory.create(authModule, resourcesProvider), scopesProvider, additionalParamsProvider, schedulerProvider)));
        // Joins the client-credentials manager and the user login launcher into one cached
        // credentials source. The OpenInformer, rating, remote charging, poi and dynamic data
        // clients and the user service all take it.
        credentialsProvider = bind(DoubleCheck.provider(AuthRepositoryFactory.create(authorizationProvider, authorizationLauncherProvider)));

        // A plain lambda, so resources are read again on each get(). The two cached APIs below
        // each read it only when they are first built.
        Provider<String> openInformerBaseUrl = () -> openInformerModule.getBaseUrl(resourcesProvider.get());
        // The private and public APIs share this base URL and the HTTP stack but are cached
        // separately, so each is built once.
        Provider<IPrivateOpenInformerApi> privateApiProvider = DoubleCheck.provider(() -> openInformerModule.buildPrivateApi(
                openInformerBaseUrl.get(), okHttpClientProvider.get(), callAdapterFactoryProvider.get(), converterFactoryProvider.get()));
        Provider<IPublicOpenInformerApi> publicApiProvider = DoubleCheck.provider(() -> openInformerModule.buildPublicApi(
                openInformerBaseUrl.get(), okHttpClientProvider.get(), callAdapterFactoryProvider.get(), converterFactoryProvider.get()));
        // TariffConverter::new serves as a provider, so every get() on it constructs a new
        // TariffConverter.
        openInformerServiceProvider = bind(DoubleCheck.provider(OpenInformerServiceFactory.create(credentialsProvider,
                privateApiProvider, publicApiProvider, schedulerProvider, TariffConverter::new)));
        userSessionStoreProvider = bind(DoubleCheck.provider(SessionPreferencesFactory.create(sharedPreferencesProvider)));
        // A cached user service over the credentials, the login launcher, the OpenInformer
        // service, the session store, the brand and the user-id claim, all of them assigned above
        // it.
        userServiceProvider = bind(DoubleCheck.provider(ServiceSessionFactory.create(credentialsProvider, authorizationLauncherProvider,
                openInformerServiceProvider, userSessionStoreProvider, carBrandProvider, userIdClaimProvider)));

        // Not cached: each get() asks IdmVersionMigrationFactory again. injectApp is its only
        // reader.
        migrationProvider = bind(IdmVersionMigrationFactory.create(authorizationProvider, userServiceProvider, sharedPreferencesProvider));

        // One store of the debug settings, so the debug screen and the parts that read them agree.
        debugSettingsProvider = bind(DoubleCheck.provider(DebugSettingsStoreFactory.create(bind(SettingsFactory.create(sharedPreferencesProvider)))));
        // A lambda and not cached: each get() calls provideMsAppCenterSecret on the cached secrets
        // repository. Only the map screen's injection reads it.
        appCenterSecretProvider = () -> com.torvatec.chargenow.data.appsecrets.MsAppCenterSecretFactory.provideMsAppCenterSecret(appSecretsModule, appSecretsRepositoryProvider.get());
        // Cached. The image loader and the analytics tracker below each take their release
        // environment from ReleaseEnvironmentProviderFactory.getInstance().
        imageLoaderProvider = DoubleCheck.provider(ImageLoaderFactory.create(appModule, contextProvider, bind(ReleaseEnvironmentProviderFactory.getInstance())));
        // One cached tracker, fed with its API key, the release environment, the context, the
        // debug settings assigned just above and the brand. Every screen and service that reports
        // analytics receives this one object.
        analyticsServiceProvider = bind(DoubleCheck.provider(AnalyticsTrackerFactory.create(
                MixpanelApiKeyFactory.create(appSecretsModule, appSecretsRepositoryProvider), bind(ReleaseEnvironmentProviderFactory.getInstance()),
                contextProvider, debugSettingsProvider, carBrandProvider)));

        // DCS backends: poi data, availability, remote charging and ratings share one environment URL setting.
        Provider<String> dcsEnvironmentUrlProvider = () -> resourcesProvider.get().getString(R.string.DCS_ENVIRONMENT_URL);
        // The URL lambda above reads its resource string on each get(). Each URL factory below
        // receives that lambda rather than a fixed string.
        PrivateRatingModule privateRatingModule = new PrivateRatingModule();
        PublicRatingModule publicRatingModule = new PublicRatingModule();
        // Only the two rating APIs are cached; the service and its two repositories are not. Each
        // get() asks PoolRatingServiceFactory again, over the same APIs, credentials and user
        // service.
        poolRatingServiceProvider = bind(PoolRatingServiceFactory.create(
                bind(PrivateRatingRepositoryImpl_Factory.create(credentialsProvider, DoubleCheck.provider(PrivateRatingServiceApiFactory.create(
                        privateRatingModule, PrivateRatingUrlFactory.create(privateRatingModule, dcsEnvironmentUrlProvider),
                        okHttpClientProvider, callAdapterFactoryProvider, converterFactoryProvider)), schedulerProvider)),
                bind(PublicRatingRepositoryImpl_Factory.create(credentialsProvider, DoubleCheck.provider(PublicRatingServiceApiFactory.create(
                        publicRatingModule, PublicRatingUrlFactory.create(publicRatingModule, dcsEnvironmentUrlProvider),
                        okHttpClientProvider, callAdapterFactoryProvider, converterFactoryProvider)), schedulerProvider)),
                userServiceProvider));
        RemoteChargingModule remoteChargingModule = new RemoteChargingModule();
        // One cached controller over the credentials, its own cached API, a cached charging
        // session store in the shared preferences, the user service and analytics. The map,
        // charging and charge point selection screens and the charge point adapter all share it.
        remoteChargingServiceProvider = bind(DoubleCheck.provider(ChargingControllerFactory.create(credentialsProvider,
                DoubleCheck.provider(RemoteChargingApiFactory.create(remoteChargingModule,
                        com.torvatec.chargenow.data.remotecharging.BaseUrlFactory.create(remoteChargingModule, dcsEnvironmentUrlProvider),
                        okHttpClientProvider, callAdapterFactoryProvider, converterFactoryProvider)),
                schedulerProvider, bind(DoubleCheck.provider(SessionStoreFactory.create(sharedPreferencesProvider))),
                userServiceProvider, analyticsServiceProvider)));

        // The invoice, promo code and charging services are not cached. Each get() goes back to
        // its factory, over the same cached OpenInformer and user services.
        invoiceServiceProvider = bind(InvoiceServiceFactory.create(openInformerServiceProvider, userServiceProvider));
        promoCodeServiceProvider = bind(PromoCodeServiceFactory.create(openInformerServiceProvider, userServiceProvider));
        chargingServiceProvider = bind(ChargingServiceFactory.create(openInformerServiceProvider, userServiceProvider));

        PoiStaticDataModule poiStaticDataModule = new PoiStaticDataModule();
        // Poi static data and, next, dynamic data each get their own cached API on the DCS
        // environment URL, plus the shared credentials and schedulers. Both repositories are
        // cached and feed the station source.
        poiStaticDataRepositoryProvider = bind(DoubleCheck.provider(PoiStaticDataRepositoryFactory.create(credentialsProvider,
                DoubleCheck.provider(PoiApiFactory.create(poiStaticDataModule, PoiBaseUrlFactory.create(poiStaticDataModule, dcsEnvironmentUrlProvider),
                        okHttpClientProvider, callAdapterFactoryProvider, converterFactoryProvider)), schedulerProvider)));
        DynamicDataModule dynamicDataModule = new DynamicDataModule();
        dynamicDataRepositoryProvider = bind(DoubleCheck.provider(DynamicDataRepositoryFactory.create(credentialsProvider,
                DoubleCheck.provider(ServiceApiFactory.create(dynamicDataModule,
                        com.torvatec.chargenow.data.dynamicdata.BaseUrlFactory.create(dynamicDataModule, dcsEnvironmentUrlProvider),
                        okHttpClientProvider, callAdapterFactoryProvider, converterFactoryProvider)), schedulerProvider)));

        AbrpModule abrpModule = new AbrpModule();
        // Unlike the other APIs, the Abrp API gets no converter factory and takes its base URL
        // from its own module rather than from the DCS setting. Instead, the repository takes the
        // shared Gson and the Abrp key.
        abrpRepositoryProvider = bind(DoubleCheck.provider(AbrpRepositoryFactory.create(
                DoubleCheck.provider(com.torvatec.chargenow.data.abrp.ServiceApiFactory.create(abrpModule,
                        com.torvatec.chargenow.data.abrp.BaseUrlFactory.create(abrpModule), okHttpClientProvider, callAdapterFactoryProvider)),
                schedulerProvider, gsonProvider, AbrpApiKeyFactory.create(appSecretsModule, appSecretsRepositoryProvider))));
        MapDirectionsModule mapDirectionsModule = new MapDirectionsModule();
        // Not passed through bind. Its API is cached, while the key lambda reads resources on
        // every get(). The places service below reads the same module's getApiKey.
        directionsRepositoryProvider = DoubleCheck.provider(DirectionsRepositoryFactory.create(schedulerProvider,
                DoubleCheck.provider(() -> mapDirectionsModule.buildDirectionsApi(resourcesProvider.get(), okHttpClientProvider.get(),
                        callAdapterFactoryProvider.get(), converterFactoryProvider.get())),
                () -> mapDirectionsModule.getApiKey(resourcesProvider.get())));

        // Screens: the filter state is shared; each screen gets its own subscriptions container.
        filterStoreProvider = bind(DoubleCheck.provider(DefaultFilterStoreFactory.create(
                bind(DoubleCheck.provider(TechnicalStoreFactory.create(sharedPreferencesProvider, gsonProvider))))));
        // A cached station source over the poi static data and dynamic data repositories and the
        // filter store, all three assigned above it.
        stationsSourceProvider = bind(DoubleCheck.provider(StationsInteractorFactory.create(
                bind(poiStaticDataRepositoryProvider), bind(dynamicDataRepositoryProvider), filterStoreProvider)));
        // A provider object constructed directly from AppModule, with no caching around it.
        subscriptionsProvider = new SdkConfigFactory(appModule);
        featureFlagServiceProvider = bind(DoubleCheck.provider(BrandFeatureFlagsFactory.create(carBrandProvider, debugSettingsProvider)));
        // routeSearchItemsProvider is assigned inside this argument list. It must stay ahead of
        // routeEditorProvider, which reads it; otherwise the final field would be read before it
        // is assigned and the class would not compile.
        planningRepositoryProvider = bind(DoubleCheck.provider(TripPlannerFactory.create(abrpRepositoryProvider,
                bind(DoubleCheck.provider(TripPlanningOptionsPreferencesFactory.create(sharedPreferencesProvider, gsonProvider))),
                routeSearchItemsProvider = DoubleCheck.provider(() -> new CachedSearchItemsPresenter<>(RouteSearchCacheFactory.create(sharedPreferencesProvider, schedulerProvider).get())),
                filterStoreProvider,
                analyticsServiceProvider)));
        // The selected car lives in a cached store over uncached user car preferences kept in the
        // shared preferences.
        selectedCarStoreProvider = bind(DoubleCheck.provider(SelectedCarStoreFactory.create(bind(UserCarPreferencesFactory.create(sharedPreferencesProvider)))));
        // Cached over the Abrp repository, the selected car, the feature flags and a dongle store
        // in the shared preferences. The vehicle, trip planner, navigation and debug screens share
        // this one connection.
        dongleConnectionProvider = bind(DoubleCheck.provider(DongleConnectionManagerFactory.create(abrpRepositoryProvider, selectedCarStoreProvider,
                featureFlagServiceProvider, bind(DongleStoreFactory.create(sharedPreferencesProvider)))));
        // The map's station selection and the trip planner's stop selection, shared by the screens.
        locationProviderServiceProvider = DoubleCheck.provider(() -> new FusedLocationService(contextProvider.get(),
                FusedLocationClientFactory.create(appModule, contextProvider).get()));
        // The POI history presenter builds its cache on the first get() and keeps it.
        // mapServiceProvider below needs it to be assigned first.
        poiSearchItemsProvider = DoubleCheck.provider(() ->
                new CachedSearchItemsPresenter<>(PoiSearchCacheFactory.create(sharedPreferencesProvider, schedulerProvider).get()));
        // getInstance() supplies the provider, and DoubleCheck keeps the first object it returns
        // for the life of this component.
        tripPlannerMapServiceProvider = bind(DoubleCheck.provider(SelectionStoreFactory.getInstance()));
        // The map selection combines the schedulers, location, directions, station source, POI
        // history and trip planner selection, so each of these must be assigned before this line.
        mapServiceProvider = bind(DoubleCheck.provider(SelectionPresenterFactory.create(schedulerProvider,
                locationProviderServiceProvider, bind(directionsRepositoryProvider), stationsSourceProvider,
                poiSearchItemsProvider, tripPlannerMapServiceProvider)));
        // The stored flags of the map screens (announcements, onboarding, analytics opt-in).
        featureTogglesProvider = bind(DoubleCheck.provider(SharedPrefsFeatureTogglesFactory.create(
                bind(FlagsPreferencesFactory.create(sharedPreferencesProvider)), featureFlagServiceProvider)));
        // Billing screens: contract pricing links follow the signed-in user.
        userAuthenticatorProvider = bind(UserAuthenticatorFactory.create(userServiceProvider, authorizationLauncherProvider, schedulerProvider));
        // Neither cached nor passed through bind. Each get() goes back to PricingServiceFactory,
        // which takes the authenticator, the session store, the OpenInformer and user services and
        // the brand.
        pricingServiceProvider = PricingServiceFactory.create(userAuthenticatorProvider, userSessionStoreProvider,
                openInformerServiceProvider, userServiceProvider, carBrandProvider);
        // search12: the places service asks the Google Places backend at the GOOGLE_PLACES_BASE_URL setting.
        placesServiceProvider = DoubleCheck.provider(() -> new GooglePlacesService(new Retrofit.Builder()
                .baseUrl(resourcesProvider.get().getString(R.string.GOOGLE_PLACES_BASE_URL)).client(okHttpClientProvider.get())
                .addCallAdapterFactory(callAdapterFactoryProvider.get()).addConverterFactory(converterFactoryProvider.get()).build()
                .create(PlacesApi.class), mapDirectionsModule.getApiKey(resourcesProvider.get()), schedulerProvider.get()));
        // favourites in the app's preferences, shared by every screen that shows them.
        favoriteManagerProvider = bind(DoubleCheck.provider(() -> new FavoriteManagerImpl(
                FavoriteFillingStationRepositoryFactory.create(sharedPreferencesProvider, schedulerProvider).get())));

        // E-route panel and turn-by-turn navigation: one route editor for the map and its panel; the
        // app chooser (with in-app Mapbox navigation) for "start"; one navigator per process.
        routeEditorProvider = bind(DoubleCheck.provider(RouteEditPresenterFactory.create(schedulerProvider, bind(directionsRepositoryProvider),
                routeSearchItemsProvider)));
        // Not cached. Each get() assembles a launcher from the custom tabs launcher, the debug
        // settings, the feature flags and the Google Maps intent factory.
        navigationLauncherProvider = bind(AppLauncherFactory.create(bind(CustomTabsLauncherProvider.getInstance()), debugSettingsProvider,
                featureFlagServiceProvider, bind(GoogleMapsIntentFactoryProvider.getInstance())));
        // A lambda and not cached: every get() reads the Mapbox key from the secrets repository
        // again.
        mapboxApiKeyProvider = () -> MapboxApiKeyFactory.provideMapboxApiKey(appSecretsModule, appSecretsRepositoryProvider.get());
        // Cached permission state over an uncached permission checker built with the context.
        locationPermissionStateProvider = bind(DoubleCheck.provider(LocationPermissionStoreFactory.create(bind(PermissionCheckerFactory.create(contextProvider)))));
        // One replayer, kept local. The replay engine on the next line and the navigator both
        // receive it, so they share the same replayer.
        Provider<MapboxReplayer> mapboxReplayerProvider = DoubleCheck.provider(MapboxReplayerFactory.create(appModule));
        replayLocationEngineProvider = DoubleCheck.provider(CoreServiceFactory.create(appModule, mapboxReplayerProvider));
        navigationDebugSettingsProvider = debugSettingsProvider;
        // Built only on the first get(), when the lambda runs; every provider it reads is assigned
        // above. The ReplayLocationProvider is new, but it wraps the cached replay engine that is
        // also passed in directly.
        routeNavigationViewProvider = bind(DoubleCheck.provider(() -> new TripNavigator(contextProvider.get(), abrpRepositoryProvider.get(),
                locationPermissionStateProvider.get(), debugSettingsProvider.get(), mapboxReplayerProvider.get(),
                replayLocationEngineProvider.get(), planningRepositoryProvider.get(), analyticsServiceProvider.get(), mapboxApiKeyProvider.get(),
                locationProviderServiceProvider.get(), dongleConnectionProvider.get(), new ReplayLocationProvider(replayLocationEngineProvider.get()))));
    }

    // favourites list, pool and fuel-station details, pricing views
    /** The pool details presenter over the shared map selection and favourites. */
    StationScreen poolDetailsPresenter() {
        // Each call builds a new presenter and a new SupportService. The other arguments come from
        // the providers, most of them cached, so the presenter shares the selection, filters,
        // favourites and trip planning with the map.
        return new PoolDetailsPresenter(userAuthenticatorProvider.get(), pricingServiceProvider.get(), schedulerProvider.get(),
                new SupportService(contextProvider.get(), userServiceProvider.get(), analyticsServiceProvider.get()),
                analyticsServiceProvider.get(), poolRatingServiceProvider.get(), featureFlagServiceProvider.get(),
                planningRepositoryProvider.get(), poiSearchItemsProvider.get(), filterStoreProvider.get(),
                mapServiceProvider.get(), tripPlannerMapServiceProvider.get(), favoriteManagerProvider.get());
    }

    @Override
    public void inject(StationDetailsFragment fragment) {
        // Each injection gets new StationStates over the shared schedulers, favourites and map
        // selection. The EffectBinder setters also give it a new CompositeDisposable, the location
        // service and the feature flags.
        EffectBinder.setStateSink(fragment, new StationStates(schedulerProvider.get(), favoriteManagerProvider.get(), mapServiceProvider.get()));
        EffectBinder.setErrorHandler(fragment, new CompositeDisposable());
        EffectBinder.setFavoriteRequest(fragment, locationProviderServiceProvider.get());
        EffectBinder.setRouteRequest(fragment, featureFlagServiceProvider.get());
    }

    @Override
    public void inject(PricingDataView view) {
        // Both objects are created per view; no provider of the graph is read.
        PricingDataBinder.setPricingModel(view, new DefaultFormattingUtils());
        PricingDataBinder.setPricingListener(view, new BoldTextFormatter());
    }

    @Override
    public void inject(FavoritesSheet favoritesSheet) {
        // A new repository per sheet, over the shared favourite manager, schedulers, filter store,
        // map selection and analytics. The VibrationHelper and the CompositeDisposable are new as
        // well.
        FavoritesViewModelSetters.setFavoritesRepository(favoritesSheet, new FavoritesRepositoryImpl(favoriteManagerProvider.get(),
                schedulerProvider.get(), filterStoreProvider.get(), mapServiceProvider.get(), analyticsServiceProvider.get()));
        FavoritesViewModelSetters.setRouter(favoritesSheet, new VibrationHelper(contextProvider.get()));
        FavoritesViewModelSetters.setDisposables(favoritesSheet, new CompositeDisposable());
    }

    @Override
    public void inject(FavoritesAdapter favoritesAdapter) {
        // The adapter gets shared objects only: the station source, the filter store, the location
        // service and the schedulers.
        FavoritesDependencySetters.setResourceProvider(favoritesAdapter, stationsSourceProvider.get());
        FavoritesDependencySetters.setFilterService(favoritesAdapter, filterStoreProvider.get());
        FavoritesDependencySetters.setMapService(favoritesAdapter, locationProviderServiceProvider.get());
        FavoritesDependencySetters.setSchedulerProvider(favoritesAdapter, schedulerProvider.get());
    }

    /** A provider of an implementation, handed on where its interface is asked for. */
    @SuppressWarnings("unchecked")
    private static <T> Provider<T> bind(Provider<? extends T> provider) {
        // A cast of the same object that creates no new provider, so a DoubleCheck wrapper keeps
        // its one cached value. Provider only hands values out, so a provider of an implementation
        // can stand where its interface is asked for.
        return (Provider<T>) provider;
    }

    public static Builder builder() {
        // Each builder leads to one component; call appModule() before build().
        return new Builder();
    }

    @Override
    public void injectApp(App app) {
        // Each run calls the uncached migrationProvider.get(), so a second injection asks the
        // migration factory again.
        AppMembersInjector.injectHandler(app, migrationProvider.get());
    }

    @Override
    public void injectLoginActivity(LoginActivity activity) {
        // A new presenter per injection, over the shared user service, schedulers, feature flags
        // and brand, plus a user authenticator from its uncached provider.
        LoginActivityInjector.injectPresenter(activity, new LoginPresenterImpl(userServiceProvider.get(), schedulerProvider.get(),
                featureFlagServiceProvider.get(), carBrandProvider.get(),
                userAuthenticatorProvider.get()));
        LoginActivityInjector.injectDisposables(activity, new CompositeDisposable());
    }

    @Override
    public void inject(PoolRatingActivity screen) {
        // The container set through injectAndroidInjector comes from SdkConfigFactory. The
        // presenter is new, and its rating service comes from the uncached rating factory.
        PoolRatingInjector.injectAndroidInjector(screen, subscriptionsProvider.get());
        PoolRatingInjector.injectPresenter(screen, new PoolRatingPresenter(poolRatingServiceProvider.get(),
                analyticsServiceProvider.get(), schedulerProvider.get()));
    }

    @Override
    public void inject(PoolRatingEditActivity screen) {
        // A new formatting helper, a container from SdkConfigFactory and a new presenter; the
        // presenter goes in through setView.
        PoolRatingEditInjector.setRatingEditor(screen, new DefaultFormattingUtils());
        PoolRatingEditInjector.setDisposable(screen, subscriptionsProvider.get());
        PoolRatingEditInjector.setView(screen, new PoolRatingEditPresenter(poolRatingServiceProvider.get(),
                analyticsServiceProvider.get(), schedulerProvider.get()));
    }

    @Override
    public void inject(OwnRatingsActivity screen) {
        // The presenter gets the shared station source in addition to the rating service,
        // analytics and schedulers.
        OwnRatingsActivityInjector.injectRouter(screen, subscriptionsProvider.get());
        OwnRatingsActivityInjector.injectPresenter(screen, new OwnRatingsPresenter(poolRatingServiceProvider.get(),
                stationsSourceProvider.get(), analyticsServiceProvider.get(), schedulerProvider.get()));
    }

    @Override
    public void inject(LegalActivity screen) {
        // The legal presenter is built over the invoice service and the context; the container
        // again comes from SdkConfigFactory.
        LegalActivityInjector.injectDisposable(screen, subscriptionsProvider.get());
        LegalActivityInjector.injectPresenter(screen, new LegalPresenterImpl(invoiceServiceProvider.get(),
                schedulerProvider.get(), contextProvider.get()));
    }

    @Override
    public void inject(UsageDataActivity screen) {
        // The consent object wraps the cached analytics tracker, the same object that every other
        // screen reports to.
        UsageDataInjector.injectConsent(screen, new AnalyticsUsageDataConsent(analyticsServiceProvider.get()));
    }

    @Override
    public void inject(ChargingRFIDActivity activity) {
        // Only the brand is set, through setServiceType.
        ChargingRFIDActivityInjector.setServiceType(activity, carBrandProvider.get());
    }

    @Override
    public void inject(BarcodeReaderActivity activity) {
        // A new VibrationHelper per screen, set as its scan callback.
        BarcodeReaderActivityFieldSetter.setScanCallback(activity, new VibrationHelper(contextProvider.get()));
    }

    @Override
    public void inject(CarMakeSelectionActivity activity) {
        // A new presenter over the shared planning repository, selected car and schedulers. The
        // new CompositeDisposable goes in through setCarMakeSource.
        CarMakeSelectionActivityFieldSetter.setPresenter(activity, new CarMakeSelectionPresenter(planningRepositoryProvider.get(),
                selectedCarStoreProvider.get(), schedulerProvider.get()));
        CarMakeSelectionActivityFieldSetter.setCarMakeSource(activity, new CompositeDisposable());
    }

    @Override
    public void inject(CarProductSelectionActivity activity) {
        // This presenter takes only the selected-car store, with no schedulers and no container.
        CarProductSelectionActivityFieldSetter.setPresenter(activity, new CarProductSelectionPresenterImpl(selectedCarStoreProvider.get()));
    }

    @Override
    public void inject(CarSelectionSectionView view) {
        // The section view's presenter shares the selected car and dongle connection with the
        // vehicle screens. The new CompositeDisposable is set through injectScheduler.
        CarSelectionSectionViewInjector.injectPresenter(view, new CarSelectionSectionPresenter(selectedCarStoreProvider.get(),
                dongleConnectionProvider.get(), schedulerProvider.get()));
        CarSelectionSectionViewInjector.injectScheduler(view, new CompositeDisposable());
    }

    @Override
    public void inject(ConnectDongleActivity activity) {
        // The view model works on the one cached dongle connection. The DefaultFormattingUtils is
        // set through injectAnalytics.
        ConnectDongleActivityInjector.injectPresenter(activity, new ConnectDongleViewModel(dongleConnectionProvider.get(), schedulerProvider.get()));
        ConnectDongleActivityInjector.injectScheduler(activity, new CompositeDisposable());
        ConnectDongleActivityInjector.injectAnalytics(activity, new DefaultFormattingUtils());
    }

    @Override
    public void inject(MyVehicleActivity activity) {
        // A new presenter over the shared planning repository, selected car, dongle connection and
        // schedulers, plus a new container and a new formatting helper.
        MyVehicleActivityInjector.injectPresenter(activity, new MyVehiclePresenterImpl(planningRepositoryProvider.get(),
                selectedCarStoreProvider.get(), dongleConnectionProvider.get(), schedulerProvider.get()));
        MyVehicleActivityInjector.injectSubscriptions(activity, new CompositeDisposable());
        MyVehicleActivityInjector.injectFormattingUtils(activity, new DefaultFormattingUtils());
    }

    @Override
    public void inject(StationListFragment fragment) {
        StationListFragmentInjector.injectCompositeSubscription(fragment, new CompositeDisposable());
        // The view model reads the map selection and station source that the map and search
        // details also use, so the list works on the same selection and station data.
        StationListFragmentInjector.injectViewModel(fragment, new DefaultStationListViewModel(mapServiceProvider.get(),
                stationsSourceProvider.get(), schedulerProvider.get(), analyticsServiceProvider.get()));
    }

    @Override
    public void inject(StationListAdapter adapter) {
        // The adapter's only dependency is the shared location service.
        StationListAdapterInjector.injectLocationProviderService(adapter, locationProviderServiceProvider.get());
    }

    @Override
    public void inject(FilterWalkingDistanceForAmenityBreakActivity activity) {
    }

    @Override
    public void inject(ERouteStopListAdapter adapter) {
        // The E-route stop list adapter reads the shared station source, filter store and
        // schedulers.
        ERouteAdapterInjector.setFillingStationService(adapter, stationsSourceProvider.get());
        ERouteAdapterInjector.setFilterService(adapter, filterStoreProvider.get());
        ERouteAdapterInjector.setSchedulerProvider(adapter, schedulerProvider.get());
    }

    @Override
    public void inject(CardActivationActivity screen) {
        // Card activation uses the uncached charging service, which sits over the OpenInformer and
        // user services.
        CardActivationInjector.injectPresenter(screen, new CardActivationPresenter(chargingServiceProvider.get(), schedulerProvider.get()));
        CardActivationInjector.injectDisposables(screen, new CompositeDisposable());
    }

    @Override
    public void inject(PromoCodeActivity screen) {
        // The promo code presenter goes in through injectViewModel, together with its own new
        // container.
        PromoCodeActivityInjector.injectViewModel(screen, new PromoCodePresenter(promoCodeServiceProvider.get(),
                analyticsServiceProvider.get(), schedulerProvider.get()));
        PromoCodeActivityInjector.injectDisposables(screen, new CompositeDisposable());
    }

    @Override
    public void inject(InvoiceActivity screen) {
        // A new invoice presenter over the uncached invoice service, analytics, schedulers and
        // context.
        InvoiceActivityInjector.injectViewModel(screen, new InvoicePresenterImpl(invoiceServiceProvider.get(),
                analyticsServiceProvider.get(), schedulerProvider.get(), contextProvider.get()));
        InvoiceActivityInjector.injectSubscriptions(screen, new CompositeDisposable());
    }

    /** Each filter screen gets its own presenter over the shared filter store. */
    private void injectFilterScreen(AbstractFilterActivity screen) {
        // Called by every single filter screen overload and by inject(FilterActivity). Each screen
        // gets a new presenter and container, but all presenters share the cached filter store and
        // station source. For example, FilterAccessActivity and FilterPlugTypeActivity get two
        // FilterPresenter objects, yet filterStoreProvider.get() returns the one store to both.
        AbstractFilterActivityInjector.setPresenter(screen, new FilterPresenter(schedulerProvider.get(), filterStoreProvider.get(),
                stationsSourceProvider.get(), analyticsServiceProvider.get()));
        AbstractFilterActivityInjector.setSubscription(screen, new CompositeDisposable());
    }

    @Override
    public void inject(FilterAccessActivity screen) {
        // Like the other single filter screens below, this screen needs nothing beyond the common
        // filter wiring.
        injectFilterScreen(screen);
    }

    @Override
    public void inject(FilterAmenitiesActivity screen) {
        injectFilterScreen(screen);
    }

    @Override
    public void inject(FilterChargingSpeedActivity screen) {
        // The common filter wiring comes first; only this screen then also gets a formatting
        // helper.
        injectFilterScreen(screen);
        ChargingSpeedActivityInjector.setFormattingUtils(screen, new DefaultFormattingUtils());
    }

    @Override
    public void inject(FilterFillingStationTypeActivity screen) {
        injectFilterScreen(screen);
    }

    @Override
    public void inject(FilterOperatorActivity screen) {
        injectFilterScreen(screen);
    }

    @Override
    public void inject(FilterOtherActivity screen) {
        injectFilterScreen(screen);
    }

    @Override
    public void inject(FilterPlugTypeActivity screen) {
        injectFilterScreen(screen);
    }

    @Override
    public void inject(FilterWalkingDistanceActivity screen) {
        injectFilterScreen(screen);
    }

    // screens14: charge-point selection, trip and station views
    @Override
    public void inject(com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointSelectionActivity screen) {
        // The container comes from SdkConfigFactory. The view model, set through
        // setChargeSessionConfig, shares the station source, remote charging controller and map
        // selection with the map.
        com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointSelectionActivityInjector.setCompositeSubscription(screen, subscriptionsProvider.get());
        com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointSelectionActivityInjector.setChargeSessionConfig(screen,
                new com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointSelectionViewModelImpl(schedulerProvider.get(),
                        stationsSourceProvider.get(), remoteChargingServiceProvider.get(), mapServiceProvider.get()));
    }

    @Override
    public void inject(com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointAdapter adapter) {
        // Each adapter gets its own get() from SdkConfigFactory and the shared remote charging
        // controller and schedulers. The user service goes in through setChargingStatusRepository.
        com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointAdapterInjector.setCompositeSubscription(adapter, subscriptionsProvider.get());
        com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointAdapterInjector.setRemoteChargingService(adapter, remoteChargingServiceProvider.get());
        com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointAdapterInjector.setScheduleProvider(adapter, schedulerProvider.get());
        com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointAdapterInjector.setChargingStatusRepository(adapter, userServiceProvider.get());
    }

    @Override
    public void injectMapLegendActivity(MapLegendActivity screen) {
        // The legend screen receives only the feature flag service.
        MapLegendActivityInjector.injectFeatureFlagService(screen, featureFlagServiceProvider.get());
    }

    @Override
    public void inject(MapStyleControls view) {
        // The map style controls receive only the analytics tracker.
        MapStyleBinder.bindStyle(view, analyticsServiceProvider.get());
    }

    @Override
    public void inject(AppChooserReceiver receiver) {
        // The receiver gets only the shared analytics tracker.
        AppChooserReceiverBinder.bindLauncher(receiver, analyticsServiceProvider.get());
    }

    @Override
    public void inject(WaypointOnboardingDialog dialog) {
        // A new presenter over the one cached feature toggles object, the same object that the
        // next dialog, the map and the debug screen use.
        SingleActionBinder.setDialogListener(dialog, new SingleAnnouncementPresenter(featureTogglesProvider.get()));
    }

    @Override
    public void inject(FeatureAnnouncementDialog dialog) {
        AnnouncementDialogBinder.setDialogListener(dialog, new AnnouncementDialogPresenter(featureTogglesProvider.get()));
    }

    @Override
    public void injectPrivacyNoteActivity(PrivacyNoteActivity screen) {
        // Set through the screen's own public setters rather than through a separate injector
        // class.
        screen.setAnalyticsService(analyticsServiceProvider.get());
        screen.setAnnouncementService(featureTogglesProvider.get());
    }

    @Override
    public void inject(SwitchContractActivity screen) {
        // A new switch contract presenter over analytics, the user service and the schedulers.
        SwitchContractActivityInjector.injectViewModel(screen, new SwitchContractPresenter(analyticsServiceProvider.get(),
                userServiceProvider.get(), schedulerProvider.get()));
        SwitchContractActivityInjector.injectDisposables(screen, new CompositeDisposable());
    }

    @Override
    public void inject(ContractListAdapter adapter) {
        // This list adapter and the charging record adapter each get only the feature flag
        // service.
        ContractListAdapterInjector.injectFeatureFlagService(adapter, featureFlagServiceProvider.get());
    }

    @Override
    public void inject(ChargingRecordAdapter adapter) {
        ChargingRecordAdapterInjector.injectFeatureFlagService(adapter, featureFlagServiceProvider.get());
    }

    @Override
    public void inject(ContractActivity screen) {
        // The contract presenter takes the uncached promo code and pricing services together with
        // the shared user service, schedulers and analytics. The feature flags go in through
        // setViewState.
        ContractActivityInjector.setPresenter(screen, new ContractPresenterImpl(promoCodeServiceProvider.get(), userServiceProvider.get(),
                schedulerProvider.get(), analyticsServiceProvider.get(), pricingServiceProvider.get()));
        ContractActivityInjector.setDisposable(screen, new CompositeDisposable());
        ContractActivityInjector.setViewState(screen, featureFlagServiceProvider.get());
    }

    @Override
    public void inject(ChargingRecordActivity screen) {
        // The presenter set through injectNavigator is built over the schedulers, invoice, user,
        // analytics, pricing and feature flags. The feature flags are also set directly on the
        // screen.
        ChargingRecordActivityInjector.injectNavigator(screen, new ChargingRecordPresenter(schedulerProvider.get(), invoiceServiceProvider.get(),
                userServiceProvider.get(), analyticsServiceProvider.get(), pricingServiceProvider.get(), featureFlagServiceProvider.get()));
        ChargingRecordActivityInjector.injectFeatureFlagService(screen, featureFlagServiceProvider.get());
        ChargingRecordActivityInjector.injectFormatter(screen, new DefaultFormattingUtils());
        ChargingRecordActivityInjector.injectDisposables(screen, new CompositeDisposable());
    }

    @Override
    public void inject(FilterActivity screen) {
        // The common filter wiring runs first; the main filter screen then also gets the feature
        // flag service and a formatting helper.
        injectFilterScreen(screen);
        FilterActivityInjector.setFeatureFlagService(screen, featureFlagServiceProvider.get());
        FilterActivityInjector.setFormattingUtils(screen, new DefaultFormattingUtils());
    }

    // settings10: the settings hub; its hotline and support label come from SupportService
    @Override
    public void injectSettingsActivity(com.torvatec.chargenow.presentation.views.settings.settings.SettingsActivity screen) {
        // The label source is fetched once and handed both to the presenter and, below, to the
        // screen, so both hold the same instance.
        com.torvatec.chargenow.settings.api.LabelSource labelSource = com.torvatec.chargenow.settings.api.ProviderFactory.create(
                contextProvider, userServiceProvider, analyticsServiceProvider).get();
        com.torvatec.chargenow.presentation.views.settings.settings.SettingsActivityInjector.injectPresenter(screen,
                new com.torvatec.chargenow.presentation.views.settings.settings.SettingsPresenterImpl(userAuthenticatorProvider.get(),
                        pricingServiceProvider.get(), labelSource, analyticsServiceProvider.get(), schedulerProvider.get()));
        com.torvatec.chargenow.presentation.views.settings.settings.SettingsActivityInjector.injectUserService(screen, userServiceProvider.get());
        // The release environment comes from ReleaseEnvironmentProviderFactory.getInstance() and
        // is read each time the screen is injected.
        com.torvatec.chargenow.presentation.views.settings.settings.SettingsActivityInjector.injectEnvironmentProvider(screen,
                ReleaseEnvironmentProviderFactory.getInstance().get());
        com.torvatec.chargenow.presentation.views.settings.settings.SettingsActivityInjector.injectFeatureFlagService(screen, featureFlagServiceProvider.get());
        com.torvatec.chargenow.presentation.views.settings.settings.SettingsActivityInjector.injectLabelSource(screen, labelSource);
        com.torvatec.chargenow.presentation.views.settings.settings.SettingsActivityInjector.injectDisposable(screen, new CompositeDisposable());
    }

    // search12: place search, recent searches, POI and route search, search details
    @Override
    public void inject(SearchActivity screen) {
        // The presenter gets both cached history presenters, POI and route. The searches kept here
        // are therefore the same objects that the map selection, route editor and trip planner
        // hold.
        SearchActivityInjector.injectPresenter(screen, new SearchPresenterImpl(schedulerProvider.get(), poiSearchItemsProvider.get(),
                routeSearchItemsProvider.get()));
        SearchActivityInjector.injectEventBus(screen, new CompositeDisposable());
    }

    @Override
    public void inject(PoiSearchAdapter adapter) {
        // Reading placesServiceProvider builds the places service and its Retrofit client on the
        // first injection only; later adapters get the same object.
        PoiSearchAdapterInjector.setAnalyticsService(adapter, analyticsServiceProvider.get());
        PoiSearchAdapterInjector.setPlacesService(adapter, placesServiceProvider.get());
        PoiSearchAdapterInjector.setSchedulerProvider(adapter, schedulerProvider.get());
    }

    @Override
    public void inject(POISearchActivity screen) {
        PoiSearchInjector.setDisposable(screen, new CompositeDisposable());
        // A new presenter over the POI history, the location service, a new ReverseGeocoder and
        // the schedulers; the container is set before it.
        PoiSearchInjector.setView(screen, new PoiSearchPresenter(poiSearchItemsProvider.get(), locationProviderServiceProvider.get(),
                new ReverseGeocoder(contextProvider.get()), schedulerProvider.get()));
    }

    // E-route panel and turn-by-turn navigation
    @Override
    public void inject(ERouteFragment fragment) {
        // The E-route presenter shares the cached route editor and map selection with the map
        // presenter, so the panel and the map work on one route editor.
        ERouteInjector.setEventSource(fragment, new ERoutePresenterImpl(schedulerProvider.get(), routeEditorProvider.get(),
                mapServiceProvider.get(), analyticsServiceProvider.get()));
        ERouteInjector.setDisposables(fragment, new CompositeDisposable());
        // The launcher is uncached, so each fragment gets one assembled for it.
        ERouteInjector.setLauncher(fragment, navigationLauncherProvider.get());
    }

    @Override
    public void inject(MapboxNavigationActivity activity) {
        // The Mapbox key from its uncached lambda goes in through setTripId, and the permission
        // state is the shared cached one.
        NavigationActivityBinder.setTripId(activity, mapboxApiKeyProvider.get());
        NavigationActivityBinder.setRouteSettings(activity, locationPermissionStateProvider.get());
        NavigationActivityBinder.setNavigationSession(activity, new CompositeDisposable());
        // The navigation view is the component's one TripNavigator, while RouteMapViewImpl and
        // this ReplayLocationProvider are new per injection. Both wrap the same cached replay
        // engine, and navigationDebugSettingsProvider yields the same debug store as
        // debugSettingsProvider.
        NavigationActivityBinder.setNavigationView(activity, new NavigationPresenter(routeNavigationViewProvider.get(),
                new RouteMapViewImpl(contextProvider.get(), locationPermissionStateProvider.get(), navigationDebugSettingsProvider.get(),
                        replayLocationEngineProvider.get()),
                stationsSourceProvider.get(), schedulerProvider.get(), locationProviderServiceProvider.get(),
                new ReplayLocationProvider(replayLocationEngineProvider.get()), dongleConnectionProvider.get(),
                navigationDebugSettingsProvider.get(), planningRepositoryProvider.get()));
    }

    // trip planner (settings, amenity break, planner, details)
    @Override
    public void inject(com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakActivity screen) {
        // Two separate DefaultFormattingUtils are made, one for the screen and one inside the
        // presenter; ResourceHelper.INSTANCE is a single shared instance.
        com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakInjector.injectProvider(screen, new DefaultFormattingUtils());
        com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakInjector.injectDisposables(screen, new CompositeDisposable());
        com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakInjector.injectAdapter(screen,
                new com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakPresenter(schedulerProvider.get(),
                        new DefaultFormattingUtils(), com.torvatec.chargenow.business.utils.ResourceHelper.INSTANCE, analyticsServiceProvider.get()));
    }

    @Override
    public void inject(com.torvatec.chargenow.presentation.views.search.routesearch.RouteSearchActivity screen) {
        // Set through the screen's own setters. The presenter shares the directions repository,
        // the location service and both search histories, and gets a new ReverseGeocoder.
        screen.setViewModel(new com.torvatec.chargenow.presentation.views.search.routesearch.RouteSearchPresenterImpl(schedulerProvider.get(),
                directionsRepositoryProvider.get(), locationProviderServiceProvider.get(), poiSearchItemsProvider.get(),
                routeSearchItemsProvider.get(), new ReverseGeocoder(contextProvider.get())));
        screen.setSubscriptions(new CompositeDisposable());
    }

    @Override
    public void inject(com.torvatec.chargenow.search.details.SearchDetailsFragment fragment) {
        // The station list presenter shares the map selection, station source and POI history. The
        // remaining setters take a new container, the location service, analytics and the feature
        // flags.
        com.torvatec.chargenow.search.details.SearchPresenterInjector.setPresenter(fragment, new com.torvatec.chargenow.search.details.StationListPresenter(
                schedulerProvider.get(), mapServiceProvider.get(), stationsSourceProvider.get(), poiSearchItemsProvider.get(), analyticsServiceProvider.get()));
        com.torvatec.chargenow.search.details.SearchPresenterInjector.setMapProvider(fragment, new CompositeDisposable());
        com.torvatec.chargenow.search.details.SearchPresenterInjector.setDistanceProvider(fragment, locationProviderServiceProvider.get());
        com.torvatec.chargenow.search.details.SearchPresenterInjector.setSearchRepository(fragment, analyticsServiceProvider.get());
        com.torvatec.chargenow.search.details.SearchPresenterInjector.setNearestStationRepository(fragment, featureFlagServiceProvider.get());
    }

    // The map screen and the screens that only open with it: start, welcome, charging, QR reader,
    // debug settings, trip planner, pool details.
    @Override
    public void injectSplashActivity(com.torvatec.chargenow.presentation.views.welcome.SplashActivity screen) {
        // Assigned straight to the screen's fields, which sit in another package and so must be
        // public.
        screen.userAuthService = userAuthenticatorProvider.get();
        screen.analyticsService = analyticsServiceProvider.get();
        screen.announcementService = featureTogglesProvider.get();
    }

    @Override
    public void injectWelcomeActivity(com.torvatec.chargenow.presentation.views.welcome.WelcomeActivity screen) {
        // A new view model per injection over the shared feature toggles, assigned to the public
        // viewModel field.
        screen.viewModel = new com.torvatec.chargenow.presentation.views.welcome.WelcomeViewModel(featureTogglesProvider.get());
    }

    @Override
    public void inject(com.torvatec.chargenow.presentation.views.map.map.MapActivity screen) {
        // The map presenter takes more of the shared services than any other screen here, among
        // them the route editor, remote charging, favourites, dongle and both selections.
        // DefaultRegionProvider is new per injection.
        com.torvatec.chargenow.presentation.views.map.map.MapActivityFieldSetter.setClickHandler(screen,
                new com.torvatec.chargenow.presentation.views.map.map.MapPresenter(schedulerProvider.get(), locationPermissionStateProvider.get(),
                        locationProviderServiceProvider.get(), subscriptionsProvider.get(), mapServiceProvider.get(),
                        userAuthenticatorProvider.get(), routeEditorProvider.get(), stationsSourceProvider.get(), featureTogglesProvider.get(),
                        analyticsServiceProvider.get(), filterStoreProvider.get(), remoteChargingServiceProvider.get(),
                        selectedCarStoreProvider.get(), new com.torvatec.chargenow.feedback.region.DefaultRegionProvider(),
                        favoriteManagerProvider.get(), tripPlannerMapServiceProvider.get(), dongleConnectionProvider.get()));
        // subscriptionsProvider.get() runs a second time here. Because that provider is uncached,
        // whether the presenter and the screen hold one container or two depends on
        // SdkConfigFactory.
        com.torvatec.chargenow.presentation.views.map.map.MapActivityFieldSetter.setLocationProvider(screen, subscriptionsProvider.get());
        com.torvatec.chargenow.presentation.views.map.map.MapActivityFieldSetter.setUserLocation(screen, ReleaseEnvironmentProviderFactory.getInstance().get());
        com.torvatec.chargenow.presentation.views.map.map.MapActivityFieldSetter.setRouteRequest(screen, featureFlagServiceProvider.get());
        com.torvatec.chargenow.presentation.views.map.map.MapActivityFieldSetter.setSearchFilter(screen, featureTogglesProvider.get());
        // ProviderFactory.create builds a fresh provider for this call, just as the settings
        // injection does for its own.
        com.torvatec.chargenow.presentation.views.map.map.MapActivityFieldSetter.setRouteProvider(screen,
                com.torvatec.chargenow.settings.api.ProviderFactory.create(contextProvider, userServiceProvider, analyticsServiceProvider).get());
        // Blank under Robolectric; AppCenter starts only for beta builds.
        com.torvatec.chargenow.presentation.views.map.map.MapActivityFieldSetter.setSearchQuery(screen, appCenterSecretProvider.get());
    }

    @Override
    public void inject(com.torvatec.chargenow.presentation.views.charging.charging.ChargingActivity screen) {
        // The charging view model shares the remote charging controller with the map and charge
        // point screens. It takes its Evse id parser from EvseIdParserFactory.getInstance().
        com.torvatec.chargenow.presentation.views.charging.charging.ChargingActivityInjector.setChargingInteractor(screen,
                new com.torvatec.chargenow.presentation.views.charging.charging.ChargingViewModel(schedulerProvider.get(),
                        remoteChargingServiceProvider.get(), analyticsServiceProvider.get(),
                        com.torvatec.chargenow.config.EvseIdParserFactory.getInstance().get()));
        // The container comes from SdkConfigFactory.
        com.torvatec.chargenow.presentation.views.charging.charging.ChargingActivityInjector.setDisposables(screen, subscriptionsProvider.get());
    }

    @Override
    public void inject(com.torvatec.chargenow.presentation.views.charging.QRReaderActivity screen) {
        // Analytics goes in through setSessionInfo, and a new VibrationHelper through
        // setChargeSessionConfig.
        com.torvatec.chargenow.presentation.views.charging.QRReaderActivityInjector.setSessionInfo(screen, analyticsServiceProvider.get());
        com.torvatec.chargenow.presentation.views.charging.QRReaderActivityInjector.setChargeSessionConfig(screen, new VibrationHelper(contextProvider.get()));
    }

    @Override
    public void inject(com.torvatec.chargenow.presentation.views.settings.DebugSettingsActivity screen) {
        // The debug screen gets the same cached debug settings, toggles, selected car and dongle
        // connection that the rest of the app reads, so it changes those objects directly.
        com.torvatec.chargenow.presentation.views.settings.DebugSettingsActivityInjector.injectDebugSettingsService(screen, debugSettingsProvider.get());
        com.torvatec.chargenow.presentation.views.settings.DebugSettingsActivityInjector.injectAnnouncementService(screen, featureTogglesProvider.get());
        com.torvatec.chargenow.presentation.views.settings.DebugSettingsActivityInjector.injectUserCarService(screen, selectedCarStoreProvider.get());
        com.torvatec.chargenow.presentation.views.settings.DebugSettingsActivityInjector.injectDongleService(screen, dongleConnectionProvider.get());
    }

    @Override
    public void inject(com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsActivity screen) {
        // A formatting helper, a container and then a new presenter over the schedulers, location,
        // planning, route history, filters, flags, analytics, a new ReverseGeocoder, the dongle
        // connection and the selected car.
        com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsInjector.injectPreferences(screen, new DefaultFormattingUtils());
        com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsInjector.injectDisposables(screen, new CompositeDisposable());
        com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsInjector.injectPresenter(screen,
                new com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsPresenter(schedulerProvider.get(),
                        locationProviderServiceProvider.get(), planningRepositoryProvider.get(), routeSearchItemsProvider.get(), filterStoreProvider.get(),
                        featureFlagServiceProvider.get(), analyticsServiceProvider.get(), new ReverseGeocoder(contextProvider.get()),
                        dongleConnectionProvider.get(), selectedCarStoreProvider.get()));
    }

    @Override
    public void inject(com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerActivity screen) {
        // The trip planner presenter shares planning, stations, both selections, filters and the
        // selected car with the map. The remaining setters take a container, the toggles,
        // analytics, a new SupportService and the uncached navigation launcher.
        com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerActivityInjector.injectTripPlanner(screen,
                new com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerPresenter(schedulerProvider.get(), planningRepositoryProvider.get(),
                        stationsSourceProvider.get(), mapServiceProvider.get(), tripPlannerMapServiceProvider.get(), filterStoreProvider.get(),
                        selectedCarStoreProvider.get(), analyticsServiceProvider.get()));
        com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerActivityInjector.injectMapKit(screen, new CompositeDisposable());
        com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerActivityInjector.injectTripStore(screen, featureTogglesProvider.get());
        com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerActivityInjector.injectDirections(screen, analyticsServiceProvider.get());
        com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerActivityInjector.injectPreferences(screen,
                new SupportService(contextProvider.get(), userServiceProvider.get(), analyticsServiceProvider.get()));
        com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerActivityInjector.injectAppLauncher(screen, navigationLauncherProvider.get());
    }

    @Override
    public void inject(com.torvatec.chargenow.presentation.views.tripplanner.details.TripDetailsFragment fragment) {
        // Analytics, a formatting helper set through injectLocationProvider, a container, and a
        // new view model over planning, filters and schedulers.
        com.torvatec.chargenow.presentation.views.tripplanner.details.TripPlannerInjector.injectAnalyticsService(fragment, analyticsServiceProvider.get());
        com.torvatec.chargenow.presentation.views.tripplanner.details.TripPlannerInjector.injectLocationProvider(fragment, new DefaultFormattingUtils());
        com.torvatec.chargenow.presentation.views.tripplanner.details.TripPlannerInjector.injectDisposables(fragment, new CompositeDisposable());
        com.torvatec.chargenow.presentation.views.tripplanner.details.TripPlannerInjector.injectViewModel(fragment,
                new com.torvatec.chargenow.presentation.views.tripplanner.details.TripPlannerViewModelImpl(planningRepositoryProvider.get(),
                        filterStoreProvider.get(), schedulerProvider.get()));
    }

    @Override
    public void inject(com.torvatec.chargenow.pooldetails.PoolDetailsFragment fragment) {
        // poolDetailsPresenter() builds a new presenter on each call, so each fragment gets its
        // own.
        com.torvatec.chargenow.pooldetails.StationScreenBinder.setScreen(fragment, poolDetailsPresenter());
        com.torvatec.chargenow.pooldetails.StationScreenBinder.setErrorHandler(fragment, new CompositeDisposable());
        com.torvatec.chargenow.pooldetails.StationScreenBinder.setStateSource(fragment, analyticsServiceProvider.get());
        com.torvatec.chargenow.pooldetails.StationScreenBinder.setNavigationLauncher(fragment, navigationLauncherProvider.get());
        com.torvatec.chargenow.pooldetails.StationScreenBinder.setFavoriteSource(fragment, locationProviderServiceProvider.get());
        com.torvatec.chargenow.pooldetails.StationScreenBinder.setDialogSource(fragment, featureFlagServiceProvider.get());
        // A new AppChooserLauncher per fragment; the image loader below is the cached one.
        com.torvatec.chargenow.pooldetails.StationScreenBinder.setRouter(fragment, new com.torvatec.chargenow.presentation.utils.applauncher.AppChooserLauncher());
        com.torvatec.chargenow.pooldetails.StationScreenBinder.setEventSink(fragment, imageLoaderProvider.get());
        com.torvatec.chargenow.pooldetails.StationScreenBinder.setLogger(fragment,
                com.torvatec.chargenow.presentation.utils.applauncher.BrowserLinkOpenerProvider.newInstance());
    }

    /**
     * Holds the AppModule until build() and has no other settings.
     */
    public static final class Builder {
        /**
         * Stays null until appModule() is called; build() passes on whatever it holds.
         */
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            // A later call replaces the earlier module.
            this.appModule = appModule;
            return this;
        }

        public AppComponent build() {
            // Each call returns a new component with its own DoubleCheck caches, so services
            // cached in one component are not shared with another.
            return new DaggerAppComponent(appModule);
        }
    }
}
