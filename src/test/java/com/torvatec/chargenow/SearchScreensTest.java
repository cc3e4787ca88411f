/*
 * Tests the search details fragment and the route search screen with the device placed at a fixed
 * location. deviceAt grants the location permission, starts updates, pushes a simulated GPS fix
 * through the shadow LocationManager and runs the main looper so the fix is delivered before the
 * screens need it. The details test drives the fragment by selecting a place in the shared POI
 * search items source; the route test gets tabs, swaps the fields, then feeds a picker result with
 * no route and checks the error toast.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.presentation.customviews.input.DCSRoutePlannerInputField;
import com.torvatec.chargenow.presentation.views.search.routesearch.RouteSearchActivity;
import com.torvatec.chargenow.search.details.SearchDetailsFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SearchScreensTest extends BackendTest {

    /** J9: the picked place shows in the search details with its distance, and its nearest station is selected. */
    @Test
    public void searchDetailsShowThePlaceAndItsNearestStation() throws Exception {
        // The location has to be set before the fragment opens, because the distance shown depends
        // on where the device is.
        deviceAt(48.1402, 11.5600);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchDetailsFragment details = SearchDetailsFragment.COMPANION.newInstance();
        // commitNow attaches the fragment synchronously, so requireView works right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commitNow();
        // Selecting through the component's POI search items source, not through the fragment, is
        // what drives the details view here.
        component.poiSearchItemsProvider.get().selectSearchItem(
                new POISearchItem("place-muc-olympiapark", "Olympiapark", "München", new LatLng(48.1731, 11.5466)));

        View view = details.requireView();
        waitFor(() -> ((TextView) view.findViewById(R.id.location_name)).getText().toString().equals("Olympiapark"));
        waitFor(() -> view.findViewById(R.id.distance_container).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) view.findViewById(R.id.beeline_distance)).getText().length() > 0);

        // The nearest button looks up the station closest to the shown place and selects it in the
        // map service.
        view.findViewById(R.id.nearest_button).performClick();
        waitFor(() -> component.mapServiceProvider.get().getSelectedStation() != null);
        assertEquals("pool-muc-marienplatz", component.mapServiceProvider.get().getSelectedStation().getId());
        // the lookup is over: the button can be used again
        waitFor(() -> view.findViewById(R.id.nearest_button).isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.nearest_progress).getVisibility());
    }

    /** J28: start (current location) and destination give route tabs; swap swaps the fields; no route shows its error. */
    @Test
    public void routeSearchScreen() throws Exception {
        deviceAt(48.1402, 11.5600);
        Intent intent = RouteSearchActivity.Companion.createIntent(app,
                new POISearchItem("place-vie-stephansplatz", "Stephansplatz", "Wien", new LatLng(48.2085, 16.3731)));
        RouteSearchActivity screen = Robolectric.buildActivity(RouteSearchActivity.class, intent).setup().get();
        TabLayout tabs = screen.findViewById(R.id.route_tab_layout);
        // More than one tab means several route options came back for this start and destination.
        waitFor(() -> tabs.getTabCount() > 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_container).getVisibility());

        DCSRoutePlannerInputField start = screen.findViewById(R.id.input_field_start);
        DCSRoutePlannerInputField destination = screen.findViewById(R.id.input_field_destination);
        // The start field holds the current location, so its text is taken before the swap and
        // then expected in the destination field.
        String startText = start.getText().toString();
        screen.findViewById(R.id.swap_button).performClick();
        assertEquals("Stephansplatz", start.getText().toString());
        assertEquals(startText, destination.getText().toString());

        // Clicking the destination field starts the place picker; its intent is taken below and
        // answered with a result.
        destination.performClick();
        Intent picked = new Intent().putExtra("selectedPoiItemKey",
                new POISearchItem("atlantic", "Atlantic", "Ocean", new LatLng(40.0, -30.0)));
        // The result carries a point in the ocean under the picker's extra key, so no route can be
        // found.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, picked);
        waitFor(() -> screen.getString(R.string.route_error_no_route).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.bottom_container).getVisibility());
    }

    private void deviceAt(double latitude, double longitude) {
        // Permission is granted before updates start, because without it the updates cannot run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        component.locationProviderServiceProvider.get().startLocationUpdates();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time so it is not older than anything already known.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs queued main-thread work so the simulated fix reaches listeners before the caller
        // goes on.
        ShadowLooper.idleMainLooper();
    }
}
