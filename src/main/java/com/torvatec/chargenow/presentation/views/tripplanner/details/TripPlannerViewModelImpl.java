/*
 * Backs the trip details screen by turning the planning repository's selected trip into ShowTrip
 * states, and it filters charger amenity categories through the filter store. The stream is
 * assembled once in the constructor: selected trips are mapped to states and collected into a list
 * of sources. Each call to observeStates merges those sources and moves delivery to the
 * main-thread scheduler. Ending planning asks the repository to save the selected trip.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.details;

import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.filter.state.FilterStore;
import com.torvatec.chargenow.trip.planning.PlanningRepository;
import com.torvatec.chargenow.trip.planning.TripPlan;
import com.torvatec.chargenow.data.abrp.AmenityCategory;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TripPlannerViewModelImpl implements TripPlannerViewModel {

    private final PlanningRepository tripPlannerService;
    private final FilterStore filterService;
    private final SchedulerProvider schedulerProvider;

    private final Flowable<TripPlan> trips;
    private final Flowable<TripPlannerState.ShowTrip> tripStates;

    private final List<Flowable<? extends TripPlannerState>> sources;

    public TripPlannerViewModelImpl(@NotNull PlanningRepository tripPlannerService,
                                    @NotNull FilterStore filterService,
                                    @NotNull SchedulerProvider schedulerProvider) {
        super();
        Intrinsics.checkNotNullParameter(tripPlannerService, "tripPlannerService");
        Intrinsics.checkNotNullParameter(filterService, "filterService");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        this.tripPlannerService = tripPlannerService;
        this.filterService = filterService;
        this.schedulerProvider = schedulerProvider;
        // The repository is asked for the selected-trip stream once, here; later calls reuse this
        // Flowable, and mapping it only assembles the chain without subscribing.
        this.trips = tripPlannerService.getSelectedTrip();
        this.tripStates = this.trips.map(TripToStateMapper.INSTANCE);
        // A list of sources, currently holding only the trip states, so further state streams can
        // join the merge without changing observeStates.
        this.sources = CollectionsKt.listOf(this.tripStates);
    }

    public Flowable<TripPlannerState> observeStates() {
        // Flowable.merge subscribes to every source in the list when the result is subscribed, and
        // observeOn delivers items on the main-thread scheduler for the views; each call builds a
        // new chain over the same sources.
        Flowable<TripPlannerState> states = Flowable.merge(this.sources)
                .observeOn(this.schedulerProvider.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(states, "Flowable.merge(sources).…er.mainThreadScheduler())");
        return states;
    }

    public List<AmenityCategory> filterStations(@Nullable List<? extends AmenityCategory> chargeStations) {
        // Passes the list, which may be null when a stop has no charger details, to the filter
        // store and returns its result.
        return this.filterService.filterSupportedStops(chargeStations);
    }

    public void stopPlanning() {
        // Keeps the selected trip in the route history; this does not dispose subscriptions to
        // observeStates.
        this.tripPlannerService.saveSelectedTrip();
    }
}
