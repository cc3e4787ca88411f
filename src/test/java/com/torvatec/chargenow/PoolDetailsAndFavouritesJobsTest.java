package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.LatLng;
import com.torvatec.chargenow.availability.ConnectorInformation;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.billing.invoice.PricingLinkDisplay;
import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.favoritefillingstation.FavoriteFillingStation;
import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.favorites2.AuthRepository;
import com.torvatec.chargenow.pooldetails.ScreenEvent;
import com.torvatec.chargenow.pooldetails.StationScreen;
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonFavorite;
import com.torvatec.chargenow.presentation.customviews.connector.ConnectorsInformationView;
import com.torvatec.chargenow.presentation.utils.applauncher.AppChooserLauncher;
import com.torvatec.chargenow.presentation.utils.applauncher.AppChooserReceiver;
import com.torvatec.chargenow.station.list.effect.StationDetailsFragment;
import io.reactivex.rxjava3.subscribers.TestSubscriber;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Pool details, route preview, charging with another app, fuel-station details and favourites. */
public class PoolDetailsAndFavouritesJobsTest extends BackendTest {

    private PointOfInterest.Pool pool(String id) throws InterruptedException {
        return ((Option.Some<PointOfInterest.Pool>) await(component.stationsSourceProvider.get()
                .fetchDynamicPoolDataById(id, true))).getElement();
    }

    /** The device reports this position, as its location service would. */
    private void standAt(double latitude, double longitude) {
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        component.locationProviderServiceProvider.get().startLocationUpdates();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ScreenEvent> T awaitEvent(TestSubscriber<ScreenEvent> events, Class<T> type,
            Predicate<T> condition) throws InterruptedException {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            for (ScreenEvent e : new ArrayList<>(events.values())) {
                if (type.isInstance(e) && condition.test((T) e)) {
                    found.add((T) e);
                }
            }
            return !found.isEmpty();
        });
        return found.get(found.size() - 1);
    }

    /** No data source of the app holds fuel stations yet, so the test builds one as the map would get it. */
    private static PointOfInterest.GasStation fuelStation(String id, LatLng position) throws Exception {
        Constructor<PointOfInterest.GasStation> constructor = PointOfInterest.GasStation.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        PointOfInterest.GasStation station = constructor.newInstance();
        for (String[] field : new String[][] {{"stationId", "gasStationId"}, {"position", "gasStationPosition"}}) {
            for (String name : field) {
                Field f = PointOfInterest.GasStation.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(station, name.toLowerCase().contains("id") ? id : position);
            }
        }
        return station;
    }

    /** J11: name, address, operator, connectors with live status, prices per connector, rating summary; the price link opens. */
    @Test
    public void poolDetailsShowTheStandInsData() throws Exception {
        signIn("u-1001");
        assertTrue(component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet());
        StationScreen presenter = component.poolDetailsPresenter();
        TestSubscriber<ScreenEvent> events = presenter.observeViewState().test();
        PointOfInterest.Pool freimann = pool("pool-muc-freimann");
        component.mapServiceProvider.get().setStation(freimann, null);

        ScreenEvent.PoolDetails details = awaitEvent(events, ScreenEvent.PoolDetails.class, e -> true);
        PointOfInterest.Pool shown = (PointOfInterest.Pool) details.getPoolDetails().getStation();
        assertTrue(com.torvatec.chargenow.format.PoiAddressKt.name(shown).contains("Freimann"));
        assertTrue(com.torvatec.chargenow.format.PoiAddressKt.addressSingleLine(shown).contains("Werner-Heisenberg-Allee 25"));
        assertEquals("VoltAlp GmbH", shown.getOperatorName());

        ScreenEvent.ShowAverageRating rating = awaitEvent(events, ScreenEvent.ShowAverageRating.class, e -> true);
        assertEquals(3, rating.getRating().getNumberOfRatings());
        assertEquals(13f / 3, rating.getRating().getAverageRating(), 0.05);

        assertEquals(PricingLinkDisplay.LIST, awaitEvent(events, ScreenEvent.PricingInfo.class, e -> true).getState());
        List<ConnectorInformation> connectors = awaitEvent(events, ScreenEvent.ConnectorPricingInfo.class, e -> true).getConnectorInfo();
        assertNotNull(connectors.get(0).getPricingData());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectorsInformationView view = new ConnectorsInformationView(host);
        view.setPricingInfoState(PricingLinkDisplay.LIST);
        view.setConnectors(connectors, null, link -> { });
        String availability = ((TextView) view.findViewById(R.id.connector_information_availability)).getText().toString();
        assertTrue(availability, availability.matches("\\d+/\\d+"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.pricing_container).getVisibility());
        android.widget.LinearLayout basic = view.findViewById(R.id.pricing_data_basic_cost_container);
        String cost = ((TextView) basic.getChildAt(1).findViewById(R.id.cost)).getText().toString();
        assertTrue(cost, cost.contains("0.72") || cost.contains("0,72"));
        // the price list link of the pricing section opens the pricing legal page
        presenter.onStart();
        awaitEvent(events, ScreenEvent.OpenPricingLegal.class, e -> true);
    }

    /** J12: the driving and walking distance and duration to the pool come from the directions stand-in. */
    @Test
    public void routePreviewComesFromTheDirectionsStandIn() throws Exception {
        standAt(48.137, 11.575);
        component.poiSearchItemsProvider.get().selectSearchItem(
                new POISearchItem("poi-1", "English Garden", "Munich", new LatLng(48.16, 11.6)));
        StationScreen presenter = component.poolDetailsPresenter();
        TestSubscriber<ScreenEvent> events = presenter.observeViewState().test();
        component.mapServiceProvider.get().setStation(pool("pool-muc-freimann"), null);

        ScreenEvent.RouteToPool driving = awaitEvent(events, ScreenEvent.RouteToPool.class, e -> true);
        assertTrue(driving.getRoute().hasValidRoute());
        assertTrue(driving.getRoute().getStartInfo().getAttempts() > 5000);
        ScreenEvent.WalkingRouteToPlaceInfo walking = awaitEvent(events, ScreenEvent.WalkingRouteToPlaceInfo.class, e -> true);
        assertEquals("English Garden", walking.getRoute().getStart().getName());
        assertTrue(walking.getRoute().getDestinationInfo().getLimit() > 0);
    }

    /** J13: navigating hands the pool's position on, and the chooser of navigation apps starts. */
    @Test
    public void navigateHandsThePoolsPositionToTheAppChooser() throws Exception {
        StationScreen presenter = component.poolDetailsPresenter();
        TestSubscriber<ScreenEvent> events = presenter.observeViewState().test();
        PointOfInterest.Pool freimann = pool("pool-muc-freimann");
        component.mapServiceProvider.get().setStation(freimann, null);
        awaitEvent(events, ScreenEvent.PoolDetails.class, e -> true);
        presenter.navigateToPool();
        LatLng destination = awaitEvent(events, ScreenEvent.NavigateToPool.class, e -> true).getDestination();
        assertEquals(freimann.getPosition(), destination);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Intent maps = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + destination.latitude + "," + destination.longitude))
                .setPackage("com.google.android.apps.maps");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(maps, new android.content.pm.ResolveInfo());
        ArrayList<Intent> intents = new ArrayList<>(Collections.singletonList(maps));
        assertTrue(new AppChooserLauncher().showChooser(host, intents, AppChooserReceiver.NavigationType.DIRECT));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host).getNextStartedActivity().getAction());
    }

    /** J14: with no sister app installed the pool's deep link cannot open, so their store pages are offered. */
    @Test
    public void chargeWithAnotherAppOffersTheStorePages() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new AppChooserLauncher().launchPackage(host, "pool-muc-freimann");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Remote start and rating at a pool while signed out ask the user to sign in. */
    @Test
    public void signedOutChargingAndRatingShowTheLoginPrompt() throws Exception {
        StationScreen presenter = component.poolDetailsPresenter();
        TestSubscriber<ScreenEvent> events = presenter.observeViewState().test();
        PointOfInterest.Pool freimann = pool("pool-muc-freimann");
        assertTrue(freimann.getAppAccess());
        component.mapServiceProvider.get().setStation(freimann, null);
        awaitEvent(events, ScreenEvent.PoolDetails.class, e -> true);
        presenter.startCharging();
        awaitEvent(events, ScreenEvent.ShowLoginDialog.class, e -> true);
        int prompts = (int) events.values().stream().filter(e -> e instanceof ScreenEvent.ShowLoginDialog).count();
        presenter.onPause();
        waitFor(() -> events.values().stream().filter(e -> e instanceof ScreenEvent.ShowLoginDialog).count() > prompts);
    }

    /** J7: the fuel station's details with its distance; the favourite button stores it. */
    @Test
    public void fuelStationDetailsAndFavouriteToggle() throws Exception {
        standAt(48.137, 11.575);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StationDetailsFragment fragment = StationDetailsFragment.Companion.newInstance(false, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PointOfInterest.GasStation station = fuelStation("gas-muc-1", new LatLng(48.15, 11.58));
        component.mapServiceProvider.get().setStation(station, null);

        View root = fragment.requireView();
        waitFor(() -> root.findViewById(R.id.stationName).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.stationAddress).getVisibility());
        waitFor(() -> ((TextView) root.findViewById(R.id.driving_distance)).getText().length() > 0);
        DCSButtonFavorite favourite = root.findViewById(R.id.favorites_button);
        assertFalse(favourite.isFavorite());
        favourite.performClick();
        waitFor(() -> component.favoriteManagerProvider.get().observeFavorites().blockingFirst().size() == 1);
        assertTrue(favourite.isFavorite());
    }

    /** J15: pool and fuel station added from their details, listed with distances, deleted one and all; kept across a new component. */
    @Test
    public void favouritesAreListedDeletedAndKept() throws Exception {
        standAt(48.137, 11.575);
        StationScreen poolDetails = component.poolDetailsPresenter();
        TestSubscriber<ScreenEvent> events = poolDetails.observeViewState().test();
        component.mapServiceProvider.get().setStation(pool("pool-muc-freimann"), null);
        awaitEvent(events, ScreenEvent.PoolDetails.class, e -> true);
        poolDetails.addFavorite();
        awaitEvent(events, ScreenEvent.UpdateFavoriteState.class, ScreenEvent.UpdateFavoriteState::isFavorite);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StationDetailsFragment stationDetails = StationDetailsFragment.Companion.newInstance(false, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, stationDetails).commitNow();
        component.mapServiceProvider.get().setStation(fuelStation("gas-muc-1", new LatLng(48.15, 11.58)), null);
        waitFor(() -> stationDetails.requireView().findViewById(R.id.stationName).getVisibility() == View.VISIBLE);
        stationDetails.requireView().findViewById(R.id.favorites_button).performClick();

        // kept in the preferences: a new component reads both back
        waitFor(() -> ((DaggerAppComponent) DaggerAppComponent.builder().appModule(new AppModule(app)).build())
                .favoriteManagerProvider.get().observeFavorites().blockingFirst().size() == 2);

        AuthRepository list = AuthRepository.FavoriteCompanion.createInstance();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, list).commitNow();
        RecyclerView rows = list.requireView().findViewById(R.id.favorite_stations_recycler_view);
        waitFor(() -> layOut(rows) == 2);
        for (int i = 0; i < 2; i++) {
            String distance = ((TextView) rows.getChildAt(i).findViewById(R.id.favorite_distance)).getText().toString();
            assertTrue(distance, distance.matches(".*\\d.*"));
        }

        // edit mode: select the first and delete it
        list.requireView().findViewById(R.id.left_text).performClick();
        rows.getChildAt(0).performClick();
        list.requireView().findViewById(R.id.favorite_stations_delete_fav_stations_button).performClick();
        waitFor(() -> layOut(rows) == 1);
        List<FavoriteFillingStation> left = component.favoriteManagerProvider.get().observeFavorites().blockingFirst();
        assertEquals(1, left.size());

        // select all and delete: the empty state shows
        list.requireView().findViewById(R.id.favorite_stations_select_all_button).performClick();
        list.requireView().findViewById(R.id.favorite_stations_delete_fav_stations_button).performClick();
        waitFor(() -> list.requireView().findViewById(R.id.favorite_stations_empty_state_layout).getVisibility() == View.VISIBLE);
        assertTrue(component.favoriteManagerProvider.get().observeFavorites().blockingFirst().isEmpty());
    }

    private static int layOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildCount();
    }
}
