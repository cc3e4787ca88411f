/*
 * Turns refresh requests into a stream of screen states for car make selection. Each refresh
 * either reuses the last loaded model list or loads one from the planning repository. It then
 * keeps allowlisted makes, sorts by manufacturer and groups the models per make into a
 * CarModelsOfMakeList, while a load failure becomes a CarModelsError instead. The loaded list is
 * cached in a field shared across requests. Subscribe to getStates before calling refresh, because
 * the relay drops requests that arrive while no one is subscribed.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carmakeselection;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.data.abrp.CarModel;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.trip.planning.PlanningRepository;
import com.torvatec.chargenow.selectedcar.SelectedCarStore;
import com.torvatec.chargenow.usercar.MakeSpecificCarModels;
import com.torvatec.chargenow.R;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;

public final class CarMakeSelectionPresenter implements CarMakeSelectionContract {
    private final PlanningRepository tripPlanningService;
    /**
     * Carries each refresh's useCache flag; as a publish relay it never terminates and replays no
     * past values.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<Boolean> refreshSubject;
    /**
     * Holds the full, unfiltered list from the last load and is empty until a load returns models,
     * so a cache request before that still loads.
     */
    private List<CarModel> carModels;
    private final SelectedCarStore userCarService;
    private final Flowable<CarMakeSelectionState> states;
    /**
     * Holds only states, so merging this one-element list yields the same emissions as states
     * itself.
     */
    private final List<Flowable<? extends CarMakeSelectionState>> stateSources;
    private final SchedulerProvider scheduler;

    @NotNull
    @Override
    public Flowable<CarMakeSelectionState> getStates() {
        // Each call builds a new chain, and each subscriber subscribes to the relay separately, so
        // every refresh runs one load per active subscriber; results are delivered on the main
        // thread.
        Flowable<CarMakeSelectionState> merged = Flowable.merge(this.stateSources).observeOn(this.scheduler.getMainThreadScheduler());
        return merged;
    }

    @Override
    public void refresh(final boolean useCache) {
        // True reuses the cached list when it is non-empty; false always reloads.
        this.refreshSubject.accept(useCache);
    }

    /**
     * Only builds the pipeline; nothing loads until something subscribes and refresh is called.
     */
    public CarMakeSelectionPresenter(@NotNull final PlanningRepository tripPlanningService,
                                     @NotNull final SelectedCarStore userCarService,
                                     @NotNull final SchedulerProvider scheduler) {
        super();
        this.tripPlanningService = tripPlanningService;
        this.userCarService = userCarService;
        this.scheduler = scheduler;
        this.refreshSubject = com.jakewharton.rxrelay3.PublishRelay.create();
        this.carModels = CollectionsKt.emptyList();
        // switchMap drops the in-flight load when a newer refresh arrives, so only the latest
        // request's states reach the screen.
        Flowable<CarMakeSelectionState> stateFlow = this.refreshSubject
                .toFlowable(BackpressureStrategy.ERROR)
                .switchMap(new Function<Boolean, Publisher<? extends CarMakeSelectionState>>() {
                    // Runs once per refresh, and onErrorReturn sits on this inner stream. A failed
                    // load therefore emits a CarModelsError and ends only this request, while the
                    // outer stream keeps serving later refreshes.
                    @Override
                    public final Publisher<? extends CarMakeSelectionState> apply(Boolean useCache) {
                        // Reuse the cached models when requested and available, otherwise load them again
                        return (useCache && !CarMakeSelectionPresenter.this.carModels.isEmpty() ?
                                Flowable.just(CarMakeSelectionPresenter.this.carModels) : CarMakeSelectionPresenter.this.tripPlanningService.getCarModels())
                                .map(new Function<List<CarModel>, CarMakeSelectionState>() {
                                    @Override
                                    public final CarMakeSelectionState apply(List<CarModel> carModels) {
                                        // Stores the list before filtering, so a later cache reuse
                                        // regroups from the full set; a cache hit writes back the
                                        // same list.
                                        CarMakeSelectionPresenter.this.carModels = carModels;
                                        final Collection<CarModel> allowedModels = new ArrayList<>();
                                        for (final CarModel model : carModels) {
                                            // A model is kept only if its manufacturer appears in
                                            // the CAR_MAKE_ALLOWLIST string array, read through
                                            // the application context.
                                            final String[] allowedMakes = ResourceHelper.getStringArray(R.array.CAR_MAKE_ALLOWLIST, com.torvatec.chargenow.App.Companion.getContext());
                                            if (ArraysKt.contains(allowedMakes, model.getManufacturer())) {
                                                allowedModels.add(model);
                                            }
                                        }
                                        // Kotlin's sortedWith is stable, so models sharing a
                                        // manufacturer keep their loaded order.
                                        final List<CarModel> longListOfCarModels = CollectionsKt.sortedWith(allowedModels, new CarModelNameComparator<CarModel>());
                                        // One model per manufacturer, in sorted order
                                        final HashSet<String> seenMakes = new HashSet<>();
                                        final List<CarModel> makeRepresentatives = new ArrayList<>();
                                        for (final CarModel model : longListOfCarModels) {
                                            if (seenMakes.add(model.getManufacturer())) {
                                                makeRepresentatives.add(model);
                                            }
                                        }

                                        // Example: sorted models p1 and p2 of make P and q1 of
                                        // make Q give representatives p1 and q1, and then the
                                        // groups [p1, p2] and [q1].
                                        final Collection<List<CarModel>> modelsByMake = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(makeRepresentatives, 10));
                                        for (final CarModel representative : makeRepresentatives) {
                                            final List<CarModel> modelsOfMake = new ArrayList<>();
                                            for (final CarModel model : longListOfCarModels) {
                                                if (Intrinsics.areEqual(model.getManufacturer(), representative.getManufacturer())) {
                                                    modelsOfMake.add(model);
                                                }
                                            }
                                            modelsByMake.add(modelsOfMake);
                                        }

                                        final List<MakeSpecificCarModels> makeSpecificModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(modelsByMake, 10));
                                        for (final List<CarModel> modelsOfMake : modelsByMake) {
                                            // Each group contains at least its representative, so
                                            // first never throws; an empty allowed set yields an
                                            // empty list state, not an error.
                                            final String intercomCarMake = CollectionsKt.first(modelsOfMake).getManufacturer();
                                            final MakeSpecificCarModels makeSpecificCarModels = new MakeSpecificCarModels(intercomCarMake, modelsOfMake);
                                            makeSpecificModels.add(makeSpecificCarModels);
                                        }
                                        return new CarMakeSelectionState.CarModelsOfMakeList(makeSpecificModels);
                                    }
                                }).onErrorReturn(ErrorToStateMapper.INSTANCE);
                    }
                });
        this.states = stateFlow;
        this.stateSources = CollectionsKt.listOf(this.states);
    }

}
