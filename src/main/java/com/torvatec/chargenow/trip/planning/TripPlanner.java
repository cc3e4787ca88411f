/*
 * Routes trip planning through a remote repository while holding the current planning options and
 * the selected trip in two BehaviorRelays. The options relay starts from the first stored entry or
 * a default-built TripPlanningOptions; saveTripPlanningOptions and reloadTripPlanningOptions push
 * new values to getTripPlanningOptions subscribers. The trip relay starts empty: selectTrip fills
 * it, getSelectedTrip streams it, and saveSelectedTrip stores the latest trip as a route search
 * item. plan, getChargers and getCarModels forward to the repository, with plan logging an
 * analytics event and getChargers adding the active filter settings.
 */
package com.torvatec.chargenow.trip.planning;

import com.torvatec.chargenow.data.abrp.AbrpRepository;
import com.torvatec.chargenow.data.abrp.AmenityCategory;
import com.torvatec.chargenow.data.abrp.CarModel;
import com.torvatec.chargenow.data.abrp.ChargerResponse;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.extension.AmenityCategoryMapper;
import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.filter.state.FilterOption;
import com.torvatec.chargenow.filter.state.FilterStore;
import com.torvatec.chargenow.search.presenter.SearchItemsPresenter;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;
import com.torvatec.chargenow.trip.TripPlanningOptionsStore;
import com.torvatec.chargenow.usercar.UserCar;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TripPlanner implements PlanningRepository {
    private final AbrpRepository abrpRepository;
    private final TripPlanningOptionsStore tripOptionsRepository;
    private final SearchItemsPresenter<RouteSearchItem> routeSearchItemsService;
    private final FilterStore filterService;
    private final AnalyticsService analyticsService;
    /**
     * Holds a value from construction on, which reloadTripPlanningOptions relies on when it reads
     * getValue().
     */
    private final BehaviorRelay<TripPlanningOptions> tripPlanningOptionsRelay;
    /**
     * Created without a value, so getCurrentSelectedTrip returns null until selectTrip is first
     * called.
     */
    private final BehaviorRelay<TripPlan> selectedTripRelay;

    @NotNull
    private final Flowable<TripPlanningOptions> tripPlanningOptions;

    @NotNull
    private final Flowable<TripPlan> selectedTrip;

    public TripPlanner(@NotNull AbrpRepository abrpRepository, @NotNull TripPlanningOptionsStore tripPlanningOptionsRepository, @NotNull SearchItemsPresenter<RouteSearchItem> routeSearchItemsService, @NotNull FilterStore filterService, @NotNull AnalyticsService analyticsService) {
        this.abrpRepository = abrpRepository;
        this.tripOptionsRepository = tripPlanningOptionsRepository;
        this.routeSearchItemsService = routeSearchItemsService;
        this.filterService = filterService;
        this.analyticsService = analyticsService;

        // Start with the stored options, or the defaults when none are stored
        TripPlanningOptions storedOptions = CollectionsKt.firstOrNull(tripPlanningOptionsRepository.get());
        // The mask 4095 has all twelve low bits set, one per argument, so every field takes its
        // default and the literal zeros, falses and nulls are not used.
        this.tripPlanningOptionsRelay = BehaviorRelay.createDefault(storedOptions == null ? new TripPlanningOptions(0.0F, 0.0F, 0.0F, false, false, false, false, false, null, null, null, null, 4095, null) : storedOptions);
        this.selectedTripRelay = BehaviorRelay.create();

        // With ERROR, a subscriber that cannot keep up gets a MissingBackpressureException instead
        // of buffered or dropped updates; a new subscriber first receives the relay's current
        // value.
        Flowable<TripPlanningOptions> optionsFlowable = this.tripPlanningOptionsRelay.toFlowable(BackpressureStrategy.ERROR);
        this.tripPlanningOptions = optionsFlowable;
        // LATEST keeps only the newest trip for a slow subscriber, and distinctUntilChanged drops
        // a trip equal to the one just emitted.
        Flowable<TripPlan> tripFlowable = this.selectedTripRelay.toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged();
        this.selectedTrip = tripFlowable;
    }

    @Override
    @NotNull
    public Flowable<PlanResponse> plan(@NotNull PlanningPoints planningPoints, @NotNull UserCar car, @NotNull TripPlanningOptions options) {
        AmenitySearch amenitySearch;
        // Logged on every call, before the request and whatever its outcome; without an amenity
        // search, String.valueOf turns the null name into the text "null".
        this.analyticsService.trackEvent(new AnalyticsEvent.IternioPlanCalledEvent(String.valueOf((amenitySearch = options.getAmenitySearch()) != null ? amenitySearch.getName() : null)));

        // The Single becomes a Flowable that emits at most one response and then completes or
        // fails.
        Flowable<PlanResponse> planFlowable = this.abrpRepository.plan(planningPoints, car, options).toFlowable();
        return planFlowable;
    }

    @Override
    @NotNull
    public Flowable<TripPlanningOptions> getTripPlanningOptions() {
        return this.tripPlanningOptions;
    }

    @Override
    public void saveTripPlanningOptions(@NotNull TripPlanningOptions tripPlanningOptions) {
        // The stored copy has some flags forced on; subscribers receive the options as given
        TripPlanningOptions options = TripPlanningOptions.copyDefault(tripPlanningOptions, 0.0F, 0.0F, 0.0F, false, false, true, true, true, null, null, null, null, 3871, null);
        this.tripOptionsRepository.saveOptions(CollectionsKt.listOf(options));
        this.tripPlanningOptionsRelay.accept(tripPlanningOptions);
    }

    @Override
    public void reloadTripPlanningOptions() {
        BehaviorRelay<TripPlanningOptions> relay = this.tripPlanningOptionsRelay;
        TripPlanningOptions storedOptions = CollectionsKt.firstOrNull(this.tripOptionsRepository.get());
        // Falls back to the same all-defaults options as the constructor when the store is empty.
        TripPlanningOptions reloaded = storedOptions == null ? new TripPlanningOptions(0.0F, 0.0F, 0.0F, false, false, false, false, false, null, null, null, null, 4095, null) : storedOptions;
        // The store keeps no amenity break, so the one the settings screen shows stays planned.
        reloaded.setAmenitySearch(relay.getValue().getAmenitySearch());
        // The amenity search is set on the reloaded object before it is emitted, so subscribers
        // receive it already carrying the previous value.
        relay.accept(reloaded);
    }

    @Override
    @Nullable
    public TripPlan getCurrentSelectedTrip() {
        BehaviorRelay<TripPlan> relay = this.selectedTripRelay;
        return relay.getValue();
    }

    @Override
    @NotNull
    public Single<List<ChargerResponse.Charger>> getChargers(@NotNull List<String> chargerIds) {
        // The power limit and active amenity filters are read on each call, so the request follows
        // the filter state at that moment.
        int filterValue = this.filterService.getMaxPower();
        Iterable selectedOptions = (Iterable)this.filterService.getActiveAmenities();
        Collection amenityCategories = new ArrayList();
        Iterator it = selectedOptions.iterator();

        // Keep only the filter options that map to an amenity category
        while(it.hasNext()) {
            Object option = it.next();
            // Options with no matching category map to null and are skipped; with no active
            // amenity filters the repository gets an empty list.
            AmenityCategory category = AmenityCategoryMapper.toAbrpCategory((FilterOption)option);
            if (category != null) {
                amenityCategories.add(category);
            }
        }

        List categoryList = (List)amenityCategories;
        return this.abrpRepository.getChargersAndAmenities(chargerIds, filterValue, categoryList);
    }

    @Override
    public void saveSelectedTrip() {
        TripPlan trip = this.getCurrentSelectedTrip();
        // Does nothing when no trip has been selected yet.
        if (trip != null) {
            this.routeSearchItemsService.saveSearchItem(new RouteSearchItem(trip));
        }
    }

    @Override
    public void selectTrip(@NotNull TripPlan trip) {
        // Subscribers of getSelectedTrip see this trip unless it equals the one emitted just
        // before.
        this.selectedTripRelay.accept(trip);
    }

    @Override
    @NotNull
    public Flowable<TripPlan> getSelectedTrip() {
        return this.selectedTrip;
    }

    @Override
    @NotNull
    public Flowable<List<CarModel>> getCarModels() {
        // Like plan, a one-shot Single exposed as a Flowable.
        Flowable<List<CarModel>> carModels = this.abrpRepository.getCarModels().toFlowable();
        return carModels;
    }
}
