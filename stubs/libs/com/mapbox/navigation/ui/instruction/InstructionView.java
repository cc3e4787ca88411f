// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.ui.instruction.InstructionView (no registry serves that SDK).
package com.mapbox.navigation.ui.instruction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mapbox.api.directions.v5.models.BannerInstructions;
import com.mapbox.api.directions.v5.models.BannerText;
import com.mapbox.navigation.base.trip.model.RouteProgress;
import com.mapbox.navigation.ui.listeners.InstructionListListener;

/**
 * A plain layout that keeps the route progress and banner instructions it is given and shows the
 * primary banner text in one TextView. Its instruction list is a shown/hidden flag: showing or
 * hiding it tells the InstructionListListener, and back hides it.
 */
public class InstructionView extends RelativeLayout {

    private final TextView primaryText;
    private InstructionListListener instructionListListener;
    private RouteProgress routeProgress;
    private BannerInstructions bannerInstructions;
    private boolean showingInstructionList;

    public InstructionView(Context context) {
        this(context, null);
    }

    public InstructionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstructionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        primaryText = new TextView(context);
        addView(primaryText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInstructionListListener(InstructionListListener instructionListListener) {
        this.instructionListListener = instructionListListener;
    }

    /** Keeps the progress (the distance to the next maneuver would be drawn from it). */
    public void updateDistanceWith(RouteProgress routeProgress) {
        if (routeProgress != null) {
            this.routeProgress = routeProgress;
        }
    }

    /** Keeps the instructions and shows their primary text; null is ignored. */
    public void updateBannerInstructionsWith(BannerInstructions instructions) {
        if (instructions == null) {
            return;
        }
        bannerInstructions = instructions;
        BannerText primary = instructions.primary();
        primaryText.setText(primary != null ? primary.text() : null);
    }

    public boolean isShowingInstructionList() {
        return showingInstructionList;
    }

    public void showInstructionList() {
        if (!showingInstructionList) {
            showingInstructionList = true;
            notifyListVisibility(true);
        }
    }

    public void hideInstructionList() {
        if (showingInstructionList) {
            showingInstructionList = false;
            notifyListVisibility(false);
        }
    }

    /** Hides the instruction list when shown and returns true; otherwise returns false. */
    public boolean handleBackPressed() {
        if (showingInstructionList) {
            hideInstructionList();
            return true;
        }
        return false;
    }

    /** Stand-in: the last progress given, or null. */
    public RouteProgress getRouteProgress() {
        return routeProgress;
    }

    /** Stand-in: the last banner instructions given, or null. */
    public BannerInstructions getBannerInstructions() {
        return bannerInstructions;
    }

    /** Stand-in: the primary banner text shown. */
    public CharSequence getPrimaryText() {
        return primaryText.getText();
    }

    private void notifyListVisibility(boolean visible) {
        InstructionListListener listener = instructionListListener;
        if (listener != null) {
            listener.onInstructionListVisibilityChanged(visible);
        }
    }
}
