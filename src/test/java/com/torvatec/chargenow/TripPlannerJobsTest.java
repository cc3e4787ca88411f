/*
 * Drives the trip-planner screens under Robolectric against the backend through the app's
 * component. It covers picking an amenity break, filling in the settings screen and reading back
 * the plan request it causes, showing a plan's routes and stops, the dialog for each failed plan,
 * and rebinding a stop row. Results from other screens are fed back with receiveResult instead of
 * running those screens. Queued main-thread work is run with ShadowLooper.idleMainLooper. The
 * shared helpers tie this together: planFrom counts plan requests in the backend's log, walks
 * through the planner screen and returns the last plan request, and the test then asserts on its
 * query parameters.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.format.NarrowTextKt;
import com.torvatec.chargenow.format.ShortTextKt;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerActivity;
import com.torvatec.chargenow.presentation.views.navigation.MapboxNavigationActivity;
import com.torvatec.chargenow.presentation.customviews.settingssection.SettingsToggleSectionView;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.IntStream;
import okhttp3.HttpUrl;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import com.google.android.gms.maps.model.LatLng;
import com.torvatec.chargenow.data.abrp.AmenityCategory;
import com.torvatec.chargenow.data.abrp.CarModel;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakActivity;
import com.torvatec.chargenow.presentation.customviews.trip.TripERouteStopListItemView;
import com.torvatec.chargenow.trip.planning.StopInfo;
import com.torvatec.chargenow.trip.planning.TripWaypoint;
import com.torvatec.chargenow.trip.planning.TripPlan;
import com.torvatec.chargenow.trip.planning.AmenitySearch;
import com.torvatec.chargenow.trip.planning.PlanningLocation;
import com.torvatec.chargenow.trip.planning.PlanningPoints;
import com.torvatec.chargenow.trip.planning.TripPlanningOptions;
import com.torvatec.chargenow.usercar.UserCar;
import java.util.Collections;
import kotlin.Unit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The trip planner's jobs against the stand-in route planner, through the app's component. */
public class TripPlannerJobsTest extends BackendTest {

    @Test
    public void anAmenityBreakIsPickedAndPlannedIn() throws Exception {
        AddAmenityBreakActivity screen = Robolectric.buildActivity(AddAmenityBreakActivity.class,
                AddAmenityBreakActivity.IntentFactory.newIntent(app, null)).setup().get();
        // Idling after the category tap lets the selection take effect before the duration picker
        // is opened.
        screen.findViewById(R.id.amenity_coffee).performClick();
        ShadowLooper.idleMainLooper();
        // a 45-minute break from the duration picker
        screen.findViewById(R.id.amenity_break_duration).performClick();
        TimePicker duration = screen.findViewById(R.id.duration_time_picker);
        duration.setHour(0);
        duration.setMinute(45);
        screen.findViewById(R.id.duration_time_picker_done_button).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.add_amenity_button).performClick();
        ShadowLooper.idleMainLooper();

        // The screen answers through setResult, and the shadow keeps the result code and intent so
        // they can be read after the click.
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        AmenitySearch amenitySearch = result.getParcelableExtra("AMENITY_SEARCH_KEY");
        assertEquals(AmenityCategory.COFFEE, amenitySearch.getAmenityCategory());
        // The 0 hours and 45 minutes set on the picker come back as a stay time of 45 × 60 = 2700
        // seconds.
        assertEquals(45 * 60, amenitySearch.getStayTime());

        // the next plan request carries the break, and the plan stops for it
        TripPlanningOptions options = new TripPlanningOptions(90f, 10f, 20f, true, true, true, true, true, null, null, null, null);
        // The break picked on the screen is put into the options, so the plan request carries it.
        options.setAmenitySearch(amenitySearch);
        CarModel car = await(component.planningRepositoryProvider.get().getCarModels().firstOrError()).get(0);
        PlanningPoints points = new PlanningPoints(
                new PlanningLocation(new LatLng(48.137, 11.575), "", "Munich", "", null),
                new PlanningLocation(new LatLng(49.452, 11.077), "", "Nuremberg", "", null),
                Collections.emptyList());
        PlanResponse plan = await(component.planningRepositoryProvider.get()
                .plan(points, UserCar.Companion.newUserCar(car), options).firstOrError());
        // At least one step of the first route must be flagged as an amenity charger.
        assertTrue(plan.getPlan().getRoutes().get(0).getSteps().stream().anyMatch(PlanResponse.Step::isAmenityCharger));
    }

    @Test
    public void theSettingsScreenSetsUpTheTripThePlannerIsAskedFor() throws Exception {
        // A selected car must exist before the settings screen opens, because the planner plans
        // for it.
        selectCar();
        // The registered dongle supplies the current charge that the screen is later expected to
        // show.
        await(component.dongleConnectionProvider.get().registerDongle("ABRP00000000000000001"));
        // The 800 set on the filter store is expected back as amenity_categories_maxdist in the
        // plan request.
        component.filterStoreProvider.get().setMaxPower(false, 800);
        ActivityController<TripPlannerSettingsActivity> controller = Robolectric.buildActivity(TripPlannerSettingsActivity.class,
                TripPlannerSettingsActivity.Companion.createIntent(app)).setup();
        TripPlannerSettingsActivity screen = controller.get();
        // Runs the work the screen queued during setup before any field is tapped.
        ShadowLooper.idleMainLooper();
        // start and destination come back from the search screen
        pick(screen, R.id.trip_input_start, new POISearchItem("a", "Marienplatz", "Munich", new LatLng(48.137, 11.575)));
        pick(screen, R.id.trip_input_destination, new POISearchItem("b", "Hauptmarkt", "Nuremberg", new LatLng(49.452, 11.077)));
        // departure tomorrow at 09:30
        screen.findViewById(R.id.departure_time_text).performClick();
        // The departure is set to the same time tomorrow on the date picker and to 09:30 on the
        // time picker. The date is checked against the plan's departure_time further down.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        ((DatePicker) screen.findViewById(R.id.departure_selector_date_picker)).updateDate(
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        TimePicker time = screen.findViewById(R.id.departure_selector_time_picker);
        time.setHour(9);
        time.setMinute(30);
        screen.findViewById(R.id.departure_selector_done_button).performClick();
        // the current charge is the connected dongle's (82 %, shown rounded up and planned with), at
        // least 15 % at stations and 25 % at the destination
        waitFor(() -> texts(screen.findViewById(R.id.percentage_current_range)).contains("85%"));
        setCharge(screen, R.id.percentage_min_station, 15f);
        setCharge(screen, R.id.percentage_min_destination, 25f);
        // Tapping the tolls toggle is expected to give allow_toll=false. The weather toggle's
        // state is read after its tap rather than assumed, and the request must match that state.
        screen.findViewById(R.id.toggle_avoid_tolls).performClick();
        screen.findViewById(R.id.toggle_consider_weather).performClick();
        boolean weather = ((SettingsToggleSectionView) screen.findViewById(R.id.toggle_consider_weather)).isChecked();
        // a shopping break, as the add-break screen answers
        screen.findViewById(R.id.trip_input_amenity_break).performClick();
        // The add-break screen is not run. Its started intent is answered directly with a shopping
        // AmenitySearch under the extra key that screen uses.
        Shadows.shadowOf(screen).receiveResult(Shadows.shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("AMENITY_SEARCH_KEY", new AmenitySearch(AmenityCategory.SHOPPING, 600, 45 * 60, null, 10 * 3600L + 1800, true)));
        ShadowLooper.idleMainLooper();

        HttpUrl asked = planFrom(controller);
        // Percentages appear in the request as float strings, so 85 becomes "85.0".
        assertEquals("85.0", asked.queryParameter("initial_soc_perc"));
        assertEquals("15.0", asked.queryParameter("charger_soc_perc"));
        assertEquals("25.0", asked.queryParameter("arrival_soc_perc"));
        assertEquals("false", asked.queryParameter("allow_toll"));
        assertEquals(String.valueOf(weather), asked.queryParameter("realtime_weather"));
        assertEquals("800", asked.queryParameter("amenity_categories_maxdist"));
        assertTrue(asked.queryParameter("amenity_search").contains("shopping"));
        // The destinations parameter is a JSON array. Entry 0 is the start and entry 1 the
        // destination, each matched by latitude to within 1e-6.
        JsonArray destinations = JsonParser.parseString(asked.queryParameter("destinations")).getAsJsonArray();
        assertEquals(48.137, destinations.get(0).getAsJsonObject().get("lat").getAsDouble(), 1e-6);
        assertEquals(49.452, destinations.get(1).getAsJsonObject().get("lat").getAsDouble(), 1e-6);
        Calendar departure = Calendar.getInstance();
        // departure_time is in epoch seconds, so it is multiplied by 1000 for Calendar and read in
        // the default time zone. Only the day of the month is compared, and the time must be 9 ×
        // 60 + 30 = 570 minutes after midnight.
        departure.setTimeInMillis(destinations.get(0).getAsJsonObject().get("departure_time").getAsLong() * 1000);
        assertEquals(tomorrow.get(Calendar.DATE), departure.get(Calendar.DATE));
        assertEquals(9 * 60 + 30, departure.get(Calendar.HOUR_OF_DAY) * 60 + departure.get(Calendar.MINUTE));

        // back from the planner, the charge and the break the screen shows are planned again
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(screen.findViewById(R.id.percentage_current_range)).contains("85%"));
        asked = planFrom(controller);
        assertEquals("85.0", asked.queryParameter("initial_soc_perc"));
        assertTrue(asked.queryParameter("amenity_search").contains("shopping"));
    }

    @Test
    public void thePlannerShowsTheRouteAndItsStopsAndEachFailureItsOwnMessage() throws Exception {
        selectCar();
        TripPlannerActivity screen = openPlanner(new LatLng(52.520, 13.405));
        // The stop list must hold more than one row before the stops are read.
        waitFor(() -> screen.findViewById(R.id.route_selection_container).getVisibility() == View.VISIBLE
                && ((RecyclerView) screen.findViewById(R.id.trip_route_stops)).getChildCount() > 1);
        // The expected values come from the trip held by the planning repository, so the screen is
        // compared with the plan it shows.
        TripPlan trip = await(component.planningRepositoryProvider.get().getSelectedTrip().firstOrError());
        List<String> shown = texts(screen.getWindow().getDecorView());
        // the best route and its alternative, the best one's duration and distance
        assertEquals(2, ((TabLayout) screen.findViewById(R.id.route_tab_layout)).getTabCount());
        // The screen's texts must contain the totals exactly as toNarrowText and toShortText
        // format them.
        assertTrue(shown.contains(NarrowTextKt.toNarrowText(trip.getTotalDistance())));
        assertTrue(shown.contains(ShortTextKt.toShortText(trip.getTotalTime())));
        // each charging stop with its arrival and departure charge and its charging time
        StopInfo stop = trip.getChargingStops().get(0);
        // The first charging stop must leave with more charge than it arrived with. Both levels
        // are then looked for as "N%" texts together with the charging time.
        assertTrue(stop.getArrivalLevel().getLimit() < stop.getDepartureLevel().getLimit());
        assertTrue(shown.containsAll(Arrays.asList(stop.getArrivalLevel().getLimit() + "%",
                stop.getDepartureLevel().getLimit() + "%", NarrowTextKt.toNarrowText(stop.getChargeTime()))));
        // "start": the chooser offers in-app navigation through the plan's charging stops
        screen.findViewById(R.id.trip_start_button).performClick();
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        // The chooser's initial intents and its main EXTRA_INTENT are gathered together, so the
        // navigation intent is found wherever the chooser placed it.
        List<Parcelable> offered = new ArrayList<>(Arrays.asList(chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)));
        offered.add(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        Intent navigation = offered.stream().map(Intent.class::cast).filter(i -> i.getComponent() != null
                && MapboxNavigationActivity.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        // The navigation intent carries one waypoint for each pool stop of the plan.
        assertEquals(trip.getPoolStops().size(), navigation.getParcelableArrayListExtra("waypoints").size());
        // tapping the stop shows its details
        RecyclerView stops = screen.findViewById(R.id.trip_route_stops);
        // Picks the first row whose texts contain the stop's name and taps its container. The
        // get() throws if no row shows that name.
        IntStream.range(0, stops.getChildCount()).mapToObj(stops::getChildAt).filter(row -> texts(row).contains(stop.getWaypointName()))
                .findFirst().get().findViewById(R.id.trip_route_container).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(screen.findViewById(R.id.stop_toolbar)).stream().anyMatch(t -> t.contains(stop.getWaypointName())));

        // outside the planner's area, with no charger in reach, and with no charging needed for a break
        openPlanner(new LatLng(40.416, -3.703));
        // texts(Dialog) gives an empty list until a dialog is showing, so the wait keeps polling
        // until the message appears.
        waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.trip_planner_message_unsupported_area)));
        // The planner opened next is given no options, so it plans with these saved ones. With
        // them, the same Berlin trip is expected to yield the no-route message.
        component.planningRepositoryProvider.get().saveTripPlanningOptions(
                new TripPlanningOptions(11f, 10f, 10f, false, false, true, true, true, null, null, null, null));
        openPlanner(new LatLng(52.520, 13.405));
        waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.trip_planner_message_no_route_found)));
        // A short trip from Munich with a coffee break is expected to get the no-charging-needed
        // message instead of a plan.
        TripPlanningOptions shortTrip = new TripPlanningOptions(90f, 10f, 10f, false, false, true, true, true, null, null, null, null);
        shortTrip.setAmenitySearch(new AmenitySearch(AmenityCategory.COFFEE, 500, 1200, 0, null, true));
        component.planningRepositoryProvider.get().saveTripPlanningOptions(shortTrip);
        openPlanner(new LatLng(48.20, 11.60));
        waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.trip_planner_message_no_charging_needed)));
    }

    /** A station row that showed an open end station, rebound to a pair without one, hides that end station. */
    @Test
    public void aRecycledStationRowHidesTheEndStationOfItsLastPair() {
        // The same row is bound twice, as a recycled row would be. The first binding has an end
        // station and the second passes null for it.
        TripERouteStopListItemView row = new TripERouteStopListItemView(app);
        StopInfo start = station("{\"is_station\":true}", "Harbour");
        row.setupStationsView(start, station("{\"is_end_station\":true}", "Ferry port"), (stop, position) -> Unit.INSTANCE, 2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ferry_railway_end_station_group).getVisibility());
        row.setupStationsView(start, null, (stop, position) -> Unit.INSTANCE, 2);
        assertEquals(View.GONE, row.findViewById(R.id.ferry_railway_end_station_group).getVisibility());
        // After the rebinding, the end station's click area must also have had its listener
        // removed, not only be hidden.
        assertFalse(row.findViewById(R.id.ferry_railway_end_station_click_area).hasOnClickListeners());
    }

    /**
     * Builds a stop from a step parsed by Gson out of the given JSON. Only the flags written in
     * the JSON are set on the step, and both calendars are set to the current time.
     */
    private static StopInfo station(String step, String name) {
        TripWaypoint waypoint = new TripWaypoint(TripWaypoint.WaypointType.POOL, new LatLng(54.3, 10.1));
        waypoint.setName(name);
        return new StopInfo(waypoint, new Gson().fromJson(step, PlanResponse.Step.class), com.ibm.icu.util.Calendar.getInstance(), com.ibm.icu.util.Calendar.getInstance(), null, null);
    }

    /** Plans from the settings screen, leaves the planner by Back, and gives the plan request. */
    private static HttpUrl planFrom(ActivityController<TripPlannerSettingsActivity> settings) throws Exception {
        // Counted before the tap, so waiting for a higher count waits for this plan's request
        // only.
        long plansBefore = plansAsked();
        settings.get().findViewById(R.id.trip_settings_find_route_button).performClick();
        Intent planner = Shadows.shadowOf(settings.get()).getNextStartedActivity();
        // Pausing the settings screen stands for leaving it, and it is resumed later to mimic
        // coming back.
        settings.pause();
        TripPlannerActivity screen = Robolectric.buildActivity(TripPlannerActivity.class, planner).setup().get();
        waitFor(() -> plansAsked() > plansBefore);
        // Back is pressed until the planner finishes, at most three times. The looper is idled
        // after each press so the press takes effect.
        for (int i = 0; i < 3 && !screen.isFinishing(); i++) {
            screen.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        return backend.lastRequest("/abrp/1/plan");
    }

    private void selectCar() throws Exception {
        // Uses the first car model the planning repository offers, saved under a custom name as
        // the selected car.
        CarModel car = await(component.planningRepositoryProvider.get().getCarModels().firstOrError()).get(0);
        UserCar userCar = UserCar.Companion.newUserCar(car);
        userCar.setCustomName("My car");
        component.selectedCarStoreProvider.get().selectCar(userCar);
    }

    /** The planner screen for a trip from Munich, as the settings screen opens it. */
    private TripPlannerActivity openPlanner(LatLng destination) {
        return Robolectric.buildActivity(TripPlannerActivity.class, TripPlannerActivity.Companion.createIntent(app, new PlanningPoints(
                new PlanningLocation(new LatLng(48.137, 11.575), "", "Munich", "", null),
                new PlanningLocation(destination, "", "Destination", "", null), Collections.emptyList()))).setup().get();
    }

    /** Taps a waypoint field and answers the search screen it opened with the item. */
    private static void pick(Activity screen, int field, POISearchItem item) {
        screen.findViewById(field).performClick();
        Intent search = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        // The chosen place goes back under the "selectedPoiItemKey" extra, as a result of
        // RESULT_OK for the search intent the tap started.
        Shadows.shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("selectedPoiItemKey", item));
        ShadowLooper.idleMainLooper();
    }

    /** Opens a charge slider and confirms it at the value, or at its preselected value. */
    private static void setCharge(Activity screen, int field, Float value) {
        screen.findViewById(field).performClick();
        ShadowLooper.idleMainLooper();
        if (value != null) {
            ((Slider) screen.findViewById(R.id.slider)).setValue(value);
        }
        // The done button confirms the slider value, and idling applies it before the next field
        // is tapped.
        screen.findViewById(R.id.slider_done_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static long plansAsked() {
        // Unlike the token count, this prefix ends with a space, so an entry counts only if the
        // path is followed directly by a space.
        return backend.requestLog().stream().filter(r -> r.startsWith("GET /abrp/1/plan ")).count();
    }

    /**
     * Collects texts depth-first in child order. Every TextView, subclasses included, adds its
     * text, ViewGroups are searched recursively, and all other views add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static List<String> texts(Dialog dialog) {
        // A null or hidden dialog gives an empty list, so checks for a message stay false until
        // the dialog shows.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }
}
