/*
 * Signs in user u-1002, loads pool pool-muc-freimann through the stations source and sets it as
 * the map service's station. It then opens ChargePointSelectionActivity and checks that the list
 * shows the expected charge point. The station is set on the map service before the screen is
 * built.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.presentation.views.charging.chargepointselection.ChargePointSelectionActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class ChargePointSelectionScreenTest extends BackendTest {

    /** The charge-point selection lists the charge points the stand-in holds for the selected pool. */
    @Test
    public void listsTheSelectedPoolsChargePoints() throws Exception {
        signIn("u-1002");
        assertTrue(component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet());
        // await lets the main looper run while the fetch delivers on the main thread.
        Option<PointOfInterest.Pool> pool =
                await(component.stationsSourceProvider.get().fetchDynamicPoolDataById("pool-muc-freimann", true));
        // The cast takes the result to be Option.Some; an empty Option throws ClassCastException
        // here.
        component.mapServiceProvider.get().setStation(((Option.Some<PointOfInterest.Pool>) pool).getElement(), null);

        ChargePointSelectionActivity screen = Robolectric.buildActivity(ChargePointSelectionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.charge_point_list_view);
        List<String> titles = new ArrayList<>();
        // Each pass idles the looper, lays the list out again at 1080 by 1920 and reads every row.
        // The loop stops at the first pass that finds rows, after at most 1000 passes.
        for (int i = 0; i < 1000 && titles.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                // The empty string forces String concatenation; adding two CharSequences alone
                // would not compile.
                titles.add(((TextView) row.findViewById(R.id.charge_point_title)).getText() + ""
                        + ((TextView) row.findViewById(R.id.charge_point_title_suffix)).getText());
            }
        }
        // The message is the list of collected titles, so a failure shows what the screen listed.
        assertTrue(titles.toString(), titles.contains("DE*VAL*E1002*1"));
    }
}
