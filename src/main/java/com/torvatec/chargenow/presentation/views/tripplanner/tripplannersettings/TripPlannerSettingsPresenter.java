/*
 * Drives the trip planner settings screen. The constructor builds one reactive stream per kind of
 * TripPlannerSettingsUpdate, and getUiStates merges them. User actions enter through relays (route
 * id, departure time, charge edit request) or go straight to the filter store and planning
 * repository, whose option stream flows back to the screen. onResume pushes the current walking
 * distance and amenities, marks the screen visible and sends the resume signal to the dongle
 * stream; onPause only stops location updates. Two pieces of state are shared across streams:
 * firstRun, which gates route lookups, and savedChargePercentage, which the dongle stream sets and
 * the edit-charge stream reads.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings;

import android.location.Location;

import com.torvatec.chargenow.usercar.UserCar;
import com.torvatec.chargenow.data.searchitems.CurrentLocationSearchItem;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;
import com.torvatec.chargenow.extension.LocationToLatLng;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.analytics.AnalyticsEvent.UsedTripPlannerEvent;
import com.torvatec.chargenow.dongle.connection.DongleConnection;
import com.torvatec.chargenow.dongle.connection.ServiceStatus;
import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.filter.state.FilterOption;
import com.torvatec.chargenow.filter.state.FilterStore;
import com.torvatec.chargenow.location.LocationProviderService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.search.presenter.SearchItemsPresenter;
import com.torvatec.chargenow.trip.planning.PlanningRepository;
import com.torvatec.chargenow.trip.planning.TripPlanningOptions;
import com.torvatec.chargenow.selectedcar.SelectedCarStore;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.AmenitiesUpdate;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.CurrentDongleChargeUpdate;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.CurrentLocationUpdate;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.DepartureTimeUpdate;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.EditChargeWithDongleUpdate;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.EditCurrentChargeUpdate;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.RouteItemUpdate;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.TripPlanningOptionsUpdate;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsUpdate.WalkingDistanceUpdate;
import com.torvatec.chargenow.feedback.geo.LocationFormatter;

import com.ibm.icu.util.Calendar;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.reactivestreams.Publisher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TripPlannerSettingsPresenter implements TripPlannerSettingsContract {
    private final SchedulerProvider scheduler;
    private final LocationProviderService locationProviderService;
    private final PlanningRepository tripPlanningService;
    private final SearchItemsPresenter<RouteSearchItem> routeSearchItemsService;
    private final FilterStore filterService;
    private final FeatureFlagService featureFlagService;
    private final AnalyticsService analyticsService;
    private final LocationFormatter geocoderHelper;
    // Route ids are looked up only until the first lookup has delivered an item or failed.
    private boolean firstRun = true;
    /**
     * Rounded dongle charge written by the dongle charge stream. While it is null that stream may
     * emit. Once it is set, that stream is blocked and requestCurrentCharge can offer the dongle
     * value, until setSavedChargePercentage puts null back.
     */
    @Nullable
    private Float savedChargePercentage;
    /**
     * BehaviorRelay replays the last route id to a new subscriber. A route selected before
     * getUiStates is subscribed is therefore still looked up.
     */
    private final BehaviorRelay<String> routeIdSubject = BehaviorRelay.create();
    private final BehaviorRelay<List<FilterOption>> amenitiesSubject = BehaviorRelay.create();
    /**
     * PublishRelay keeps no value. A distance pushed by onResume reaches the screen only if the
     * merged stream is already subscribed at that moment; the same holds for the resume and
     * edit-charge relays.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<Integer> walkingDistanceSubject = com.jakewharton.rxrelay3.PublishRelay.create();
    private final BehaviorRelay<Calendar> departureTimeSubject = BehaviorRelay.create();
    private final com.jakewharton.rxrelay3.PublishRelay<Unit> resumeChargeSubject = com.jakewharton.rxrelay3.PublishRelay.create();
    /**
     * Starts at false so the dongle combineLatest always has a visibility value. That stream still
     * waits for the first resume signal before emitting.
     */
    private final BehaviorRelay<Boolean> visibleSubject = BehaviorRelay.createDefault(Boolean.FALSE);
    private final com.jakewharton.rxrelay3.PublishRelay<Unit> editChargeSubject = com.jakewharton.rxrelay3.PublishRelay.create();
    /**
     * Fetched once from the repository and used by three streams: the options updates, the walking
     * distance combiner and the edit-charge lookup. Each of them subscribes to this same Flowable.
     */
    private final Flowable<TripPlanningOptions> tripPlanningOptionsFlowable;
    private final Flowable<CurrentDongleChargeUpdate> dongleChargeStream;
    private final Flowable<TripPlannerSettingsUpdate> editChargeStream;
    private final Flowable<RouteItemUpdate> routeStream;
    private final Flowable<CurrentLocationUpdate> currentLocationStream;
    private final Flowable<TripPlanningOptionsUpdate> tripPlanningOptionsStream;
    private final Flowable<WalkingDistanceUpdate> walkingDistanceStream;
    private final Flowable<AmenitiesUpdate> amenitiesStream;
    private final Flowable<DepartureTimeUpdate> departureTimeStream;
    /**
     * Fixed list of the eight streams merged by getUiStates. A new kind of update reaches the
     * screen only if its stream is added here.
     */
    private final List<Flowable<? extends TripPlannerSettingsUpdate>> streamSources;

    @Override
    @NotNull
    public Flowable<TripPlannerSettingsUpdate> getUiStates() {
        // Each call builds a new merged Flowable, and merge delivers updates as the sources emit
        // them; observeOn then hands them to the main thread scheduler. An error from any source
        // ends the whole merged stream, but the route lookup turns its own errors into an empty
        // Flowable.
        Flowable uiStates = Flowable.merge(this.streamSources).observeOn(this.scheduler.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(uiStates, "Flowable.merge(sources).\u2026er.mainThreadScheduler())");
        return uiStates;
    }

    @Override
    public void returnToMap() {
        // Order: hide the screen, stop the usage event timed in onResume, then discard pending
        // filter switches and pending power, and keep the selected trip in the route history.
        this.visibleSubject.accept(false);
        this.analyticsService.trackEvent(new UsedTripPlannerEvent(UsedTripPlannerEvent.TimerStopReason.RETURN_TO_MAP));
        this.filterService.clearSwitches();
        this.filterService.clearPendingPower();
        this.tripPlanningService.saveSelectedTrip();
    }

    @Override
    public void resetFilters() {
        // Delegates to the filter store's applyPendingSwitches. Nothing here pushes amenities, so
        // the screen sees any change only when onResume next reads getActiveAmenities.
        this.filterService.applyPendingSwitches();
    }

    @Override
    public void selectRoute(@NotNull String routeId) {
        Intrinsics.checkNotNullParameter(routeId, "routeId");
        // The relay always stores the id. Once firstRun is false, the route stream filters the id
        // out before any lookup is made.
        this.routeIdSubject.accept(routeId);
    }

    @Override
    public void applyOptions(@NotNull TripPlanningOptions options) {
        Intrinsics.checkNotNullParameter(options, "options");
        // Writes to the repository only. The screen sees new options only when the repository's
        // options flowable emits them, through the options, walking distance and edit-charge
        // streams.
        this.tripPlanningService.saveTripPlanningOptions(options);
    }

    @Override
    public void selectDepartureTime(@NotNull Calendar calendar) {
        Intrinsics.checkNotNullParameter(calendar, "calendar");
        // The relay keeps this Calendar as its latest value, and the departure time stream wraps
        // it unchanged.
        this.departureTimeSubject.accept(calendar);
    }

    @Override
    public void requestCurrentCharge() {
        // Triggers one edit-charge update built from the latest trip options. withLatestFrom drops
        // the request if the options have not emitted yet, and the PublishRelay drops it if
        // nothing is subscribed.
        this.editChargeSubject.accept(Unit.INSTANCE);
    }

    @Nullable
    public final Float getSavedChargePercentage() {
        return this.savedChargePercentage;
    }

    /**
     * Null lets the dongle charge stream emit again on its next combined value; a non-null value
     * keeps that stream's filter closed.
     */
    public final void setSavedChargePercentage(@Nullable Float savedChargePercentage) {
        this.savedChargePercentage = savedChargePercentage;
    }

    @Override
    public void onPause() {
        // Only location updates stop here. Visibility stays true until returnToMap, so the dongle
        // stream still treats the screen as visible.
        this.locationProviderService.stopLocationUpdates();
    }

    @Override
    public void onResume() {
        // Visibility is set before the resume signal is sent, so the dongle combination already
        // sees true when that signal arrives.
        this.visibleSubject.accept(true);
        this.analyticsService.timeEvent(new UsedTripPlannerEvent());
        // The filter store's max power value is what the walking distance stream turns into
        // WalkingDistanceUpdate's distanceInMeter. onResume is the only place this relay and the
        // amenities relay are fed.
        this.walkingDistanceSubject.accept(this.filterService.getMaxPower());
        this.amenitiesSubject.accept(this.filterService.getActiveAmenities());
        // The visibility stream ignores repeated true values. This signal is therefore what makes
        // the dongle combination emit again on each resume.
        this.resumeChargeSubject.accept(Unit.INSTANCE);
        this.locationProviderService.startLocationUpdates();
    }

    /**
     * Builds every stream but subscribes to nothing, so sources are only subscribed once the
     * result of getUiStates is. dongleService is used only here to fetch its two flowables, and
     * userCarService is captured by the edit-charge stream and read on each request.
     */
    public TripPlannerSettingsPresenter(@NotNull SchedulerProvider scheduler, @NotNull LocationProviderService locationProviderService, @NotNull PlanningRepository tripPlanningService, @NotNull SearchItemsPresenter<RouteSearchItem> routeSearchItemsService, @NotNull FilterStore filterService, @NotNull FeatureFlagService featureFlagService, @NotNull AnalyticsService analyticsService, @NotNull LocationFormatter geocoderHelper, @NotNull DongleConnection dongleService, @NotNull SelectedCarStore userCarService) {
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        Intrinsics.checkNotNullParameter(locationProviderService, "locationProviderService");
        Intrinsics.checkNotNullParameter(tripPlanningService, "tripPlanningService");
        Intrinsics.checkNotNullParameter(routeSearchItemsService, "routeSearchItemsService");
        Intrinsics.checkNotNullParameter(filterService, "filterService");
        Intrinsics.checkNotNullParameter(featureFlagService, "featureFlagService");
        Intrinsics.checkNotNullParameter(analyticsService, "analyticsService");
        Intrinsics.checkNotNullParameter(geocoderHelper, "geocoderHelper");
        Intrinsics.checkNotNullParameter(dongleService, "dongleService");
        Intrinsics.checkNotNullParameter(userCarService, "userCarService");
        this.scheduler = scheduler;
        this.locationProviderService = locationProviderService;
        this.tripPlanningService = tripPlanningService;
        this.routeSearchItemsService = routeSearchItemsService;
        this.filterService = filterService;
        this.featureFlagService = featureFlagService;
        this.analyticsService = analyticsService;
        this.geocoderHelper = geocoderHelper;
        this.tripPlanningOptionsFlowable = tripPlanningService.getTripPlanningOptions();
        // combineLatest emits only after all four sources have emitted. The filter then passes a
        // value only while the dongle is ACTIVE, a charge is present and nothing is saved yet.
        // Because the map below saves a value, at most one update passes until the saved value is
        // cleared.
        this.dongleChargeStream = Flowable.combineLatest(dongleService.getConnectionStateFlowable(), dongleService.getChargingPowerFlowable(), this.visibleSubject.toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged(), this.resumeChargeSubject.toFlowable(BackpressureStrategy.LATEST), DongleChargeCombiner.INSTANCE).filter(new Predicate<DongleChargeContainer>() {
            @Override
            public final boolean test(DongleChargeContainer container) {
                return container.getConnectionState() == ServiceStatus.ACTIVE && container.getDongleCharge() != null && TripPlannerSettingsPresenter.this.getSavedChargePercentage() == null;
            }
        }).map(new Function<DongleChargeContainer, CurrentDongleChargeUpdate>() {
            @Override
            public final CurrentDongleChargeUpdate apply(DongleChargeContainer container) {
                Float charge = container.getDongleCharge();
                float dongleCharge = charge != null ? charge.floatValue() : 100.0F;
                // Round up to the next multiple of 5 percent.
                float savedPercentage = (float) Math.ceil(Math.abs(dongleCharge / 5.0F)) * 5.0F;
                // Saving here closes the filter above for later values and gives the edit-charge
                // stream a dongle percentage to offer.
                TripPlannerSettingsPresenter.this.setSavedChargePercentage(savedPercentage);
                return new CurrentDongleChargeUpdate(savedPercentage);
            }
        });
        // Each edit request is paired with the most recent trip options. The dongle variant is
        // chosen only when a selected car with a custom name and a saved dongle percentage both
        // exist; otherwise only the options' initial charge is sent.
        this.editChargeStream = this.editChargeSubject.toFlowable(BackpressureStrategy.LATEST).withLatestFrom(this.tripPlanningOptionsFlowable, new BiFunction<Unit, TripPlanningOptions, TripPlannerSettingsUpdate>() {
            @Override
            public final TripPlannerSettingsUpdate apply(Unit unit, TripPlanningOptions options) {
                float stateOfChargePercentage = options.getInitialSoc();
                // The car is read at request time, so a change of selected car shows in the next
                // request.
                UserCar selectedCar = userCarService.getSelectedCar();
                final String carName = selectedCar != null ? selectedCar.getCustomName() : null;
                Float savedChargePercentage = TripPlannerSettingsPresenter.this.getSavedChargePercentage();
                TripPlannerSettingsUpdate update;
                if (carName != null && savedChargePercentage != null) {
                    // Argument order matters here. The update's savedChargePercentage receives the
                    // options' initial charge, and its dongleChargePercentage receives the rounded
                    // value saved by the dongle stream.
                    update = new EditChargeWithDongleUpdate(stateOfChargePercentage, savedChargePercentage.floatValue(), carName);
                } else {
                    update = new EditCurrentChargeUpdate(stateOfChargePercentage);
                }

                return update;
            }
        });
        // firstRun is read for each id as it arrives. switchMap cancels a lookup still running
        // when a newer id arrives, and take(1) keeps only the first item a lookup delivers.
        this.routeStream = this.routeIdSubject.toFlowable(BackpressureStrategy.LATEST).filter(new Predicate<String>() {
            @Override
            public final boolean test(String routeId) {
                return TripPlannerSettingsPresenter.this.firstRun;
            }
        }).switchMap(new Function<String, Publisher<? extends RouteSearchItem>>() {
            @Override
            public final Publisher<? extends RouteSearchItem> apply(String routeId) {
                SearchItemsPresenter<RouteSearchItem> searchItems = TripPlannerSettingsPresenter.this.routeSearchItemsService;
                Intrinsics.checkNotNullExpressionValue(routeId, "routeId");
                // onErrorResumeWith swaps the error for an empty Flowable, so a failed lookup
                // shows nothing and does not end the merged UI stream.
                return searchItems.fetchSearchItem(routeId).take(1L).doOnError(new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable error) {
                        TripPlannerSettingsPresenter.this.firstRun = false;
                    }
                }).onErrorResumeWith(Flowable.empty());
            }
        }).map(new Function<RouteSearchItem, RouteItemUpdate>() {
            @Override
            public final RouteItemUpdate apply(RouteSearchItem it) {
                TripPlannerSettingsPresenter.this.firstRun = false;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                return new RouteItemUpdate(it);
            }
        });
        // Every location becomes a formatted address and position on the thread that delivers it.
        // Only the observeOn in getUiStates moves the resulting update to the main thread.
        this.currentLocationStream = locationProviderService.getLocation().map(new Function<Location, CurrentLocationUpdate>() {
            @Override
            public final CurrentLocationUpdate apply(Location location) {
                LocationFormatter formatter = TripPlannerSettingsPresenter.this.geocoderHelper;
                Intrinsics.checkNotNullExpressionValue(location, "it");
                String address = formatter.formatAddress(location);
                CurrentLocationSearchItem currentItem = new CurrentLocationSearchItem(address, LocationToLatLng.toLatLng(location), 0L);
                return new CurrentLocationUpdate(currentItem);
            }
        });
        // Every options value becomes an update, with no feature flag check, unlike walking
        // distance and amenities.
        this.tripPlanningOptionsStream = this.tripPlanningOptionsFlowable.map(TripPlanningOptionsMapper.INSTANCE);
        // combineLatest waits for both a distance from onResume and the first options value, then
        // re-emits the last distance whenever the options change. The feature flag is checked for
        // each value, so switching it off suppresses later updates.
        this.walkingDistanceStream = Flowable.combineLatest(this.walkingDistanceSubject.toFlowable(BackpressureStrategy.LATEST), this.tripPlanningOptionsFlowable, OptionsCombiner.INSTANCE).filter(new Predicate<Integer>() {
            @Override
            public final boolean test(Integer distance) {
                return TripPlannerSettingsPresenter.this.featureFlagService.isTripPlannerFiltersEnabled();
            }
        }).map(WalkingDistanceMapper.INSTANCE);
        // Passes only while the trip planner filters flag is on, checked per value. The relay
        // replays the last list pushed by onResume to a new subscriber.
        this.amenitiesStream = this.amenitiesSubject.toFlowable(BackpressureStrategy.LATEST).filter(new Predicate<List<? extends FilterOption>>() {
            @Override
            public final boolean test(List<? extends FilterOption> amenities) {
                return TripPlannerSettingsPresenter.this.featureFlagService.isTripPlannerFiltersEnabled();
            }
        }).map(AmenitiesMapper.INSTANCE);
        // Not feature-flagged. Emits only after selectDepartureTime has been called, then replays
        // the latest time to each new subscriber.
        this.departureTimeStream = this.departureTimeSubject.toFlowable(BackpressureStrategy.LATEST).map(DepartureTimeMapper.INSTANCE);
        // List order here only sets the order in which merge subscribes. Updates still reach the
        // screen in the order the sources emit them.
        this.streamSources = CollectionsKt.listOf(new Flowable[]{this.currentLocationStream, this.tripPlanningOptionsStream, this.routeStream, this.walkingDistanceStream, this.amenitiesStream, this.departureTimeStream, this.editChargeStream, this.dongleChargeStream});
    }

    /**
     * Value passed from DongleChargeCombiner to the dongle stream's filter and map. It holds the
     * connection state and a charge that may be null.
     */
    public static final class DongleChargeContainer {
        @NotNull
        private final ServiceStatus connectionState;
        @Nullable
        private final Float dongleCharge;

        @NotNull
        public final ServiceStatus getConnectionState() {
            return this.connectionState;
        }

        @Nullable
        public final Float getDongleCharge() {
            return this.dongleCharge;
        }

        public DongleChargeContainer(@NotNull ServiceStatus connectionState, @Nullable Float dongleCharge) {
            Intrinsics.checkNotNullParameter(connectionState, "connectionState");
            this.connectionState = connectionState;
            this.dongleCharge = dongleCharge;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof DongleChargeContainer) {
                    DongleChargeContainer container = (DongleChargeContainer) other;
                    if (Intrinsics.areEqual(this.connectionState, container.connectionState) && Intrinsics.areEqual(this.dongleCharge, container.dongleCharge)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            ServiceStatus state = this.connectionState;
            // Hash is the state's hash times 31 plus the charge's hash, with 0 for a null charge.
            // For example, a null charge leaves just 31 times the state's hash.
            int result = (state != null ? state.hashCode() : 0) * 31;
            Float charge = this.dongleCharge;
            return result + (charge != null ? charge.hashCode() : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "DongleChargeContainer(connectionState=" + this.connectionState + ", dongleCharge=" + this.dongleCharge + ")";
        }
    }
}
