/*
 * Covers place search, picking a start point and route planning. The first two tests type into the
 * search field and read rows through rows(), which lays out the list before reading names; each
 * then clicks the first row and checks the result intent the finishing screen sets. The route test
 * builds RouteSearchPresenterImpl itself from the component's providers and records its events
 * with a TestSubscriber, then waits for the event types it expects in order: directions,
 * selection, directions again after clearRoute, and the empty event when there is no route.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.LatLng;
import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;
import com.torvatec.chargenow.feedback.geo.ReverseGeocoder;
import com.torvatec.chargenow.location.LocationProviderService;
import com.torvatec.chargenow.navigation.RoutePreference;
import com.torvatec.chargenow.presentation.customviews.input.DCSInputField;
import com.torvatec.chargenow.presentation.views.search.poisearch.POISearchActivity;
import com.torvatec.chargenow.presentation.views.search.routesearch.RouteSearchEvent;
import com.torvatec.chargenow.presentation.views.search.routesearch.RouteSearchPresenterImpl;
import com.torvatec.chargenow.presentation.views.search.search.SearchActivity;
import io.reactivex.rxjava3.subscribers.TestSubscriber;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SearchJobsTest extends BackendTest {

    /** J9: typed text lists the places service's predictions; the picked one returns with its coordinates. */
    @Test
    public void searchAPlace() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        DCSInputField query = screen.findViewById(R.id.search_input_field);
        RecyclerView predictions = screen.findViewById(R.id.search_results);

        // Partial words are enough; the prediction rows are matched by place name, not by the
        // typed text.
        query.setText("wien stephans");
        waitFor(() -> rows(predictions).contains("Stephansplatz"));
        assertEquals(View.VISIBLE, predictions.getVisibility());

        // A query with no predictions shows the no-results text instead of an empty list.
        query.setText("Atlantis");
        TextView noResults = screen.findViewById(R.id.no_search_results);
        waitFor(() -> noResults.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.no_search_results_found), noResults.getText().toString());

        // The request log size is taken before the blank query and compared after it, so any
        // request sent for whitespace makes the test fail.
        int served = backend.requestLog().size();
        query.setText(" ");
        waitFor(() -> predictions.getAdapter().getItemCount() == 0);
        assertEquals(served, backend.requestLog().size());

        query.setText("Marienplatz");
        waitFor(() -> rows(predictions).contains("Marienplatz"));
        // Clicking the first row picks that prediction; the screen finishes with RESULT_OK and
        // puts the place in its result intent.
        predictions.getChildAt(0).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        POISearchItem place = shadowOf(screen).getResultIntent().getParcelableExtra("selectedSearchPoiKey");
        assertEquals("Marienplatz 8, 80331 München, Germany", place.getAddress());
        // Compared with a tolerance of 1e-6 degrees, since the latitude is a double.
        assertEquals(48.1374, place.getLatLng().latitude, 1e-6);
    }

    /** J10: the POI search screen returns the picked place and offers it again on the next open. */
    @Test
    public void pickAStartPointAndSeeItAmongTheRecentPlaces() throws Exception {
        // The source intent opens the screen for a start point, which the route_source hint
        // checks.
        Intent start = POISearchActivity.Companion.createSourceIntent(app);
        POISearchActivity screen = Robolectric.buildActivity(POISearchActivity.class, start).setup().get();
        DCSInputField query = screen.findViewById(R.id.search_input_field);
        assertEquals(screen.getString(R.string.route_source), query.getHint().toString());
        RecyclerView predictions = screen.findViewById(R.id.search_results);
        query.setText("Salzburg");
        waitFor(() -> rows(predictions).contains("Mirabellgarten"));
        predictions.getChildAt(0).performClick();
        waitFor(screen::isFinishing);
        // This screen returns its pick under a different extra key from SearchActivity.
        POISearchItem picked = shadowOf(screen).getResultIntent().getParcelableExtra("selectedPoiItemKey");
        assertEquals("Mirabellgarten", picked.getName());

        // A fresh screen opened for a POI must list the place picked above among the saved
        // results, which shows the pick was stored.
        POISearchActivity again = Robolectric.buildActivity(POISearchActivity.class,
                POISearchActivity.Companion.createPoiIntent(app)).setup().get();
        RecyclerView recent = again.findViewById(R.id.persisted_search_results);
        waitFor(() -> rows(recent).contains("Mirabellgarten"));
    }

    /** J28: route alternatives from the directions stand-in, the chosen one kept as a recent route; swap; no route. */
    @Test
    public void routeFromStartToDestination() throws Exception {
        // Built by hand from the component's providers so its event stream can be subscribed to
        // directly, with no activity.
        RouteSearchPresenterImpl presenter = new RouteSearchPresenterImpl(component.schedulerProvider.get(),
                component.directionsRepositoryProvider.get(), component.locationProviderServiceProvider.get(),
                component.poiSearchItemsProvider.get(), component.routeSearchItemsProvider.get(), new ReverseGeocoder(app));
        // The TestSubscriber records every emitted event, so later waits can search the whole
        // history.
        TestSubscriber<RouteSearchEvent> events = presenter.getEvents().test();
        // The assertions below read Marienplatz as the saved route's start and Stephansplatz as
        // its destination.
        presenter.selectPoi(new POISearchItem("a", "Marienplatz", "München", new LatLng(48.1374, 11.5755)));
        presenter.showPoi(new POISearchItem("b", "Stephansplatz", "Wien", new LatLng(48.2085, 16.3731)));
        waitFor(() -> events.values().stream().anyMatch(e -> e instanceof RouteSearchEvent.ShowRouteDirections));
        RouteSearchEvent.ShowRouteDirections shown = (RouteSearchEvent.ShowRouteDirections) events.values().stream()
                .filter(e -> e instanceof RouteSearchEvent.ShowRouteDirections).findFirst().get();
        // The key set is the failure message, so a missing FASTEST entry shows which preferences
        // did come back.
        assertTrue(shown.getRouteDirections().getRoutes().keySet().toString(),
                shown.getRouteDirections().getRoutes().containsKey(RoutePreference.FASTEST));
        assertTrue(shown.getRouteDirections().getRoutes().getRoute(RoutePreference.FASTEST).getTotalDistance().getAttempts() > 300_000);

        // Choosing an option saves the route, so the first recent route item must hold this start
        // and destination.
        presenter.onRouteOptionSelected(RoutePreference.FASTEST);
        waitFor(() -> events.values().stream().anyMatch(e -> e instanceof RouteSearchEvent.RouteSelected));
        // blockingFirst takes the first emitted list of recent routes, and index 0 is read as the
        // route just chosen.
        List<RouteSearchItem> recent = component.routeSearchItemsProvider.get().getSearchItems().blockingFirst();
        assertEquals("Marienplatz", recent.get(0).getERoute().getStart().getName());
        assertEquals("Stephansplatz", recent.get(0).getERoute().getDestination().getName());

        presenter.clearRoute();
        // A second directions event is awaited; its start latitude of 48.2085 is Stephansplatz's,
        // so start and destination have changed places.
        waitFor(() -> events.values().stream().filter(e -> e instanceof RouteSearchEvent.ShowRouteDirections).count() == 2);
        RouteSearchEvent.ShowRouteDirections swapped = (RouteSearchEvent.ShowRouteDirections) events.values().stream()
                .filter(e -> e instanceof RouteSearchEvent.ShowRouteDirections).skip(1).findFirst().get();
        assertEquals(48.2085, swapped.getRouteDirections().getStart().latitude, 1e-6);

        // A point in the open ocean gives no route, which the presenter reports as EmptyEvent.
        presenter.showPoi(new POISearchItem("c", "Atlantic", "Ocean", new LatLng(40.0, -30.0)));
        waitFor(() -> events.values().contains(RouteSearchEvent.EmptyEvent.INSTANCE));
    }

    /** The names in a list's rows, after laying the list out. */
    private static List<String> rows(RecyclerView list) {
        // Rows exist only after measure and layout, and only those that fit into 1080 by 1920
        // pixels, so later rows are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int c = 0; c < list.getChildCount(); c++) {
            View name = list.getChildAt(c).findViewById(R.id.name);
            // Rows without a TextView named name, such as headers, are skipped and add nothing.
            if (name instanceof TextView) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }
}
