/*
 * Opens the filter screens under Robolectric against the shared backend and checks what they store
 * in the filter store and what they show. One test ticks a plug type and pauses the screen; one
 * waits for the operator list and lays it out by hand to read its rows; one applies a filter
 * before opening the overview; one builds a filter row from a synthetic attribute set and compares
 * its text colours.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvatec.chargenow.filter.state.FilterOption;
import com.torvatec.chargenow.presentation.views.filter.FilterActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterGroupItemView;
import com.torvatec.chargenow.presentation.views.filter.FilterOperatorActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterPlugTypeActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class FilterScreensTest extends BackendTest {

    @Test
    public void plugTypeTickedOnTheScreenIsKeptWhenLeavingIt() {
        // setup takes the screen through create, start and resume, so the later pause is a regular
        // lifecycle step.
        ActivityController<FilterPlugTypeActivity> controller = Robolectric.buildActivity(FilterPlugTypeActivity.class).setup();
        controller.get().findViewById(R.id.plug_type_ccs).performClick();
        // The check comes after pause, so the ticked plug type must be in the store once the
        // screen has paused.
        controller.pause();
        assertTrue(component.filterStoreProvider.get().getFilter().isSwitchActive(FilterOption.CCS));
    }

    @Test
    public void operatorScreenListsTheStandInsOperators() throws Exception {
        FilterOperatorActivity screen = Robolectric.buildActivity(FilterOperatorActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.operators_recycler);
        // Polls at most 500 times, sleeping 10 ms and idling the main looper each time, roughly 5
        // s in all, and stops as soon as the list is visible.
        for (int i = 0; i < 500 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // An exact 1080 × 4000 measure and layout make the RecyclerView bind rows; without it
        // getChildCount would return no rows to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.filter_text);
            // Rows without a filter_text view are skipped.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        assertEquals(View.GONE, screen.findViewById(R.id.error_screen).getVisibility());
        // The collected texts are the failure message, so a missing operator shows what was listed
        // instead.
        assertTrue(texts.toString(), texts.contains("VoltAlp") && texts.contains("Nordlicht Charge"));
    }

    @Test
    public void filterOverviewShowsTheChosenPlugType() {
        component.filterStoreProvider.get().setSwitch(FilterOption.CCS, true);
        // Applying turns the pending switch into the stored filter the overview reads; setSwitch
        // alone leaves it pending.
        component.filterStoreProvider.get().applyPendingSwitches();
        FilterActivity screen = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // Runs pending main-thread work so the overview has filled its group texts.
        ShadowLooper.idleMainLooper();
        TextView plugTypes = screen.findViewById(R.id.filter_plug_type).findViewById(R.id.filter_group_selection_text);
        // The CCS choice is expected to appear as the combo type 2 plug label.
        assertEquals(screen.getString(R.string.combo_type_2_plug_type), plugTypes.getText().toString());
    }

    /** Text colours a layout gives a filter row are the colours its texts show. */
    @Test
    public void filterRowShowsTheTextColoursItsLayoutGives() {
        // The attribute set refers to colour resources, so the row's constructor must resolve them
        // through the theme's resources.
        FilterGroupItemView row = new FilterGroupItemView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.filterGroupTextColor, "@color/icon_tertiary")
                .addAttribute(R.attr.filterGroupSelectionTextColor, "@color/text_primary").build());
        assertEquals(app.getColor(R.color.icon_tertiary), ((TextView) row.findViewById(R.id.filter_group_text)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.text_primary), ((TextView) row.findViewById(R.id.filter_group_selection_text)).getCurrentTextColor());
    }
}
