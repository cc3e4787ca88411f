/*
 * Tests of the station details panels and favourites, run under Robolectric against the inherited
 * component and app. Panels are hosted in bare activities, and a pool or fuel station is pushed
 * through the map service's setStation, which the attached panel then renders. A few helpers do
 * the shared work: standAt feeds a location fix, pool loads a pool by id, and fuelStation builds a
 * fuel station by reflection. Each test polls with waitFor until the asynchronous state settles,
 * and the favourites test also reads favourites back through a freshly built component, so what it
 * checks is what was written to storage.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.LatLng;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.favoritefillingstation.FavoriteFillingStation;
import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.favorites2.FavoritesSheet;
import com.torvatec.chargenow.pooldetails.PoolDetailsFragment;
import com.torvatec.chargenow.pooldetails.ScreenEvent;
import com.torvatec.chargenow.pooldetails.StationScreen;
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonFavorite;
import com.torvatec.chargenow.presentation.utils.applauncher.AppChooserLauncher;
import com.torvatec.chargenow.presentation.utils.applauncher.AppChooserReceiver;
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity;
import com.torvatec.chargenow.station.list.effect.StationDetailsFragment;
import io.reactivex.rxjava3.subscribers.TestSubscriber;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Pool details, route preview, charging with another app, fuel-station details and favourites. */
public class PoolDetailsAndFavouritesJobsTest extends BackendTest {

    /**
     * The fetch's Option result is cast straight to Some and unwrapped, so an id the source does
     * not know fails here with a ClassCastException instead of returning null.
     */
    private PointOfInterest.Pool pool(String id) throws InterruptedException {
        return ((Option.Some<PointOfInterest.Pool>) await(component.stationsSourceProvider.get()
                .fetchDynamicPoolDataById(id, true))).getElement();
    }

    /** The device reports this position, as its location service would. */
    private void standAt(double latitude, double longitude) {
        // The permission is granted before updates start below, so the app's location service
        // starts with fine location already held.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The GPS provider is enabled in the shadow so that the fix simulated on the same provider
        // is accepted.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Updates are started before the fix is simulated, so the app's listener is registered by
        // the time the location arrives.
        component.locationProviderServiceProvider.get().startLocationUpdates();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time instead of keeping the zero default.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * The casts below are unchecked, but each one is guarded by type.isInstance on the same event.
     */
    @SuppressWarnings("unchecked")
    private static <T extends ScreenEvent> T awaitEvent(TestSubscriber<ScreenEvent> events, Class<T> type,
            Predicate<T> condition) throws InterruptedException {
        // Holds the matches of the latest poll only, because it is refilled from the whole event
        // history each time.
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            // Cleared on every poll so that events counted in an earlier poll are not counted
            // twice.
            found.clear();
            // Events are copied first because the subscriber can receive new values while this
            // loop iterates.
            for (ScreenEvent e : new ArrayList<>(events.values())) {
                if (type.isInstance(e) && condition.test((T) e)) {
                    found.add((T) e);
                }
            }
            return !found.isEmpty();
        });
        // Returns the newest matching event; if two UpdateFavoriteState events both satisfy the
        // condition, the later one is returned.
        return found.get(found.size() - 1);
    }

    /** No data source of the app holds fuel stations yet, so the test builds one as the map would get it. */
    private static PointOfInterest.GasStation fuelStation(String id, LatLng position) throws Exception {
        // The no-argument constructor is not public, so it is opened by reflection.
        Constructor<PointOfInterest.GasStation> constructor = PointOfInterest.GasStation.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        PointOfInterest.GasStation station = constructor.newInstance();
        // Each pair names two fields that get the same value, and every name must exist or
        // getDeclaredField throws. Whether a field gets the id is decided by whether its
        // lowercased name contains "id": "stationid" and "gasstationid" get the id, while
        // "position" and "gasstationposition" do not contain it and get the position.
        for (String[] field : new String[][] {{"stationId", "gasStationId"}, {"position", "gasStationPosition"}}) {
            for (String name : field) {
                Field f = PointOfInterest.GasStation.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(station, name.toLowerCase().contains("id") ? id : position);
            }
        }
        return station;
    }

    /** Pool details hosted as the map hosts them, showing the stand-in's Freimann pool. */
    private View showPoolDetails(boolean searchActive) throws Exception {
        // commitNow attaches the panel synchronously, so requireView below already has a view.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Only the second flag follows the parameter; the first and third stay false in every
        // test.
        PoolDetailsFragment fragment = PoolDetailsFragment.Companion.newInstance(false, searchActive, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The station is set only after the fragment is attached, so the details shown come from
        // this call.
        component.mapServiceProvider.get().setStation(pool("pool-muc-freimann"), null);
        View root = fragment.requireView();
        // Visibility of the name is the sign that the pool's data has been bound.
        waitFor(() -> root.findViewById(R.id.name).getVisibility() == View.VISIBLE);
        return root;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** J11: name, address, operator, the pool's own property rows, connectors with live status, prices per connector, rating summary; the price link opens; the panel reused for another pool shows only that pool's rows. */
    @Test
    public void poolDetailsShowTheStandInsData() throws Exception {
        signIn("u-1001");
        // Confirms the signed-in user counts as registered for the de_DE locale before the panel
        // is opened.
        assertTrue(component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet());
        View root = showPoolDetails(false);
        assertTrue(text(root, R.id.name).contains("Freimann"));
        assertTrue(text(root, R.id.address).contains("Werner-Heisenberg-Allee 25"));
        assertEquals("VoltAlp GmbH", text(root, R.id.charge_point_operator));
        assertEquals(View.VISIBLE, root.findViewById(R.id.operating_hours_section).getVisibility());
        // Freimann's hours section must carry the all-day text.
        assertEquals(app.getString(R.string.open_24_hours), text(root.findViewById(R.id.operating_hours_section), R.id.details_section_text));
        waitFor(() -> root.findViewById(R.id.average_rating).getVisibility() == View.VISIBLE);
        // Three ratings totalling 13 average about 4.333, which %.1f renders with one decimal in
        // the default locale.
        assertEquals(String.format("%.1f", 13f / 3), text(root, R.id.average_rating));
        assertTrue(text(root, R.id.amount_of_ratings).contains("3"));
        // the amenities near the pool, from the planner's chargers asked by the pool's id
        waitFor(() -> root.findViewById(R.id.amenity_categories).getVisibility() == View.VISIBLE);

        String availability = text(root, R.id.connector_information_availability);
        // Expects two whole numbers split by a slash, such as "2/4"; the actual text is passed as
        // the failure message.
        assertTrue(availability, availability.matches("\\d+/\\d+"));
        waitFor(() -> root.findViewById(R.id.pricing_container).getVisibility() == View.VISIBLE);
        android.widget.LinearLayout basic = root.findViewById(R.id.pricing_data_basic_cost_container);
        // The cost is read from the row at index 1, so at least two children must exist before it.
        waitFor(() -> basic.getChildCount() > 1);
        String cost = text(basic.getChildAt(1), R.id.cost);
        // Both separators are accepted because how the price is formatted depends on the locale.
        assertTrue(cost, cost.contains("0.72") || cost.contains("0,72"));
        // the price list (PDF) link opens the pricing legal page (PricingService never yields PDF, so it stays hidden)
        root.findViewById(R.id.connector_information_pricing_pdf).performClick();
        // peek waits without consuming; the get on the next line consumes the intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LegalActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the next tapped pool, a company car park that is not open all day, in the same panel
        component.mapServiceProvider.get().setStation(pool("pool-stuttgart-firmenparkplatz"), null);
        // The same root view is reused, so waiting for the new name shows the second pool has
        // replaced the first.
        waitFor(() -> text(root, R.id.name).contains("Feuerbach"));
        // The company car park shows the restricted-access row and hides the operating hours that
        // Freimann showed.
        assertEquals(View.VISIBLE, root.findViewById(R.id.restriction_section).getVisibility());
        assertEquals(app.getString(R.string.pool_details_restricted_access), text(root.findViewById(R.id.restriction_section), R.id.details_section_text));
        assertEquals(View.GONE, root.findViewById(R.id.operating_hours_section).getVisibility());
    }

    /** J12: the driving and walking distance and duration to the pool come from the directions stand-in. */
    @Test
    public void routePreviewComesFromTheDirectionsStandIn() throws Exception {
        // The device position is set before the panel opens, so a route from here to the pool can
        // be computed.
        standAt(48.137, 11.575);
        // A selected search item together with searchActive true makes the panel show the search
        // place row checked at the end.
        component.poiSearchItemsProvider.get().selectSearchItem(
                new POISearchItem("poi-1", "English Garden", "Munich", new LatLng(48.16, 11.6)));
        View root = showPoolDetails(true);
        // Waits until both driving and walking distances are filled, and only then checks all four
        // fields.
        waitFor(() -> text(root, R.id.driving_distance).length() > 0 && text(root, R.id.walking_distance).length() > 0);
        for (int id : new int[] {R.id.driving_distance, R.id.driving_duration, R.id.walking_distance, R.id.walking_duration}) {
            // Each field only has to contain a digit; the exact values are not pinned.
            assertTrue(text(root, id), text(root, id).matches(".*\\d.*"));
        }
        assertEquals("English Garden", text(root, R.id.search_place));
    }

    /** J13: the navigation button hands the pool's position to the chooser of navigation apps. */
    @Test
    public void navigateHandsThePoolsPositionToTheAppChooser() throws Exception {
        PointOfInterest.Pool freimann = pool("pool-muc-freimann");
        // Built from Java's own double-to-string, which does not depend on the locale, so it
        // matches the URIs registered below character for character.
        String geo = freimann.getPosition().latitude + "," + freimann.getPosition().longitude;
        // A fake maps app is made to resolve both the geo: and the google.navigation: intents, so
        // the package manager reports a navigation app.
        android.content.pm.ResolveInfo maps = new android.content.pm.ResolveInfo();
        maps.activityInfo = new android.content.pm.ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + geo)), maps);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("google.navigation:q=" + geo)).setPackage(maps.activityInfo.packageName), maps);
        View root = showPoolDetails(false);
        // Tapping go first brings up a dialog offering a choice, whose positive button is pressed
        // next.
        root.findViewById(R.id.go_button).performClick();
        // the brand offers navigation or the trip planner: choose navigation
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getView().findViewById(R.id.md_button_positive).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // What starts is a chooser, and it wraps the navigation intent as EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("google.navigation:q=" + geo,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());
        // targeting S+ the chooser's receiver PendingIntent must state its mutability, or Android throws
        android.app.PendingIntent receiver = android.app.PendingIntent.getBroadcast(app, 0,
                new Intent(app, AppChooserReceiver.class), android.app.PendingIntent.FLAG_NO_CREATE);
        // FLAG_NO_CREATE only looks up the receiver PendingIntent that already exists, so this
        // checks the flags the launcher used when it created it.
        assertTrue((shadowOf(receiver).getFlags() & (android.app.PendingIntent.FLAG_MUTABLE | android.app.PendingIntent.FLAG_IMMUTABLE)) != 0);

        // another pool tapped afterwards is only shown: no navigation starts without a new tap
        component.mapServiceProvider.get().setStation(pool("pool-stuttgart-firmenparkplatz"), null);
        waitFor(() -> text(root, R.id.name).contains("Feuerbach"));
        // Runs all pending main-thread work, so any navigation the new station might trigger would
        // have started by now.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Null is expected because the chooser intent was already consumed by
        // getNextStartedActivity above.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    /** J14: with no sister app installed the pool's deep link cannot open, so their store pages are offered. */
    @Test
    public void chargeWithAnotherAppOffersTheStorePages() throws Exception {
        // No sister app is registered with the package manager, so the pool's deep link has
        // nothing to resolve to.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new AppChooserLauncher().launchPackage(host, "pool-muc-freimann");
        // A showing dialog is the store-page offer; its contents are not inspected.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Remote start and rating at a pool while signed out ask the user to sign in. */
    @Test
    public void signedOutChargingAndRatingShowTheLoginPrompt() throws Exception {
        View root = showPoolDetails(false);
        // Both buttons are checked in turn with the same assertions.
        for (int button : new int[] {R.id.charge_button, R.id.submit_review_station}) {
            // Kept to tell a newly opened dialog apart, because the latest dialog stays reported
            // after it has been dismissed.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            root.findViewById(button).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.settings_not_logged_in_alert_title), text(prompt.getView(), R.id.md_text_title));
            // Dismissed so that the next button's prompt is the only one showing.
            prompt.dismiss();
        }
    }

    /** J7: the fuel station's details with its distance; the favourite button stores it. */
    @Test
    public void fuelStationDetailsAndFavouriteToggle() throws Exception {
        standAt(48.137, 11.575);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fuel-station panel is hosted the same way as the pool panel.
        StationDetailsFragment fragment = StationDetailsFragment.Companion.newInstance(false, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PointOfInterest.GasStation station = fuelStation("gas-muc-1", new LatLng(48.15, 11.58));
        component.mapServiceProvider.get().setStation(station, null);

        View root = fragment.requireView();
        waitFor(() -> root.findViewById(R.id.stationName).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.stationAddress).getVisibility());
        // The driving distance can only appear once the fix from standAt has been received.
        waitFor(() -> ((TextView) root.findViewById(R.id.driving_distance)).getText().length() > 0);
        DCSButtonFavorite favourite = root.findViewById(R.id.favorites_button);
        // A fresh fuel station starts out as not being a favourite.
        assertFalse(favourite.isFavorite());
        favourite.performClick();
        // The store must hold exactly one favourite, so an earlier test's favourites would break
        // this count.
        waitFor(() -> component.favoriteManagerProvider.get().observeFavorites().blockingFirst().size() == 1);
        assertTrue(favourite.isFavorite());
    }

    /** J15: pool and fuel station added from their details, listed with distances, deleted one and all; kept across a new component. */
    @Test
    public void favouritesAreListedDeletedAndKept() throws Exception {
        standAt(48.137, 11.575);
        // The presenter is driven directly, without any view attached to it.
        StationScreen poolDetails = component.poolDetailsPresenter();
        // Subscribed before setStation so the first events are recorded.
        TestSubscriber<ScreenEvent> events = poolDetails.observeViewState().test();
        component.mapServiceProvider.get().setStation(pool("pool-muc-freimann"), null);
        // Any PoolDetails event means the pool has loaded, which addFavorite relies on.
        awaitEvent(events, ScreenEvent.PoolDetails.class, e -> true);
        poolDetails.addFavorite();
        // Waits for the presenter to report that the pool is now a favourite.
        awaitEvent(events, ScreenEvent.UpdateFavoriteState.class, ScreenEvent.UpdateFavoriteState::isFavorite);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StationDetailsFragment stationDetails = StationDetailsFragment.Companion.newInstance(false, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, stationDetails).commitNow();
        component.mapServiceProvider.get().setStation(fuelStation("gas-muc-1", new LatLng(48.15, 11.58)), null);
        // The fuel station panel must show its data before its favourite button is pressed.
        waitFor(() -> stationDetails.requireView().findViewById(R.id.stationName).getVisibility() == View.VISIBLE);
        stationDetails.requireView().findViewById(R.id.favorites_button).performClick();

        // kept in the preferences: a new component reads both back
        waitFor(() -> ((DaggerAppComponent) DaggerAppComponent.builder().appModule(new AppModule(app)).build())
                .favoriteManagerProvider.get().observeFavorites().blockingFirst().size() == 2);

        // The sheet replaces the fuel station panel in the same host.
        FavoritesSheet list = FavoritesSheet.FavoriteCompanion.createInstance();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, list).commitNow();
        RecyclerView rows = list.requireView().findViewById(R.id.favorite_stations_recycler_view);
        // RecyclerView creates its rows only during layout, so the count is read after forcing a
        // layout.
        waitFor(() -> layOut(rows) == 2);
        for (int i = 0; i < 2; i++) {
            // Every row's distance must contain a digit, because a position is known from standAt.
            String distance = ((TextView) rows.getChildAt(i).findViewById(R.id.favorite_distance)).getText().toString();
            assertTrue(distance, distance.matches(".*\\d.*"));
        }

        // edit mode: select the first and delete it
        list.requireView().findViewById(R.id.left_text).performClick();
        // In edit mode a tap on a row selects it instead of opening it.
        rows.getChildAt(0).performClick();
        list.requireView().findViewById(R.id.favorite_stations_delete_fav_stations_button).performClick();
        // One row is left after deleting; the store is checked right after it.
        waitFor(() -> layOut(rows) == 1);
        List<FavoriteFillingStation> left = component.favoriteManagerProvider.get().observeFavorites().blockingFirst();
        assertEquals(1, left.size());

        // select all and delete: the empty state shows
        list.requireView().findViewById(R.id.favorite_stations_select_all_button).performClick();
        // Deletes both rows selected by the select-all button.
        list.requireView().findViewById(R.id.favorite_stations_delete_fav_stations_button).performClick();
        waitFor(() -> list.requireView().findViewById(R.id.favorite_stations_empty_state_layout).getVisibility() == View.VISIBLE);
        // Both the screen and the store must be empty.
        assertTrue(component.favoriteManagerProvider.get().observeFavorites().blockingFirst().isEmpty());

        // a favourite added again leaves the empty state for the list
        poolDetails.addFavorite();
        // The presenter still holds Freimann, so addFavorite adds it again and the sheet switches
        // back to its list.
        waitFor(() -> list.requireView().findViewById(R.id.favorite_stations_list_content_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.requireView().findViewById(R.id.favorite_stations_empty_state_layout).getVisibility());
        // The list shows exactly the one re-added favourite.
        assertEquals(1, layOut(rows));
    }

    private static int layOut(RecyclerView rows) {
        // Measured with exact sizes so the RecyclerView has room to lay out every row it needs.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The count is taken after layout, when the visible rows exist as children.
        return rows.getChildCount();
    }
}
