/*
 * Drives a bottom sheet through a PanelController the way a screen does. The panel view carries a
 * BottomSheetBehavior inside a CoordinatorLayout, a fragment goes into the panel container, and
 * the controller is handed to the activity's BottomSheetViewModel. The single test goes from
 * hidden to expanded and back to hidden. It counts the controller's callbacks and checks that the
 * fragment sits in the container while expanded and is gone once hidden.
 */
package com.torvatec.chargenow.presentation.customviews.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torvatec.chargenow.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A bottom-sheet panel opened and hidden through its PanelController, with a fragment in it. */
@RunWith(RobolectricTestRunner.class)
public class PanelControllerTest {

    /** A panel screen as the app's screens subclass it. */
    public static class DetailsPanelFragment extends BottomSheetFragment {
    }

    /**
     * Counts of the onExpanded and onHidden calls the controller makes.
     */
    private int expanded;
    private int hidden;

    @Test
    public void expandsAndHidesTheSheetAndTheHiddenSheetDropsItsFragment() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CoordinatorLayout root = new CoordinatorLayout(activity);
        LinearLayout panel = new LinearLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        // The controller places its fragment under this id, as the findFragmentById checks show.
        container.setId(R.id.panel_container);
        panel.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400);
        // A BottomSheetBehavior acts only on a direct child of a CoordinatorLayout, so the panel
        // goes in with these params.
        params.setBehavior(new BottomSheetBehavior<>());
        root.addView(panel, params);
        activity.setContentView(root);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PanelController controller = new PanelController(panel, fragmentManager) {
            @Override public int getContentHeight() { return 0; }
            @Override public int getPeekHeight() { return 0; }
            @Override public void onExpanded() { expanded++; }
            @Override public void onHalfExpanded() { }
            @Override public void onHidden() { hidden++; }
        };
        DetailsPanelFragment fragment = new DetailsPanelFragment();
        controller.replaceFragment(fragment, false);
        controller.setCallbacks(fragment);
        // After these three calls and a settle, the sheet rests hidden and the fragment reports
        // this controller.
        new ViewModelProvider(activity).get(BottomSheetViewModel.class).setController(controller);
        settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, controller.getSheetBehavior().getState());
        assertSame(controller, fragment.getController());

        controller.expand();
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, controller.getSheetBehavior().getState());
        // Exactly one onExpanded call results from the one expand().
        assertEquals(1, expanded);
        assertSame(fragment, fragmentManager.findFragmentById(R.id.panel_container));

        // The fragment asks its controller to close. The sheet hides, onHidden runs once, and the
        // fragment leaves the container.
        fragment.invokeController();
        settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, controller.getSheetBehavior().getState());
        assertEquals(1, hidden);
        assertNull(fragmentManager.findFragmentById(R.id.panel_container));
    }

    private static void settle() {
        // Runs two seconds of main-looper time so that sheet animations and fragment transactions
        // finish before any state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
