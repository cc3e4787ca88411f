/*
 * Opens the station list fragment in a bare Robolectric host activity and checks that the list
 * shows two named pools for a fixed map viewport. The viewport is set on the map service before
 * the fragment is created, so the fragment finds it already in place when it loads. Rows arrive
 * asynchronously, so the test polls. Each pass drains the main looper, forces a layout of the
 * RecyclerView and reads the name text of every row it holds.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.LatLng;
import com.torvatec.chargenow.availability.Viewport;
import com.torvatec.chargenow.station.list.contract.StationListFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class StationListScreenTest extends BackendTest {

    /**
     * The station list shows each pool the stand-in holds in the map's viewport, with its name, also
     * two pools 8 km apart (the list asks for the finest cluster level).
     */
    @Test
    public void listsThePoolsOfTheViewport() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        component.mapServiceProvider.get()
                .setViewport(new Viewport(new LatLng(48.22, 11.52), new LatLng(48.12, 11.64), 15f));
        StationListFragment fragment = StationListFragment.Companion.createFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.list_recycler_view);
        List<String> names = new ArrayList<>();
        // Polls at most 1000 times, about 10 seconds of sleeping in all, and stops as soon as two
        // names are read. If the names never both appear, the assertion message lists what was
        // found.
        for (int i = 0; i < 1000 && names.size() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            // The explicit measure and layout at a fixed 1080 by 1920 size make the RecyclerView
            // place its rows, so getChildCount and getChildAt see them.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Cleared on each pass, so the names come only from the rows laid out in that pass.
            names.clear();
            for (int c = 0; c < list.getChildCount(); c++) {
                CharSequence name = ((TextView) list.getChildAt(c).findViewById(R.id.name)).getText();
                // Rows with an empty name are skipped, so they do not count toward the two names
                // awaited.
                if (name.length() > 0) {
                    names.add(name.toString());
                }
            }
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(names.toString(), names.contains("Marienplatz car park") && names.contains("Munich Freimann"));
    }
}
