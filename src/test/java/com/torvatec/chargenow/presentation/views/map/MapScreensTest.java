/*
 * Checks two screens built through the app's component. In the map style controls, the expand
 * button reveals a legend button that opens the map legend. In the privacy note, the buttons open
 * the legal page or finish the activity. Started activities are read from the Robolectric shadow
 * of the activity that started them.
 */
package com.torvatec.chargenow.presentation.views.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.torvatec.chargenow.R;
import com.torvatec.chargenow.presentation.views.map.map.MapStyleControls;
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity;
import com.torvatec.chargenow.presentation.views.welcome.PrivacyNoteActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The map's style controls and legend, and the privacy note, wired through the app's component. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    @Test
    public void legendButtonOfTheStyleControlsOpensTheLegendWithFillingStations() {
        // The privacy note activity serves as a live host context for the controls.
        Activity host = Robolectric.buildActivity(PrivacyNoteActivity.class).setup().get();
        MapStyleControls controls = new MapStyleControls(host);
        controls.findViewById(R.id.expand_fab).performClick();
        // Lets the expand animation run for one second of looper time so that the legend button's
        // visibility is final.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, controls.findViewById(R.id.map_legend_fab).getVisibility());

        controls.findViewById(R.id.map_legend_fab).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MapLegendActivity.class.getName(), started.getComponent().getClassName());
        // Builds the legend from the captured intent, so it gets whatever the controls put into
        // it.
        MapLegendActivity legend = Robolectric.buildActivity(MapLegendActivity.class, started).setup().get();
        View gas = legend.findViewById(R.id.section_gas);
        assertEquals(View.VISIBLE, gas.getVisibility());
        assertEquals("Filling station", ((TextView) gas.findViewById(R.id.legend_text)).getText().toString());
    }

    @Test
    public void privacyNoteOpensThePrivacyPageAndContinueClosesIt() {
        PrivacyNoteActivity note = Robolectric.buildActivity(PrivacyNoteActivity.class).setup().get();
        note.findViewById(R.id.privacy_more_button).performClick();
        Intent started = shadowOf(note).getNextStartedActivity();
        assertEquals(LegalActivity.class.getName(), started.getComponent().getClassName());

        note.findViewById(R.id.privacy_continue_button).performClick();
        // isFinishing() is true once finish() has been called, so the continue button closes the
        // note.
        assertTrue(note.isFinishing());
    }
}
