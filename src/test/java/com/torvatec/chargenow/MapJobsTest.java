package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.searchitems.ERoute;
import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;
import com.torvatec.chargenow.data.searchitems.Waypoint;
import com.torvatec.chargenow.favorites2.FavoritesSheet;
import com.torvatec.chargenow.feedback.region.DefaultRegionProvider;
import com.torvatec.chargenow.feedback.region.Region;
import com.torvatec.chargenow.filter.state.FilterOption;
import com.torvatec.chargenow.pooldetails.PoolDetailsFragment;
import com.torvatec.chargenow.presentation.views.charging.QRReaderActivity;
import com.torvatec.chargenow.presentation.views.eroute.ERouteFragment;
import com.torvatec.chargenow.presentation.views.map.map.MapActivity;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsActivity;
import com.torvatec.chargenow.presentation.views.search.search.SearchActivity;
import com.torvatec.chargenow.search.details.SearchDetailsFragment;
import com.torvatec.chargenow.station.list.contract.StationListFragment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class MapJobsTest extends BackendTest {

    /** J5, J8, J15: the map opens on the region's default viewport, a favourite kept out of its clusters, until a location fix centres it on the user; moving the camera loads the stand-in's stations of the viewport as markers; the location button centres on the device's location; a filter none of them meets empties the map and marks the filter button; the map closes after it has stopped. */
    @Test
    public void movingTheCameraShowsTheViewportsStationsAndAFilterHidesThem() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        component.favoriteManagerProvider.get().addFavorite(((Option.Some<PointOfInterest.Pool>) await(component.stationsSourceProvider.get()
                .fetchDynamicPoolDataById("pool-muc-freimann", true))).getElement());
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        GoogleMap opened = googleMap(controller.get());
        Region region = new DefaultRegionProvider().getRegion();
        waitFor(() -> opened.getCameraPosition().zoom == region.getDefaultZoomLevel() && !opened.getMarkers().isEmpty());
        assertEquals(region.getDefaultCoordinate().latitude, opened.getCameraPosition().target.latitude, 1e-6);
        // J15: the favourite is kept out of the clusters, a marker of its own drawn above the others
        waitFor(() -> opened.getMarkers().stream().anyMatch(m -> m.getZIndex() == 6f && Math.abs(m.getPosition().latitude - 48.2081) < 1e-6));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.1374);
        here.setLongitude(11.5755);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        waitFor(() -> Math.abs(opened.getCameraPosition().target.latitude - 48.1374) < 1e-6);
        GoogleMap googleMap = showMunich(controller.get());
        // chosen on the filter screen, which the map resumes from
        component.filterStoreProvider.get().setSwitch(FilterOption.CHADEMO, true);
        component.filterStoreProvider.get().applyPendingSwitches();
        controller.pause().resume();
        waitFor(() -> googleMap.getMarkers().isEmpty());
        ImageView filterIcon = controller.get().findViewById(R.id.map_filter_icon);
        assertEquals(R.drawable.ic_map_filter_active_badge, shadowOf(filterIcon.getDrawable()).getCreatedFromResId());
        assertNotEquals(48.1374, googleMap.getCameraPosition().target.latitude, 1e-3);
        controller.get().findViewById(R.id.location_fab).performClick();
        waitFor(() -> Math.abs(googleMap.getCameraPosition().target.latitude - 48.1374) < 1e-6);
        // leaving the map once it has stopped
        controller.pause().stop().destroy();
    }

    /** J6, J11, J15, J9, J12, J28, J29: the station list, a pool's details, favourites, search (its nearest station with the walking route, closed, then a second search shown as the first), route search and the e-route panel open from the map. */
    @Test
    public void eachPanelAndScreenOpensFromTheMap() throws Exception {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity map = controller.get();
        GoogleMap googleMap = showMunich(map);
        map.findViewById(R.id.list_poi).performClick();
        waitFor(() -> panel(map) instanceof StationListFragment);
        map.findViewById(R.id.favorites).performClick();
        waitFor(() -> panel(map) instanceof FavoritesSheet);

        map.findViewById(R.id.search).performClick();
        assertTrue(opened(map, SearchActivity.class));
        Intent place = new Intent().putExtra(MapActivity.SELECTED_SEARCH_POI_KEY,
                new POISearchItem("place-vie-stephansplatz", "Stephansplatz", "Wien", new LatLng(48.2085, 16.3731)));
        // as the search screen leaves it
        component.poiSearchItemsProvider.get().selectSearchItem(place.getParcelableExtra(MapActivity.SELECTED_SEARCH_POI_KEY));
        shadowOf(map).receiveResult(SearchActivity.Companion.createIntent(map), Activity.RESULT_OK, place);
        waitFor(() -> panel(map) instanceof SearchDetailsFragment);
        panel(map).requireView().findViewById(R.id.route_planner_button).performClick();
        // this brand plans trips, so the route planner is the trip planner's settings
        assertTrue(opened(map, TripPlannerSettingsActivity.class));
        // J12: the nearest station's walking route, closed; a second search then shows as the first did
        panel(map).requireView().findViewById(R.id.nearest_button).performClick();
        waitFor(() -> panel(map) instanceof PoolDetailsFragment && !googleMap.getPolylines().isEmpty());
        // closing the station's details brings the search details back
        panel(map).requireView().findViewById(R.id.top_action_icon).performClick();
        waitFor(() -> panel(map) instanceof SearchDetailsFragment);
        POISearchItem gate = new POISearchItem("place-ber-brandenburger-tor", "Brandenburger Tor", "Berlin", new LatLng(52.5163, 13.3777));
        component.poiSearchItemsProvider.get().selectSearchItem(gate);
        controller.pause();
        shadowOf(map).receiveResult(SearchActivity.Companion.createIntent(map), Activity.RESULT_OK,
                new Intent().putExtra(MapActivity.SELECTED_SEARCH_POI_KEY, gate));
        controller.resume();
        waitFor(() -> panel(map) instanceof SearchDetailsFragment && googleMap.getPolylines().isEmpty()
                && Math.abs(googleMap.getCameraPosition().target.latitude - 52.5163) < 1e-6);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(panel(map) instanceof SearchDetailsFragment);
        assertEquals(52.5163, googleMap.getCameraPosition().target.latitude, 1e-6);

        // a route chosen in the route search (or the trip planner) comes back to the map
        ERoute planned = new ERoute(new Waypoint(Waypoint.WaypointType.START, new LatLng(48.1371, 11.5762), "", "Marienplatz", "Munich"),
                new Waypoint(Waypoint.WaypointType.DESTINATION, new LatLng(48.7665, 11.4258), "", "Ingolstadt", "A9"), new ArrayList<>(), new ArrayList<>());
        RouteSearchItem route = new RouteSearchItem(component.directionsRepositoryProvider.get().recalculateRoute(planned).blockingGet());
        component.routeSearchItemsProvider.get().saveSearchItem(route);
        controller.pause().newIntent(MapActivity.Companion.createRouteIntent(app, route.getId())).resume();
        waitFor(() -> panel(map) instanceof ERouteFragment);
        // the route's pools come in as markers; clicking one opens its details
        waitFor(() -> {
            for (Marker marker : new ArrayList<>(googleMap.getMarkers())) {
                googleMap.clickMarker(marker);
            }
            return panel(map) instanceof PoolDetailsFragment;
        });
    }

    /** J14: a pool deep link opens the map on that pool; a QR-code link opens the QR reader. */
    @Test
    public void deepLinksOpenThePoolAndTheQrReader() throws Exception {
        signIn("u-1002");
        Intent pool = new Intent(Intent.ACTION_VIEW, Uri.parse("chargenow://pooldetails?dcsPoolId=pool-muc-freimann"));
        MapActivity poolMap = Robolectric.buildActivity(MapActivity.class, pool).setup().get();
        waitFor(() -> panel(poolMap) instanceof PoolDetailsFragment);
        assertEquals("pool-muc-freimann", component.mapServiceProvider.get().getSelectedStation().getId());

        Intent qr = new Intent(Intent.ACTION_VIEW, Uri.parse("chargenow://qrcode"));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, qr).setup().get();
        ComponentName reader = new ComponentName(app, QRReaderActivity.class);
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null && reader.equals(shadowOf(map).peekNextStartedActivity().getComponent()));
    }

    /** The map of the screen, its camera moved by hand onto Munich, once the stand-in's stations show. */
    GoogleMap showMunich(MapActivity map) throws InterruptedException {
        GoogleMap googleMap = googleMap(map);
        googleMap.moveCameraByGesture(new CameraPosition.Builder().target(new LatLng(48.2, 11.6)).zoom(13f).build());
        waitFor(() -> !googleMap.getMarkers().isEmpty());
        return googleMap;
    }

    /** The map of the screen, once it is ready. */
    static GoogleMap googleMap(MapActivity map) throws InterruptedException {
        GoogleMap[] googleMap = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map_fragment))
                .getMapAsync(ready -> googleMap[0] = ready);
        waitFor(() -> googleMap[0] != null);
        return googleMap[0];
    }

    static Fragment panel(MapActivity map) {
        return map.getSupportFragmentManager().findFragmentById(R.id.panel_container);
    }

    /** Whether the screen has started the given activity (among permission requests and others). */
    static boolean opened(Activity screen, Class<?> activity) {
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) return true;
        }
        return false;
    }
}
