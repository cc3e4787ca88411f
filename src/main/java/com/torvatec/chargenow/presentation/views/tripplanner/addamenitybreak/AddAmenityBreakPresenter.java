/*
 * Turns the add-amenity-break screen's input calls into one stream of view states. Each input
 * method first updates the mutable changedAmenitySearch and then pushes a value into an Rx relay.
 * Each relay is mapped into its own state flow, and getViewStates merges the seven flows and
 * delivers them on the main-thread scheduler. initialize must run before any other input method,
 * because it creates changedAmenitySearch and seeds the relays from a restored or default search.
 * saveAmenitySearch logs an analytics event and emits the edited search as a ShowAddAmenityBreak
 * state.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.analytics.AnalyticsEvent.AddedAmenityBreakEvent;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.trip.planning.AmenitySearch;
import com.torvatec.chargenow.extension.TimeExtensions;
import com.torvatec.chargenow.data.abrp.AmenityCategory;
import com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakState.EditWalkingDistance;
import com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakState.ShowAddAmenityBreak;
import com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakState.ShowArrivalAfterTime;
import com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakState.ShowArrivalAtTime;
import com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakState.ShowBreakDuration;
import com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakState.ShowSelectedCategory;
import com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakState.ShowWalkingDistance;
import com.torvatec.chargenow.feedback.style.FormattingUtils;
import com.torvatec.chargenow.R;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddAmenityBreakPresenter implements AddAmenityBreakContract {

    @NotNull
    private final SchedulerProvider scheduler;
    @NotNull
    private final FormattingUtils formattingUtils;
    @NotNull
    private final ResourceHelper resourcesHelper;
    @NotNull
    private final AnalyticsService analyticsService;

    // inputs
    private final com.jakewharton.rxrelay3.BehaviorRelay<Integer> breakDurationRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
    /**
     * Holds the search passed to initialize and is the only source of arrivalAtFlow and
     * arrivalAfterFlow, so later arrival edits reach the view through arrivalTimeRelay instead. As
     * a BehaviorRelay it replays its latest value to a subscriber that attaches after initialize.
     */
    private final com.jakewharton.rxrelay3.BehaviorRelay<AmenitySearch> amenitySearchRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
    /**
     * Receives a category paired with a duration, either the stored stayTime from initialize or
     * the category default from onAmenityCategoryChanged. It feeds both the selected-category
     * state and the break-duration state.
     */
    private final com.jakewharton.rxrelay3.BehaviorRelay<AmenityCategoryDuration> amenityCategoryRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
    private final com.jakewharton.rxrelay3.BehaviorRelay<Integer> durationRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
    private final com.jakewharton.rxrelay3.BehaviorRelay<ArrivalTime> arrivalTimeRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
    private final com.jakewharton.rxrelay3.BehaviorRelay<AmenitySearch> savedAmenitySearchRelay = com.jakewharton.rxrelay3.BehaviorRelay.create();
    /**
     * Unlike the other relays, a PublishRelay keeps no latest value. A distance sent by
     * emitCurrentArrivalTime reaches only subscribers already attached, so the view states must be
     * subscribed beforehand.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<Integer> arrivalTimeSaveRelay = com.jakewharton.rxrelay3.PublishRelay.create();
    // state
    private AmenitySearch initialAmenitySearch;
    /**
     * Receives every edit from the input methods and is the value saveAmenitySearch emits. It is
     * null until initialize runs, so calling any other input method first throws a
     * NullPointerException.
     */
    private AmenitySearch changedAmenitySearch;
    // outputs
    private final Flowable<ArrivalTime> arrivalTimeFlow = arrivalTimeRelay.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST);
    private final Flowable<Integer> durationFlow = durationRelay.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST);
    /**
     * The distance pushed by onSearchRadiusChanged passes unchanged into ShowWalkingDistance.
     */
    private final Flowable<ShowWalkingDistance> searchRadiusFlow = breakDurationRelay.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST).map(SearchRadiusMapper.INSTANCE);
    /**
     * The two filters split the initial search by which arrival field is set, so a search with
     * neither field set emits nothing here. Because of the filters, the mappers' -1 fallbacks are
     * not reached on these paths.
     */
    private final Flowable<ArrivalTime> arrivalAtFlow = amenitySearchRelay.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST).filter(HasArrivalAtFilter.INSTANCE).map(ArrivalAtMapper.INSTANCE);
    private final Flowable<ArrivalTime> arrivalAfterFlow = amenitySearchRelay.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST).filter(HasBreakDurationFilter.INSTANCE).map(ArrivalAfterMapper.INSTANCE);
    private final Flowable<Integer> durationSecondsFlow = amenityCategoryRelay.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST).map(DurationExtractor.INSTANCE);
    /**
     * Combines the at-time from the initial search with later at-mode changes from
     * onArrivalModeChanged. ArrivalAtFilter drops after-mode values and the -1 placeholder.
     */
    private final Flowable<ShowArrivalAtTime> arrivalAtItemFlow = Flowable.merge(
            arrivalAtFlow,
            arrivalTimeFlow
    ).filter(ArrivalAtFilter.INSTANCE).map(new Function<ArrivalTime, ShowArrivalAtTime>() {
        @Override
        public final AddAmenityBreakState.ShowArrivalAtTime apply(ArrivalTime it) {
            org.threeten.bp.LocalTime localTime;
            String text;
            // Seconds since midnight become a clock time. For example, 30600 gives 08:30 and a
            // ShowArrivalAtTime with hour 8 and minute 30. ofSecondOfDay throws for values outside
            // 0 to 86399.
            localTime = org.threeten.bp.LocalTime.ofSecondOfDay(it.getArrivalTimeInSeconds());
            ResourceHelper resourceHelper = resourcesHelper;
            final int id = R.string.trip_planner_arrival_at;
            Object obj = formattingUtils;
            org.threeten.bp.LocalTime obj1 = (localTime);
            Object[] objArr = new Object[1];
            objArr[0] = ((FormattingUtils) obj).formatLocalTime(obj1);
            // The formatted time is the single format argument of the arrival-at string resource.
            text = ResourceHelper.getFormattedString$default(resourceHelper, id, objArr, null, 4, null);
            return new ShowArrivalAtTime(localTime.getHour(), localTime.getMinute(), text);
        }
    });
    /**
     * If the mapping throws, for example for seconds outside one day, onErrorResumeWith completes
     * this flow instead of failing. The merged view states keep running, but after-mode updates
     * stop for good.
     */
    private final Flowable<ShowArrivalAfterTime> arrivalAfterItemFlow = Flowable.merge(
            arrivalAfterFlow,
            arrivalTimeFlow
    ).filter(ArrivalAfterFilter.INSTANCE).map(new Function<ArrivalTime, ShowArrivalAfterTime>() {
        @Override
        public final AddAmenityBreakState.ShowArrivalAfterTime apply(ArrivalTime it) {
            org.threeten.bp.LocalTime localTime;
            String text;
            // The seconds are read as a time of day but formatted with formatDuration, so the text
            // shows a span. For example, the default 2700 seconds gives hour 0 and minute 45.
            localTime = org.threeten.bp.LocalTime.ofSecondOfDay(it.getArrivalTimeInSeconds());
            ResourceHelper resourceHelper = resourcesHelper;
            final int id = R.string.trip_planner_arrival_after;
            Object obj = formattingUtils;
            org.threeten.bp.LocalTime obj1 = (localTime);
            Object[] objArr = new Object[1];
            objArr[0] = ((FormattingUtils) obj).formatDuration(obj1);
            text = ResourceHelper.getFormattedString$default(resourceHelper, id, objArr, null, 4, null);
            return new ShowArrivalAfterTime(localTime.getHour(), localTime.getMinute(), text);
        }
    }).onErrorResumeWith(Flowable.empty());
    private final Flowable<ShowSelectedCategory> amenityCategoryItemFlow = amenityCategoryRelay.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST).map(AmenityCategoryMapper.INSTANCE);
    /**
     * Break duration has two sources: durationSecondsFlow (initialization and category changes)
     * and durationFlow (direct picks). Both pass their int unchanged into ShowBreakDuration.
     */
    private final Flowable<ShowBreakDuration> durationItemFlow = Flowable.merge(
            durationSecondsFlow,
            durationFlow
    ).map(DurationMapper.INSTANCE);
    private final Flowable<ShowAddAmenityBreak> savedSearchFlow = savedAmenitySearchRelay.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST).map(AmenitySearchMapper.INSTANCE);
    /**
     * The distance re-sent on request by emitCurrentArrivalTime is shown as EditWalkingDistance.
     */
    private final Flowable<EditWalkingDistance> breakDurationItemFlow = arrivalTimeSaveRelay.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST).map(ArrivalTimeMapper.INSTANCE);

    /**
     * Filled in the constructor after all flow fields above are initialized. The mapping functions
     * read resourcesHelper and formattingUtils only when items arrive, by which time the
     * constructor has set them.
     */
    private final List<Flowable<? extends AddAmenityBreakState>> itemSources;

    @NotNull
    @Override
    public Flowable<AddAmenityBreakState> getViewStates() {
        // Each call builds a new merged Flowable. A late subscriber still receives the latest
        // category, distance and duration from the BehaviorRelay-backed flows. An error from any
        // merged flow ends the whole stream.
        Flowable<AddAmenityBreakState> flowable = Flowable.merge(itemSources).observeOn(scheduler.getMainThreadScheduler());
        return flowable;
    }

    @Override
    public void emitCurrentArrivalTime() {
        // Pushes the current distance, not a time, into arrivalTimeSaveRelay, where it becomes
        // EditWalkingDistance.
        arrivalTimeSaveRelay.accept(changedAmenitySearch.getDistance());
    }

    @Override
    public void onBreakDurationChanged(int distance) {
        // The value is stored as stayTime and shown as it is, with no unit conversion, unlike the
        // resource minutes read in getDefaultBreakDuration.
        changedAmenitySearch.setStayTime(distance);
        durationRelay.accept(distance);
    }

    @Override
    public void initialize(@Nullable AmenitySearch savedInstanceAmenitySearch) {
        // A null argument falls back to createDefaultAmenitySearch, whose stayTime is -1.
        AmenitySearch restoredAmenitySearch = savedInstanceAmenitySearch == null ? createDefaultAmenitySearch() : savedInstanceAmenitySearch;
        this.initialAmenitySearch = restoredAmenitySearch;
        // changedAmenitySearch must be assigned before the calls below, because
        // onSearchRadiusChanged and onAmenityCategoryChanged write into it.
        changedAmenitySearch = this.initialAmenitySearch.copy(
                this.initialAmenitySearch.getAmenityCategory(),
                this.initialAmenitySearch.getDistance(),
                this.initialAmenitySearch.getStayTime(),
                this.initialAmenitySearch.getAfterTime(),
                this.initialAmenitySearch.getAtTime(),
                this.initialAmenitySearch.getAvoidIfNoChargingNeeded());
        amenitySearchRelay.accept(this.initialAmenitySearch);
        onSearchRadiusChanged(this.initialAmenitySearch.getDistance());
        // A stayTime of -1 means no duration was chosen, so the category default is applied and
        // written into changedAmenitySearch. For example, a 30-minute resource becomes 1800.
        // Otherwise the stored stayTime is emitted as it is.
        if (this.initialAmenitySearch.getStayTime() == -1) {
            onAmenityCategoryChanged(this.initialAmenitySearch.getAmenityCategory());
        } else {
            amenityCategoryRelay.accept(new AmenityCategoryDuration(this.initialAmenitySearch.getAmenityCategory(), this.initialAmenitySearch.getStayTime()));
        }
    }

    @Override
    public void onAmenityCategoryChanged(@NotNull AmenityCategory amenityCategory) {
        // Switching category always resets the break duration to that category's default,
        // discarding any duration picked earlier.
        int defaultDuration = getDefaultBreakDuration(amenityCategory);
        changedAmenitySearch.setAmenityCategory(amenityCategory);
        changedAmenitySearch.setStayTime(defaultDuration);
        amenityCategoryRelay.accept(new AmenityCategoryDuration(amenityCategory, defaultDuration));
    }

    @Override
    public void onArrivalModeChanged(int timeInSeconds, boolean isAtMode) {
        // Only one of atTime and afterTime is left set, matching the selected mode. atTime is
        // stored as a long and afterTime as an int.
        if (isAtMode) {
            changedAmenitySearch.setAtTime((long) timeInSeconds);
            changedAmenitySearch.setAfterTime(null);
        } else {
            changedAmenitySearch.setAtTime(null);
            changedAmenitySearch.setAfterTime(timeInSeconds);
        }
        // The same ArrivalTime reaches both item flows, and the At and After filters choose it by
        // mode.
        arrivalTimeRelay.accept(new ArrivalTime(timeInSeconds, isAtMode));
    }

    @Override
    public void saveAmenitySearch() {
        // The event is tracked on every call, so saving twice logs twice.
        analyticsService.trackEvent(new AddedAmenityBreakEvent(changedAmenitySearch.getAmenityCategory().getValue()));
        savedAmenitySearchRelay.accept(changedAmenitySearch);
    }

    @Override
    public void onSearchRadiusChanged(int distance) {
        changedAmenitySearch.setDistance(distance);
        // breakDurationRelay carries this distance to ShowWalkingDistance. initialize calls this
        // method with the restored distance.
        breakDurationRelay.accept(distance);
    }

    /**
     * Returns the default break duration in seconds for the given category, read from resources in minutes.
     */
    private final int getDefaultBreakDuration(AmenityCategory amenityCategory) {
        int time;
        // Each case picks an integer resource id, not a value, and the resource is read after the
        // switch. Any category not listed throws NoWhenBranchMatchedException.
        switch (amenityCategory) {
            case RESTAURANT:
                time = R.integer.DEFAULT_BREAK_DURATION_RESTAURANT;
                break;
            case COFFEE:
                time = R.integer.DEFAULT_BREAK_DURATION_COFFEE;
                break;
            case OVERNIGHT_STAY:
                time = R.integer.DEFAULT_BREAK_DURATION_OVERNIGHT_STAY;
                break;
            case CAMPING:
                time = R.integer.DEFAULT_BREAK_DURATION_CAMPING;
                break;
            case SHOPPING:
                time = R.integer.DEFAULT_BREAK_DURATION_SHOPPING;
                break;
            case SIGHTS:
                time = R.integer.DEFAULT_BREAK_DURATION_SIGHTS;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The resource holds minutes. For example, 45 becomes a Duration of 2700 seconds, returned
        // as an int.
        org.threeten.bp.Duration duration = org.threeten.bp.Duration.ofMinutes(resourcesHelper.getInteger(time));
        return (int) duration.getSeconds();
    }

    @NotNull
    public final AmenitySearch createDefaultAmenitySearch() {
        // In copy order, the arguments are: restaurant, distance 200, stayTime -1 (so initialize
        // applies the restaurant default), afterTime of 45 minutes (2700 seconds), no atTime, and
        // null for avoidIfNoChargingNeeded.
        return new AmenitySearch(
                AmenityCategory.RESTAURANT,
                200,
                -1,
                (int) TimeExtensions.toSeconds(org.threeten.bp.Duration.ofMinutes(45L)),
                null,
                null);
    }

    public AddAmenityBreakPresenter(@NotNull SchedulerProvider scheduler, @NotNull FormattingUtils formattingUtils, @NotNull ResourceHelper resourcesHelper, @NotNull AnalyticsService analyticsService) {
        super();
        this.scheduler = scheduler;
        this.formattingUtils = formattingUtils;
        this.resourcesHelper = resourcesHelper;
        this.analyticsService = analyticsService;

        // Merge subscribes to every flow in this list, so their order does not fix the order in
        // which states arrive.
        itemSources = CollectionsKt.listOf(
                arrivalAtItemFlow,
                arrivalAfterItemFlow,
                durationItemFlow,
                amenityCategoryItemFlow,
                searchRadiusFlow,
                savedSearchFlow,
                breakDurationItemFlow
        );
    }

    /**
     * Turns a search's at-time into an at-mode ArrivalTime, narrowing the long to an int and using
     * -1 when it is absent.
     */
    static final class ArrivalAtMapper implements Function<AmenitySearch, ArrivalTime> {
        public static final ArrivalAtMapper INSTANCE = new ArrivalAtMapper();

        ArrivalAtMapper() {
        }

        @Override
        public final ArrivalTime apply(AmenitySearch it) {
            Long it2 = it.getAtTime();
            return new ArrivalTime(it2 != null ? (int) it2.longValue() : -1, true);
        }
    }

    static final class HasArrivalAtFilter implements Predicate<AmenitySearch> {
        public static final HasArrivalAtFilter INSTANCE = new HasArrivalAtFilter();

        HasArrivalAtFilter() {
        }

        @Override
        public final boolean test(AmenitySearch it) {
            return it.getAtTime() != null;
        }
    }

    /**
     * Turns a search's after-time into an after-mode ArrivalTime, using -1 when it is absent.
     */
    static final class ArrivalAfterMapper implements Function<AmenitySearch, ArrivalTime> {
        public static final ArrivalAfterMapper INSTANCE = new ArrivalAfterMapper();

        ArrivalAfterMapper() {
        }

        @Override
        public final ArrivalTime apply(AmenitySearch it) {
            Integer it2 = it.getAfterTime();
            return new ArrivalTime(it2 != null ? it2.intValue() : -1, false);
        }
    }

    /**
     * Passes only searches with afterTime set, so only those feed arrivalAfterFlow.
     */
    static final class HasBreakDurationFilter implements Predicate<AmenitySearch> {
        public static final HasBreakDurationFilter INSTANCE = new HasBreakDurationFilter();

        HasBreakDurationFilter() {
        }

        @Override
        public final boolean test(AmenitySearch it) {
            return it.getAfterTime() != null;
        }
    }

    /**
     * Takes the duration half of the pair, so each category event also updates the break-duration
     * state.
     */
    static final class DurationExtractor implements Function<AmenityCategoryDuration, Integer> {
        public static final DurationExtractor INSTANCE = new DurationExtractor();

        DurationExtractor() {
        }

        @Override
        public final Integer apply(AmenityCategoryDuration it) {
            return it.getDurationInSeconds();
        }
    }

    static final class SearchRadiusMapper implements Function<Integer, ShowWalkingDistance> {
        public static final SearchRadiusMapper INSTANCE = new SearchRadiusMapper();

        SearchRadiusMapper() {
        }

        @Override
        public final ShowWalkingDistance apply(Integer it) {
            return new ShowWalkingDistance(it.intValue());
        }
    }

    /**
     * Wraps the distance sent through arrivalTimeSaveRelay as EditWalkingDistance.
     */
    static final class ArrivalTimeMapper implements Function<Integer, EditWalkingDistance> {
        public static final ArrivalTimeMapper INSTANCE = new ArrivalTimeMapper();

        ArrivalTimeMapper() {
        }

        @Override
        public final EditWalkingDistance apply(Integer it) {
            return new EditWalkingDistance(it.intValue());
        }
    }

    static final class AmenitySearchMapper implements Function<AmenitySearch, ShowAddAmenityBreak> {
        public static final AmenitySearchMapper INSTANCE = new AmenitySearchMapper();

        AmenitySearchMapper() {
        }

        @Override
        public final ShowAddAmenityBreak apply(AmenitySearch it) {
            return new ShowAddAmenityBreak(it);
        }
    }

    static final class AmenityCategoryMapper implements Function<AmenityCategoryDuration, ShowSelectedCategory> {
        public static final AmenityCategoryMapper INSTANCE = new AmenityCategoryMapper();

        AmenityCategoryMapper() {
        }

        @Override
        public final ShowSelectedCategory apply(AmenityCategoryDuration it) {
            return new ShowSelectedCategory(it.getAmenityCategory());
        }
    }

    static final class DurationMapper implements Function<Integer, ShowBreakDuration> {
        public static final DurationMapper INSTANCE = new DurationMapper();

        DurationMapper() {
        }

        @Override
        public final ShowBreakDuration apply(Integer durationInSeconds) {
            return new ShowBreakDuration(durationInSeconds.intValue());
        }
    }

    /**
     * Accepts after-mode values only and drops the -1 placeholder, so no text is built for a
     * missing time.
     */
    static final class ArrivalAfterFilter implements Predicate<ArrivalTime> {
        public static final ArrivalAfterFilter INSTANCE = new ArrivalAfterFilter();

        ArrivalAfterFilter() {
        }

        @Override
        public final boolean test(ArrivalTime it) {
            return !it.isAtTime() && it.getArrivalTimeInSeconds() != -1;
        }
    }

    /**
     * Accepts at-mode values only and drops the -1 placeholder.
     */
    static final class ArrivalAtFilter implements Predicate<ArrivalTime> {
        public static final ArrivalAtFilter INSTANCE = new ArrivalAtFilter();

        ArrivalAtFilter() {
        }

        @Override
        public final boolean test(ArrivalTime it) {
            return it.isAtTime() && it.getArrivalTimeInSeconds() != -1;
        }
    }

    /**
     * Pairs a category with the break duration shown for it. Equality and hash use both fields, so
     * the same category with 1800 seconds compares equal.
     */
    static final class AmenityCategoryDuration {
        @NotNull
        private final AmenityCategory amenityCategory;
        private final int durationInSeconds;

        public AmenityCategoryDuration(@NotNull AmenityCategory amenityCategory, int durationInSeconds) {
            this.amenityCategory = amenityCategory;
            this.durationInSeconds = durationInSeconds;
        }

        @NotNull
        public final AmenityCategory getAmenityCategory() {
            return this.amenityCategory;
        }

        public final int getDurationInSeconds() {
            return this.durationInSeconds;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof AmenityCategoryDuration) {
                    AmenityCategoryDuration amenityCategoryDuration = (AmenityCategoryDuration) other;
                    if (Intrinsics.areEqual(this.amenityCategory, amenityCategoryDuration.amenityCategory)) {
                        if (this.durationInSeconds == amenityCategoryDuration.durationInSeconds) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            AmenityCategory category = this.amenityCategory;
            // Combines the two fields with a multiplier of 31. For example, a category hash of 7
            // with 1800 seconds gives 2017.
            return ((category != null ? category.hashCode() : 0) * 31) + this.durationInSeconds;
        }

        @Override
        @NotNull
        public String toString() {
            return "AmenityCategoryDurationContainer(amenityCategory=" + this.amenityCategory + ", durationInSeconds=" + this.durationInSeconds + ")";
        }
    }

    /**
     * An arrival time in seconds of the day plus a flag: true for an at-time, false for an
     * after-time.
     */
    static final class ArrivalTime {
        private final int arrivalTimeInSeconds;
        private final boolean isAtTime;

        public ArrivalTime(int arrivalTimeInSeconds, boolean isAtTime) {
            this.arrivalTimeInSeconds = arrivalTimeInSeconds;
            this.isAtTime = isAtTime;
        }

        public final int getArrivalTimeInSeconds() {
            return this.arrivalTimeInSeconds;
        }

        public final boolean isAtTime() {
            return this.isAtTime;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof ArrivalTime) {
                    ArrivalTime arrivalTime = (ArrivalTime) other;
                    if (this.arrivalTimeInSeconds == arrivalTime.arrivalTimeInSeconds) {
                        if (this.isAtTime == arrivalTime.isAtTime) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // For example, 3600 in at-mode hashes to 3600 × 31 + 1 = 111601.
            int result = this.arrivalTimeInSeconds * 31;
            int i = this.isAtTime ? 1 : 0;
            return result + i;
        }

        @Override
        @NotNull
        public String toString() {
            return "ArrivalTimeContainer(arrivalTimeInSeconds=" + this.arrivalTimeInSeconds + ", isAtTime=" + this.isAtTime + ")";
        }
    }
}
