/*
 * Checks the walking-distance filter screen for amenity breaks. It opens at the distance in its
 * start intent and returns that distance as its result on back.
 */
package com.torvatec.chargenow.presentation.views.tripplanner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.torvatec.chargenow.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FilterWalkingDistanceForAmenityBreakActivityTest {

    /** The screen starts at the distance it is given and hands the slider's distance back on back. */
    @Test
    public void backReturnsTheSliderDistance() {
        // 500 goes in through the screen's own intent factory.
        Intent start = FilterWalkingDistanceForAmenityBreakActivity.factory.createIntent(
                RuntimeEnvironment.getApplication(), 500);
        FilterWalkingDistanceForAmenityBreakActivity activity =
                Robolectric.buildActivity(FilterWalkingDistanceForAmenityBreakActivity.class, start).setup().get();
        TextView shown = activity.findViewById(R.id.slider_value_representation);
        // The text is compared with the app's distance formatter rather than a literal, so the
        // check does not depend on locale or unit.
        assertEquals(new com.torvatec.chargenow.feedback.style.DefaultFormattingUtils().formatDistance(500), shown.getText().toString());

        activity.onBackPressed();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // With 0 as the default, a missing extra fails the check.
        assertEquals(500, shadow.getResultIntent().getIntExtra("WALKING_DISTANCE", 0));
    }
}
