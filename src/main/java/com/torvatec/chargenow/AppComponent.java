/*
 * Lists the injection entry points of the app's object graph. Each method takes one App, screen,
 * fragment, view, adapter, dialog or receiver and fills in its dependencies. DaggerAppComponent
 * implements every method: it hands each caller new presenters and subscription containers that
 * sit on services it builds once and shares. A caller gets the component from
 * DaggerAppComponent.builder() and calls the method for its own type; the fields a method sets
 * stay unset until that call. Most entry points are overloads of inject, and the rest carry their
 * own names.
 */
package com.torvatec.chargenow;

import com.torvatec.chargenow.presentation.views.charging.ChargingRFIDActivity;
import com.torvatec.chargenow.presentation.utils.applauncher.AppChooserReceiver;
import com.torvatec.chargenow.presentation.views.map.MapLegendActivity;
import com.torvatec.chargenow.presentation.views.map.map.MapStyleControls;
import com.torvatec.chargenow.presentation.customviews.dialogs.singleaction.WaypointOnboardingDialog;
import com.torvatec.chargenow.presentation.customviews.dialogs.announcement.FeatureAnnouncementDialog;
import com.torvatec.chargenow.presentation.views.welcome.PrivacyNoteActivity;
import com.torvatec.chargenow.presentation.views.billing.cardactivation.CardActivationActivity;
import com.torvatec.chargenow.presentation.views.billing.invoice.InvoiceActivity;
import com.torvatec.chargenow.presentation.views.billing.promocode.PromoCodeActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterAccessActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterAmenitiesActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterChargingSpeedActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterFillingStationTypeActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterOperatorActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterOtherActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterPlugTypeActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterWalkingDistanceActivity;
import com.torvatec.chargenow.presentation.views.login.LoginActivity;
import com.torvatec.chargenow.presentation.views.billing.switchcontract.ContractListAdapter;
import com.torvatec.chargenow.presentation.views.billing.chargingrecord.ChargingRecordAdapter;
import com.torvatec.chargenow.presentation.views.billing.contract.ContractActivity;
import com.torvatec.chargenow.presentation.views.billing.chargingrecord.ChargingRecordActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterActivity;
import com.torvatec.chargenow.presentation.views.billing.switchcontract.SwitchContractActivity;
import com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsActivity;
import com.torvatec.chargenow.presentation.views.rating.poolrating.PoolRatingActivity;
import com.torvatec.chargenow.presentation.views.rating.poolratingedit.PoolRatingEditActivity;
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity;
import com.torvatec.chargenow.presentation.views.settings.usagedata.UsageDataActivity;
import com.torvatec.chargenow.presentation.views.vehicle.BarcodeReaderActivity;
import com.torvatec.chargenow.presentation.views.vehicle.carmakeselection.CarMakeSelectionActivity;
import com.torvatec.chargenow.presentation.views.vehicle.carproductselection.CarProductSelectionActivity;
import com.torvatec.chargenow.presentation.views.vehicle.carselectionsection.CarSelectionSectionView;
import com.torvatec.chargenow.presentation.views.vehicle.connectdongle.ConnectDongleActivity;
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleActivity;
import com.torvatec.chargenow.presentation.views.eroute.ERouteStopListAdapter;
import com.torvatec.chargenow.presentation.views.login.LoginActivity;
import com.torvatec.chargenow.presentation.views.tripplanner.FilterWalkingDistanceForAmenityBreakActivity;
import com.torvatec.chargenow.station.list.contract.StationListAdapter;
import com.torvatec.chargenow.station.list.contract.StationListFragment;

/**
 * The app's object graph, as DaggerInjector holds it: the inject methods the app's classes call.
 */
public interface AppComponent {
    /**
     * DaggerAppComponent answers this by giving App the object from its migration provider. That
     * provider is not cached, so each call asks the migration factory afresh.
     */
    void injectApp(App app);

    /**
     * Named apart from the inject overloads. Each call gives the login screen a new presenter,
     * built over the shared user service and authenticator, and a new CompositeDisposable.
     */
    void injectLoginActivity(LoginActivity activity);

    /**
     * The inject overload is chosen at compile time from the argument's declared type, not from
     * its runtime class. A screen therefore passes itself as its own class to reach the wiring
     * meant for it.
     */
    void inject(PoolRatingActivity screen);

    void inject(PoolRatingEditActivity screen);

    void inject(OwnRatingsActivity screen);

    void inject(LegalActivity screen);

    void inject(UsageDataActivity screen);
    void inject(ChargingRFIDActivity screen);

    void inject(BarcodeReaderActivity screen);

    void inject(CarMakeSelectionActivity screen);

    void inject(CarProductSelectionActivity screen);

    /**
     * Views and adapters are injected like screens. This view gets a presenter over the same
     * selected-car store and dongle connection that the vehicle screens around it receive.
     */
    void inject(CarSelectionSectionView view);

    void inject(ConnectDongleActivity screen);

    void inject(MyVehicleActivity screen);
    /**
     * The station list fragment and its adapter on the next line are separate calls. The fragment
     * gets a view model over the map selection and station source; the adapter gets only the
     * location service.
     */
    void inject(StationListFragment fragment);

    void inject(StationListAdapter adapter);

    void inject(FilterWalkingDistanceForAmenityBreakActivity activity);

    void inject(ERouteStopListAdapter adapter);
    void inject(CardActivationActivity screen);

    void inject(PromoCodeActivity screen);

    void inject(InvoiceActivity screen);

    /**
     * Each filter screen here gets its own presenter in DaggerAppComponent, but all of those
     * presenters work on the same cached filter store.
     */
    void inject(FilterAccessActivity screen);

    void inject(FilterAmenitiesActivity screen);

    void inject(FilterChargingSpeedActivity screen);

    void inject(FilterFillingStationTypeActivity screen);

    void inject(FilterOperatorActivity screen);

    void inject(FilterOtherActivity screen);

    void inject(FilterPlugTypeActivity screen);

    void inject(FilterWalkingDistanceActivity screen);

    // screens14: charge-point selection, trip and station views
    void inject(com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointSelectionActivity screen);

    void inject(com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointAdapter adapter);
    /**
     * Another separately named entry point; the legend screen receives only the feature flag
     * service.
     */
    void injectMapLegendActivity(MapLegendActivity screen);

    void inject(MapStyleControls view);

    /**
     * A broadcast receiver is injected like a screen and receives the shared analytics tracker.
     */
    void inject(AppChooserReceiver receiver);

    /**
     * This dialog and the next one each get a new presenter over the one stored set of feature
     * toggles.
     */
    void inject(WaypointOnboardingDialog dialog);

    void inject(FeatureAnnouncementDialog dialog);

    /**
     * DaggerAppComponent fills this screen through the screen's own public setters rather than
     * through a separate injector class.
     */
    void injectPrivacyNoteActivity(PrivacyNoteActivity screen);
    void inject(SwitchContractActivity screen);

    void inject(ContractListAdapter adapter);

    void inject(ChargingRecordAdapter adapter);

    void inject(ContractActivity screen);

    void inject(ChargingRecordActivity screen);

    /**
     * The main filter screen gets the same presenter wiring as the single filter screens, plus a
     * feature flag service and a formatting helper.
     */
    void inject(FilterActivity screen);

    // settings10: the settings hub
    void injectSettingsActivity(com.torvatec.chargenow.presentation.views.settings.settings.SettingsActivity screen);

    // search12: place search, recent searches, POI and route search, search details
    void inject(com.torvatec.chargenow.presentation.views.search.search.SearchActivity screen);

    void inject(com.torvatec.chargenow.presentation.views.search.poisearch.PoiSearchAdapter adapter);

    /**
     * POISearchActivity and the PoiSearchAdapter above are distinct types with distinct overloads.
     * The screen reads the cached POI search history, and the adapter reads the cached places
     * service.
     */
    void inject(com.torvatec.chargenow.presentation.views.search.poisearch.POISearchActivity screen);

    // favourites list, fuel-station details, pricing views
    void inject(com.torvatec.chargenow.station.list.effect.StationDetailsFragment fragment);

    void inject(com.torvatec.chargenow.presentation.customviews.connector.PricingDataView view);

    /**
     * The favourites sheet and its adapter on the next line are injected separately. The sheet's
     * repository sits on the shared favourite manager, while the adapter gets the station source,
     * filter store and location service.
     */
    void inject(com.torvatec.chargenow.favorites2.FavoritesSheet favoritesSheet);

    void inject(com.torvatec.chargenow.favorites2.FavoritesAdapter favoritesAdapter);

    // E-route panel and turn-by-turn navigation
    void inject(com.torvatec.chargenow.presentation.views.eroute.ERouteFragment fragment);

    void inject(com.torvatec.chargenow.presentation.views.navigation.MapboxNavigationActivity activity);

    // trip planner (settings, amenity break, planner, details)
    void inject(com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakActivity screen);

    void inject(com.torvatec.chargenow.presentation.views.search.routesearch.RouteSearchActivity screen);

    void inject(com.torvatec.chargenow.search.details.SearchDetailsFragment fragment);

    // The map screen and the screens that only open with it
    void injectSplashActivity(com.torvatec.chargenow.presentation.views.welcome.SplashActivity screen);

    /**
     * The welcome screen receives one new view model over the stored feature toggles, assigned
     * straight to its field.
     */
    void injectWelcomeActivity(com.torvatec.chargenow.presentation.views.welcome.WelcomeActivity screen);

    void inject(com.torvatec.chargenow.presentation.views.map.map.MapActivity screen);

    void inject(com.torvatec.chargenow.presentation.views.charging.charging.ChargingActivity screen);

    void inject(com.torvatec.chargenow.presentation.views.charging.QRReaderActivity screen);

    void inject(com.torvatec.chargenow.presentation.views.settings.DebugSettingsActivity screen);

    void inject(com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsActivity screen);

    void inject(com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerActivity screen);

    void inject(com.torvatec.chargenow.presentation.views.tripplanner.details.TripDetailsFragment fragment);

    /**
     * On every call the pool details fragment gets a new presenter, built by DaggerAppComponent's
     * poolDetailsPresenter().
     */
    void inject(com.torvatec.chargenow.pooldetails.PoolDetailsFragment fragment);
}
