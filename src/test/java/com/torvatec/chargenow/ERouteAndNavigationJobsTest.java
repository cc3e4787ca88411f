/*
 * Drives the route editor and the in-app navigation screen end to end against the backend
 * inherited from BackendTest. The first test saves and selects a computed route, shows it in
 * ERouteFragment inside a bare AppCompatActivity, swipes its only stop away and inspects the
 * chooser intent the start button fires. The other two tests launch MapboxNavigationActivity
 * directly and feed it GPS fixes through the shadow LocationManager. Every fix comes from at,
 * which first advances the main looper clock, so fixes arrive in order and seconds apart.
 * Directions traffic is measured by counting backend request-log lines, and every navigation
 * activity built here is destroyed before its test ends.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcelable;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.LatLng;
import com.mapbox.navigation.ui.instruction.InstructionView;
import com.torvatec.chargenow.data.searchitems.ERoute;
import com.torvatec.chargenow.data.searchitems.RouteSearchCache;
import com.torvatec.chargenow.data.searchitems.RouteSearchCacheFactory;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;
import com.torvatec.chargenow.data.searchitems.Waypoint;
import com.torvatec.chargenow.presentation.views.eroute.ERouteFragment;
import com.torvatec.chargenow.presentation.views.eroute.ERouteStopListAdapter;
import com.torvatec.chargenow.presentation.views.eroute.NameAddressView;
import com.torvatec.chargenow.presentation.views.navigation.MapboxNavigationActivity;
import com.torvatec.chargenow.search.presenter.CachedSearchItemsPresenter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.torvatec.chargenow.presentation.views.navigation.AvailabilityChangePanel;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.trip.planning.PlanningLocation;
import com.torvatec.chargenow.trip.planning.PlanningPoints;
import com.torvatec.chargenow.trip.planning.PlanningRepository;
import com.torvatec.chargenow.trip.planning.TripPlan;
import com.torvatec.chargenow.trip.planning.TripPlanningOptions;
import com.torvatec.chargenow.trip.planning.TripWaypoint;
import com.torvatec.chargenow.usercar.UserCar;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import java.util.Collections;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.mapbox.navigation.core.MapboxNavigationProvider;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

/** J29 (edit an e-route and hand it to navigation) and J33 (turn-by-turn navigation). */
public class ERouteAndNavigationJobsTest extends BackendTest {

    /**
     * Fixed points shared by the tests; the navigation tests start from MARIENPLATZ because
     * grantLocationAt puts the last known GPS fix there.
     */
    private static final LatLng MARIENPLATZ = new LatLng(48.1371, 11.5762);
    private static final LatLng FREIMANN = new LatLng(48.2081, 11.615);
    private static final LatLng INGOLSTADT = new LatLng(48.7665, 11.4258);
    private static final LatLng NUREMBERG = new LatLng(49.4521, 11.0767);

    @Test
    public void eRoutePanelListsTheRouteLosesARemovedStopAndStartsNavigationWithIt() throws Exception {
        // a route as the route search leaves it: computed by the directions server, saved and selected
        ERoute planned = new ERoute(new Waypoint(Waypoint.WaypointType.START, MARIENPLATZ, "", "Marienplatz", "Munich"),
                new Waypoint(Waypoint.WaypointType.DESTINATION, INGOLSTADT, "", "Ingolstadt", "A9"),
                new ArrayList<>(Arrays.asList(new Waypoint(Waypoint.WaypointType.POOL, FREIMANN, "pool-muc-freimann", "Freimann", "Munich"))),
                new ArrayList<>());
        // blockingGet waits on the repository's recalculation, so the item wraps a route the
        // directions backend has already computed, not the bare waypoints.
        RouteSearchItem item = new RouteSearchItem(component.directionsRepositoryProvider.get().recalculateRoute(planned).blockingGet());
        // The cache is built from the same preferences the app reads, so the save below becomes
        // visible through preferences.contains on the cache's storage key.
        RouteSearchCache cache = RouteSearchCacheFactory.newInstance(preferences, DataProviderFactory.provideDataProvider(new AppModule(app)));
        new CachedSearchItemsPresenter<>(cache).saveSearchItem(item);
        // Selecting the item before it is stored could race the save, so the test first waits for
        // the cache's key in preferences.
        waitFor(() -> preferences.contains(cache.getStorageKey()));
        // The panel shown next reads whichever route the editor has selected, so this selection
        // decides what it lists.
        component.routeEditorProvider.get().selectRouteItem(item.getId());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ERouteFragment panel = ERouteFragment.Companion.create();
        // commitNow attaches the fragment synchronously, so its views can be looked up through the
        // host activity straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        // Waiting on the start name first means the destination, stop list and totals checks below
        // read a panel that has been filled.
        waitFor(() -> "Marienplatz".equals(((NameAddressView) host.findViewById(R.id.route_start_name_address)).getName()));
        assertEquals("Ingolstadt", ((NameAddressView) host.findViewById(R.id.route_destination_name_address)).getName());
        RecyclerView stops = host.findViewById(R.id.route_stops);
        // One row for the single POOL waypoint, Freimann; start and destination are shown in their
        // own views, not in the list.
        assertEquals(1, stops.getAdapter().getItemCount());
        TextView totals = host.findViewById(R.id.e_route_info_text);
        // Only non-empty is checked, since the totals text depends on the route the backend
        // computed.
        assertFalse(totals.getText().toString().isEmpty());

        // swiping the stop away: the route is recalculated without it
        ((ERouteStopListAdapter) stops.getAdapter()).onItemSwiped(0);
        // The editor's stop count reaching zero marks the finished recalculation; only then is the
        // adapter's count checked.
        waitFor(() -> component.routeEditorProvider.get().getStopCount() == 0);
        assertEquals(0, stops.getAdapter().getItemCount());

        // "start": the app chooser offers in-app navigation to the destination, without the stop
        host.findViewById(R.id.start_button).performClick();
        // peekNextStartedActivity looks without consuming, so the following getNextStartedActivity
        // still returns the chooser intent.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        List<Intent> offered = new ArrayList<>();
        // A chooser carries its main intent in EXTRA_INTENT and further choices in
        // EXTRA_INITIAL_INTENTS; both are gathered so the navigation intent is found wherever it
        // sits.
        offered.add(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        for (Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            offered.add((Intent) p);
        }
        // Null entries and intents without an explicit component are skipped before the class name
        // is compared.
        Intent navigation = offered.stream().filter(i -> i != null && i.getComponent() != null
                && i.getComponent().getClassName().equals(MapboxNavigationActivity.class.getName())).findFirst().orElse(null);
        assertNotNull(navigation);
        // LatLng compares by value, so the destination extra must carry Ingolstadt's exact
        // coordinates.
        assertEquals(INGOLSTADT, navigation.getParcelableExtra("destination"));
        // The removed Freimann stop must not reappear as a waypoint of the navigation intent.
        assertTrue(navigation.getParcelableArrayListExtra("waypoints").isEmpty());
    }

    @Test
    public void navigationFollowsTheStandInRouteAndReroutesOffIt() throws Exception {
        // Navigation starts from Marienplatz, the location granted and set as last known here.
        LocationManager locations = grantLocationAt(MARIENPLATZ);

        // The request count before launch lets the check below demand exactly one directions
        // request for the initial route.
        long before = directionsRequests();
        ActivityController<MapboxNavigationActivity> navigation = Robolectric.buildActivity(MapboxNavigationActivity.class,
                MapboxNavigationActivity.Companion.createDirectIntent(app, FREIMANN)).setup();
        MapboxNavigationActivity screen = navigation.get();
        InstructionView instructions = screen.findViewById(R.id.navigation_instructions_view);
        TextView distance = screen.findViewById(R.id.navigation_distance);
        TextView duration = screen.findViewById(R.id.navigation_duration);

        // the route comes from the stand-in's directions server
        waitFor(() -> screen.findViewById(R.id.navigation_sound).getVisibility() == View.VISIBLE);
        // The sound button becoming visible is taken as the sign the route has loaded; by then
        // exactly one directions request must have gone out.
        assertEquals(before + 1, directionsRequests());

        // halfway along the route: the next instruction, distance and duration left
        shadowOf(locations).simulateLocation(at(new LatLng((MARIENPLATZ.latitude + FREIMANN.latitude) / 2,
                (MARIENPLATZ.longitude + FREIMANN.longitude) / 2)));
        waitFor(() -> instructions.getPrimaryText().length() > 0 && distance.getText().length() > 0);
        // Kept so the second session can be shown not to repeat the first session's destination
        // instruction.
        String firstDestination = instructions.getPrimaryText().toString();
        assertTrue(firstDestination.startsWith("Destination"));
        // Kept so the arrival check can tell that the distance text has actually changed since
        // this halfway fix.
        String halfway = distance.getText().toString();
        assertFalse(duration.getText().toString().isEmpty());

        // a kilometre off the route: a new route is asked for
        long asked = directionsRequests();
        shadowOf(locations).simulateLocation(at(new LatLng(48.17, 11.54)));
        // Exactly one new request, not merely any, is expected after the off-route fix.
        waitFor(() -> directionsRequests() == asked + 1);

        // at the destination nothing is left to drive
        shadowOf(locations).simulateLocation(at(FREIMANN));
        // Arrival is recognised by a distance text that differs from the halfway value and begins
        // with 0.
        waitFor(() -> !distance.getText().toString().equals(halfway) && distance.getText().toString().startsWith("0"));
        // leaving the screen ends the navigation session
        navigation.pause().stop().destroy();
        // Destroying the activity must also tear down the shared MapboxNavigation instance, or the
        // next session would reuse it.
        assertFalse(MapboxNavigationProvider.isCreated());
        // a second navigation in the same run starts on its own session and shows its own destination
        ActivityController<MapboxNavigationActivity> second = Robolectric.buildActivity(MapboxNavigationActivity.class,
                MapboxNavigationActivity.Companion.createDirectIntent(app, MARIENPLATZ)).setup();
        // A fresh activity with Marienplatz as destination, built after the first was destroyed.
        waitFor(() -> second.get().findViewById(R.id.navigation_sound).getVisibility() == View.VISIBLE);
        InstructionView secondInstructions = second.get().findViewById(R.id.navigation_instructions_view);
        TextView secondDistance = second.get().findViewById(R.id.navigation_distance);
        shadowOf(locations).simulateLocation(at(new LatLng((MARIENPLATZ.latitude + FREIMANN.latitude) / 2,
                (MARIENPLATZ.longitude + FREIMANN.longitude) / 2)));
        // The primary text must again start with Destination but differ from the first session's,
        // showing the new session uses its own route.
        waitFor(() -> secondInstructions.getPrimaryText().toString().startsWith("Destination")
                && !secondInstructions.getPrimaryText().toString().equals(firstDestination) && secondDistance.getText().length() > 0);
        // Destroyed so no navigation session outlives this test.
        second.pause().stop().destroy();
    }

    @Test
    public void tripNavigationShowsThePlannedChargeAndTheNextStopsAvailabilityBeforeReachingIt() throws Exception {
        // Null until the activity is built, so the finally block tears down only what exists.
        ActivityController<MapboxNavigationActivity> navigation = null;
        // With the test scheduler installed as the computation scheduler, timed work on that
        // scheduler runs only when the test advances this clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // try/finally makes sure the scheduler hook is removed even when an assertion fails.
        try {
            LocationManager locations = grantLocationAt(MARIENPLATZ);
            // the trip planner's plan from Munich to Nuremberg, charging at Freimann on the way
            PlanningRepository planner = component.planningRepositoryProvider.get();
            // blockingFirst waits for the planner's first emission; the car is built from the
            // first car model the planner offers.
            PlanResponse.Plan plan = planner.plan(new PlanningPoints(new PlanningLocation(MARIENPLATZ, "", "Munich", "", null),
                            new PlanningLocation(NUREMBERG, "", "Nuremberg", "", null), Collections.emptyList()),
                    UserCar.Companion.newUserCar(planner.getCarModels().blockingFirst().get(0)),
                    new TripPlanningOptions(25f, 10f, 10f, true, true, true, true, true, null, null, null, null)).blockingFirst().getPlan();
            // The trip uses the plan's id and its first route, between the same start and
            // destination as the request.
            TripPlan trip = new TripPlan(plan.getPlanUuid(), plan.getRoutes().get(0), new TripWaypoint(TripWaypoint.WaypointType.START, MARIENPLATZ),
                    new TripWaypoint(TripWaypoint.WaypointType.DESTINATION, NUREMBERG), null, 16, null);
            // Selecting the trip makes it the plan the navigation screen reads.
            planner.selectTrip(trip);
            // The first pool stop of the selected trip is the charging stop the test drives
            // towards.
            LatLng stop = trip.getPoolStops().get(0).getLatLng();
            // the dongle's state as the map screen polls it (no dongle: the plan's charge counts)
            component.dongleConnectionProvider.get().updateConnectionState().blockingGet();

            // The trip intent passes Nuremberg as destination and the charging stop as the only
            // waypoint.
            navigation = Robolectric.buildActivity(MapboxNavigationActivity.class,
                    MapboxNavigationActivity.Companion.createTripIntent(app, NUREMBERG, Collections.singletonList(stop))).setup();
            MapboxNavigationActivity screen = navigation.get();
            LinearLayout panels = screen.findViewById(R.id.panel_container);
            List<View> shown = new ArrayList<>();
            // Every child added to the panel container is recorded, and removals are ignored, so a
            // panel still counts if it is taken away before the check runs.
            panels.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    shown.add(child);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            // The sound button becoming visible is again the sign that the route has loaded.
            waitFor(() -> screen.findViewById(R.id.navigation_sound).getVisibility() == View.VISIBLE);

            // on the way: the planned state of charge
            shadowOf(locations).simulateLocation(at(between(MARIENPLATZ, stop, 0.5)));
            TextView planned = screen.findViewById(R.id.navigation_planned_charge);
            // The pattern accepts Planned: followed by a two-digit value from 20 to 29 and a
            // percent sign, for example Planned: 24%.
            waitFor(() -> planned.getText().toString().matches("Planned: 2\\d%"));

            // minutes before the charging stop the refreshed plan brings its live availability
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            // The fix comes after the clock advance, so the refresh on the computation scheduler
            // is due when the driver is 60 percent of the way to the stop.
            shadowOf(locations).simulateLocation(at(between(MARIENPLATZ, stop, 0.6)));
            waitFor(() -> !shown.isEmpty());
            // The first added child is cast to AvailabilityChangePanel; any other view arriving
            // first would fail the test here.
            AvailabilityChangePanel panel = (AvailabilityChangePanel) shown.get(0);
            // Digits, optional whitespace, then a percent sign, so both 80% and 80 % pass.
            assertTrue(((TextView) panel.findViewById(R.id.pool_charge_from)).getText().toString().matches("\\d+\\s?%"));
            assertFalse(((TextView) panel.findViewById(R.id.pool_name)).getText().toString().isEmpty());
        } finally {
            // Destroying the activity ends its navigation session before the scheduler hook is
            // reset.
            if (navigation != null) {
                navigation.pause().stop().destroy();
            }
            // Restores the default schedulers so later tests are not bound to this test clock.
            RxJavaPlugins.reset();
        }
    }

    /** Location permission granted and the device's receiver last at the given place. */
    private LocationManager grantLocationAt(LatLng position) {
        // Both fine and coarse location are granted, so the screen finds location permission
        // granted whichever of the two it checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider must be enabled for its last known location and simulated fixes to be
        // reported.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(position));
        return locations;
    }

    /**
     * Linear interpolation in degrees, not along the road: with latitudes 48.0 and 49.0 and share
     * 0.6, the latitude is 48.0 + 1.0 × 0.6 = 48.6.
     */
    private static LatLng between(LatLng from, LatLng to, double share) {
        return new LatLng(from.latitude + (to.latitude - from.latitude) * share, from.longitude + (to.longitude - from.longitude) * share);
    }

    /** A location a few seconds after the last, as the device's receiver reports them. */
    private static Location at(LatLng position) {
        // Advancing the main looper clock by 3 s also runs any main-thread work that falls due,
        // and makes each fix's elapsed-realtime stamp 3 s later than the one before.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(position.latitude);
        location.setLongitude(position.longitude);
        // A 5 m accuracy gives every fix the same small error radius.
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        // The elapsed-realtime stamp follows the shadow clock that the idle above advanced.
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private long directionsRequests() {
        // Counts logged GET requests under the directions v5 path; other requests in the backend
        // log are ignored.
        return backend.requestLog().stream().filter(r -> r.startsWith("GET /mapbox/directions/v5/")).count();
    }
}
