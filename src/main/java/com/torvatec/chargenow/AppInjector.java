/*
 * Declares one void method per target object, and each takes a single object that already exists:
 * activities, fragments, adapters, custom views, dialogs, navigators, a receiver and the App class
 * from this package. The interface holds no state and no code, so what a call sets on its argument
 * is decided by the class that implements it. A caller creates or receives the object first and
 * then passes it to the matching method. The two documented methods add that the call must come
 * before the object's first use, and nothing in the interface itself checks that order.
 */
package com.torvatec.chargenow;

import com.torvatec.chargenow.presentation.customviews.connector.PricingDataView;
import com.torvatec.chargenow.presentation.customviews.dialogs.announcement.FeatureAnnouncementDialog;
import com.torvatec.chargenow.presentation.customviews.dialogs.singleaction.WaypointOnboardingDialog;
import com.torvatec.chargenow.presentation.utils.applauncher.AppChooserReceiver;
import com.torvatec.chargenow.presentation.views.billing.cardactivation.CardActivationActivity;
import com.torvatec.chargenow.presentation.views.billing.chargingrecord.ChargingRecordActivity;
import com.torvatec.chargenow.presentation.views.billing.chargingrecord.ChargingRecordAdapter;
import com.torvatec.chargenow.presentation.views.billing.contract.ContractActivity;
import com.torvatec.chargenow.presentation.views.billing.invoice.InvoiceActivity;
import com.torvatec.chargenow.presentation.views.billing.promocode.PromoCodeActivity;
import com.torvatec.chargenow.presentation.views.billing.switchcontract.ContractListAdapter;
import com.torvatec.chargenow.presentation.views.billing.switchcontract.SwitchContractActivity;
import com.torvatec.chargenow.presentation.views.charging.ChargingRFIDActivity;
import com.torvatec.chargenow.presentation.views.charging.QRReaderActivity;
import com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointAdapter;
import com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointSelectionActivity;
import com.torvatec.chargenow.presentation.views.charging.charging.ChargingActivity;
import com.torvatec.chargenow.presentation.views.eroute.ERouteFragment;
import com.torvatec.chargenow.presentation.views.eroute.ERouteStopListAdapter;
import com.torvatec.chargenow.presentation.views.filter.FilterAccessActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterAmenitiesActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterChargingSpeedActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterFillingStationTypeActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterOperatorActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterOtherActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterPlugTypeActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterWalkingDistanceActivity;
import com.torvatec.chargenow.presentation.views.login.LoginActivity;
import com.torvatec.chargenow.presentation.views.map.MapLegendActivity;
import com.torvatec.chargenow.presentation.views.map.map.MapActivity;
import com.torvatec.chargenow.presentation.views.map.map.MapStyleControls;
import com.torvatec.chargenow.presentation.views.navigation.MapboxNavigationActivity;
import com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsActivity;
import com.torvatec.chargenow.presentation.views.rating.poolrating.PoolRatingActivity;
import com.torvatec.chargenow.presentation.views.rating.poolratingedit.PoolRatingEditActivity;
import com.torvatec.chargenow.presentation.views.search.poisearch.POISearchActivity;
import com.torvatec.chargenow.presentation.views.search.poisearch.PoiSearchAdapter;
import com.torvatec.chargenow.presentation.views.search.routesearch.RouteSearchActivity;
import com.torvatec.chargenow.presentation.views.search.search.SearchActivity;
import com.torvatec.chargenow.presentation.views.settings.DebugSettingsActivity;
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity;
import com.torvatec.chargenow.presentation.views.settings.settings.SettingsActivity;
import com.torvatec.chargenow.presentation.views.settings.usagedata.UsageDataActivity;
import com.torvatec.chargenow.presentation.views.tripplanner.FilterWalkingDistanceForAmenityBreakActivity;
import com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakActivity;
import com.torvatec.chargenow.presentation.views.tripplanner.details.TripDetailsFragment;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerActivity;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsActivity;
import com.torvatec.chargenow.presentation.views.vehicle.BarcodeReaderActivity;
import com.torvatec.chargenow.presentation.views.vehicle.carmakeselection.CarMakeSelectionActivity;
import com.torvatec.chargenow.presentation.views.vehicle.carproductselection.CarProductSelectionActivity;
import com.torvatec.chargenow.presentation.views.vehicle.carselectionsection.CarSelectionSectionView;
import com.torvatec.chargenow.presentation.views.vehicle.connectdongle.ConnectDongleActivity;
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleActivity;
import com.torvatec.chargenow.presentation.views.welcome.PrivacyNoteActivity;
import com.torvatec.chargenow.presentation.views.welcome.SplashActivity;
import com.torvatec.chargenow.presentation.views.welcome.SplashNavigator;
import com.torvatec.chargenow.presentation.views.welcome.WelcomeActivity;
import com.torvatec.chargenow.presentation.views.welcome.WelcomeNavigator;
import com.torvatec.chargenow.search.details.SearchDetailsFragment;
import com.torvatec.chargenow.favorites2.FavoritesAdapter;
import com.torvatec.chargenow.favorites2.FavoritesSheet;
import com.torvatec.chargenow.station.list.effect.StationDetailsFragment;
import com.torvatec.chargenow.station.list.contract.StationListAdapter;
import com.torvatec.chargenow.station.list.contract.StationListFragment;
import com.torvatec.chargenow.pooldetails.PoolDetailsFragment;

import org.jetbrains.annotations.NotNull;

public interface AppInjector {
   void injectTripPlannerActivity(@NotNull TripPlannerActivity activity);

   void injectCarMakeSelectionActivity(@NotNull CarMakeSelectionActivity activity);

   void injectMapActivity(@NotNull MapActivity activity);

   /**
    * Receives a PoiSearchAdapter, even though the name speaks of a view model. The
    * POISearchActivity from the same package has its own method, injectPOISearchActivity.
    */
   void injectPoiSearchViewModel(@NotNull PoiSearchAdapter adapter);

   void injectChargingActivity(@NotNull ChargingActivity activity);

   /**
    * App has no import, so it lives in this package. It is the only argument type here that does
    * not come from the presentation, search, favorites2, station or pooldetails packages.
    */
   void injectApp(@NotNull App app);

   void injectMapStyleControls(@NotNull MapStyleControls view);

   void injectChargingRFIDActivity(@NotNull ChargingRFIDActivity activity);

   /**
    * Receives StationDetailsFragment from the station.list.effect package, even though the name
    * speaks of a data source.
    */
   void injectChargingDataSource(@NotNull StationDetailsFragment fragment);

   void injectPricingDataView(@NotNull PricingDataView view);

   void injectCarProductSelectionActivity(@NotNull CarProductSelectionActivity activity);

   void injectOwnRatingsActivity(@NotNull OwnRatingsActivity activity);

   void injectPrivacyNoteActivity(@NotNull PrivacyNoteActivity activity);

   /**
    * Receives the ContractListAdapter. SwitchContractActivity from the same package goes through
    * injectSwitchContractActivity, so the adapter and its activity each need their own call.
    */
   void injectSwitchContractViewModel(@NotNull ContractListAdapter adapter);

   /**
    * Receives StationListFragment. The StationListAdapter from the same package goes through
    * injectChargingRepository, a separate method.
    */
   void injectChargingStationRepository(@NotNull StationListFragment fragment);

   void injectFilterPlugTypeActivity(@NotNull FilterPlugTypeActivity activity);

   void injectMapLegendActivity(@NotNull MapLegendActivity activity);

   void injectFilterActivity(@NotNull FilterActivity activity);

   void injectPoolRatingEditActivity(@NotNull PoolRatingEditActivity activity);

   void injectFilterFillingStationTypeActivity(@NotNull FilterFillingStationTypeActivity activity);

   void injectSearchActivity(@NotNull SearchActivity activity);

   void injectCardActivationActivity(@NotNull CardActivationActivity activity);

   void injectBarcodeReaderActivity(@NotNull BarcodeReaderActivity activity);

   void injectConnectDongleActivity(@NotNull ConnectDongleActivity activity);

   void injectAddAmenityBreakActivity(@NotNull AddAmenityBreakActivity activity);

   /**
    * Adapters are injected too. Call this before the adapter is used.
    */
   void injectFavoritesAdapter(@NotNull FavoritesAdapter adapter);

   /**
    * This activity comes from the tripplanner package. It is a different type from
    * FilterWalkingDistanceActivity in the filter package, which has its own method,
    * injectFilterWalkingDistanceActivity.
    */
   void injectFilterWalkingDistanceForAmenityBreakActivity(@NotNull FilterWalkingDistanceForAmenityBreakActivity activity);

   void injectLoginActivity(@NotNull LoginActivity activity);

   /**
    * Receives the ChargingRecordAdapter. ChargingRecordActivity goes through
    * injectChargingRecordActivity instead.
    */
   void injectChargingRecordViewModel(@NotNull ChargingRecordAdapter adapter);

   /**
    * Receives the WaypointOnboardingDialog, even though the name says only "dialog view model".
    * The other dialog type, FeatureAnnouncementDialog, goes through injectDialogPresenter.
    */
   void injectDialogViewModel(@NotNull WaypointOnboardingDialog dialog);

   /**
    * Receives TripDetailsFragment, even though the name speaks of a view model.
    * TripPlannerActivity goes through injectTripPlannerActivity instead.
    */
   void injectTripPlannerViewModel(@NotNull TripDetailsFragment fragment);

   void injectQRReaderActivity(@NotNull QRReaderActivity activity);

   void injectSwitchContractActivity(@NotNull SwitchContractActivity activity);

   void injectTripPlannerSettingsActivity(@NotNull TripPlannerSettingsActivity activity);

   void injectFilterOperatorActivity(@NotNull FilterOperatorActivity activity);

   /**
    * Receives the StationListAdapter, even though the name speaks of a repository.
    */
   void injectChargingRepository(@NotNull StationListAdapter adapter);

   void injectPoolRatingActivity(@NotNull PoolRatingActivity activity);

   /**
    * Receives the ChargePointAdapter. ChargePointSelectionActivity goes through
    * injectChargePointSelectionActivity instead.
    */
   void injectChargePointSelectionViewModel(@NotNull ChargePointAdapter adapter);

   void injectChargingRecordActivity(@NotNull ChargingRecordActivity activity);

   /**
    * The welcome and splash navigators are passed in separately from their activities.
    * WelcomeActivity and SplashActivity each have their own method as well.
    */
   void injectWelcomeNavigator(@NotNull WelcomeNavigator navigator);

   void injectFilterOtherActivity(@NotNull FilterOtherActivity activity);

   void injectPOISearchActivity(@NotNull POISearchActivity activity);

   /**
    * Receives ERouteStopListAdapter, even though the name speaks of a presenter. ERouteFragment
    * goes through injectErouteDialog instead.
    */
   void injectEroutePresenter(@NotNull ERouteStopListAdapter adapter);

   void injectUsageDataActivity(@NotNull UsageDataActivity activity);

   void injectFilterChargingSpeedActivity(@NotNull FilterChargingSpeedActivity activity);

   /**
    * Like the FavoritesAdapter, this sheet is injected after construction. Call this before first
    * use.
    */
   void injectFavoritesSheet(@NotNull FavoritesSheet sheet);

   void injectAppChooserReceiver(@NotNull AppChooserReceiver receiver);

   void injectFilterAccessActivity(@NotNull FilterAccessActivity activity);

   void injectDialogPresenter(@NotNull FeatureAnnouncementDialog dialog);

   /**
    * Receives SearchDetailsFragment, even though the name speaks of a user repository.
    */
   void injectUserRepository(@NotNull SearchDetailsFragment fragment);

   void injectSettingsActivity(@NotNull SettingsActivity activity);

   void injectPromoCodeActivity(@NotNull PromoCodeActivity activity);

   void injectContractActivity(@NotNull ContractActivity activity);

   void injectWelcomeActivity(@NotNull WelcomeActivity activity);

   void injectDebugSettingsActivity(@NotNull DebugSettingsActivity activity);

   void injectChargePointSelectionActivity(@NotNull ChargePointSelectionActivity activity);

   void injectMyVehicleActivity(@NotNull MyVehicleActivity activity);

   void injectErouteDialog(@NotNull ERouteFragment fragment);

   void injectSplashNavigator(@NotNull SplashNavigator navigator);

   void injectSplashActivity(@NotNull SplashActivity activity);

   void injectFilterAmenitiesActivity(@NotNull FilterAmenitiesActivity activity);

   void injectFilterWalkingDistanceActivity(@NotNull FilterWalkingDistanceActivity activity);

   /**
    * Receives PoolDetailsFragment, even though the name speaks of a rating repository.
    */
   void injectRatingRepository(@NotNull PoolDetailsFragment fragment);

   void injectRouteSearchActivity(@NotNull RouteSearchActivity activity);

   void injectCarSelectionSectionView(@NotNull CarSelectionSectionView view);

   void injectMapboxNavigationActivity(@NotNull MapboxNavigationActivity activity);

   void injectLegalActivity(@NotNull LegalActivity activity);

   void injectInvoiceActivity(@NotNull InvoiceActivity activity);
}
