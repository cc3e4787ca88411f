/*
 * Callbacks TripPlannerPanel raises when it hides a panel or opens and closes detail views.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import org.jetbrains.annotations.NotNull;

public interface PanelCallbacks {

    void onPanelStateChanged(@NotNull PanelState state);

    void onDetailsOpened();

    void onDetailsClosed();
}
