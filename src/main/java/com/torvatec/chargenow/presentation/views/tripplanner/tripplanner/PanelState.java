/*
 * Closed set of panel identities: the private constructor lets only the two nested singletons
 * extend it. TripPlannerPanel compares states by label, so each label must stay unique, and states
 * are reached through INSTANCE rather than constructed.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import org.jetbrains.annotations.NotNull;

public abstract class PanelState {

    @NotNull
    private final String label;

    private PanelState(String label) {
        this.label = label;
    }

    @NotNull
    public final String getLabel() {
        return label;
    }

    public static final class TripDetailsState extends PanelState {

        @NotNull
        public static final TripDetailsState INSTANCE = new TripDetailsState();

        private TripDetailsState() {
            super("tripDetailsFragment");
        }
    }

    public static final class PoolDetailsState extends PanelState {

        @NotNull
        public static final PoolDetailsState INSTANCE = new PoolDetailsState();

        private PoolDetailsState() {
            super("poolDetailsFragment");
        }
    }
}
