/*
 * Presents the map filter screen by keeping six BehaviorRelays as snapshots of the FilterStore and
 * mapping each one to a FilterViewState subtype. states merges those streams and delivers them on
 * the main thread. loadFilters fills every relay from the store and runs once at construction. The
 * setter methods only write to the store, so the view sees changed values only after loadFilters
 * runs again. The selected-operator relay is also joined with the station source's operator list
 * to produce ShowAllOperators or Idle.
 */
package com.torvatec.chargenow.presentation.views.filter

import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.analytics.AnalyticsEvent.FilterOnMapEvent
import com.torvatec.chargenow.availability.StationsSource
import com.torvatec.chargenow.availability.TechnicalCpoGroup
import com.torvatec.chargenow.business.utils.Option
import com.torvatec.chargenow.config.SchedulerProvider
import com.torvatec.chargenow.extension.AmenityCategoryMapper
import com.torvatec.chargenow.extension.OptionalExtensions
import com.torvatec.chargenow.filter.state.FilterGroup
import com.torvatec.chargenow.filter.state.FilterOption
import com.torvatec.chargenow.filter.state.FilterStore
import com.torvatec.chargenow.filter.state.PowerRange
import com.torvatec.chargenow.presentation.views.filter.FilterViewState.HasActiveFilter
import com.torvatec.chargenow.presentation.views.filter.FilterViewState.Idle
import com.torvatec.chargenow.presentation.views.filter.FilterViewState.ShowAllOperators
import com.torvatec.chargenow.presentation.views.filter.FilterViewState.ShowAmenityWalkingDistance
import com.torvatec.chargenow.presentation.views.filter.FilterViewState.ShowFilterOptions
import com.torvatec.chargenow.presentation.views.filter.FilterViewState.ShowFilterSelection
import com.torvatec.chargenow.presentation.views.filter.FilterViewState.ShowOperators
import com.torvatec.chargenow.presentation.views.filter.FilterViewState.ShowPowerRange
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

class FilterPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val filterService: FilterStore,
    private val fillingStationService: StationsSource,
    private val analyticsService: AnalyticsService
) : FilterView {

    /**
     * A BehaviorRelay replays its latest value to each new subscriber and never terminates, so a
     * view subscribing late still gets the last snapshot.
     */
    private val optionsRelay: com.jakewharton.rxrelay3.BehaviorRelay<Map<FilterOption, Boolean>> = com.jakewharton.rxrelay3.BehaviorRelay.create()
    private val booleanRelay: com.jakewharton.rxrelay3.BehaviorRelay<Boolean> = com.jakewharton.rxrelay3.BehaviorRelay.create()
    private val powerRangeRelay: com.jakewharton.rxrelay3.BehaviorRelay<PowerRange> = com.jakewharton.rxrelay3.BehaviorRelay.create()
    private val operatorsRelay: com.jakewharton.rxrelay3.BehaviorRelay<List<TechnicalCpoGroup>> = com.jakewharton.rxrelay3.BehaviorRelay.create()
    private val groupsRelay: com.jakewharton.rxrelay3.BehaviorRelay<Map<FilterGroup, List<FilterOption>>> = com.jakewharton.rxrelay3.BehaviorRelay.create()
    /**
     * Carries the Int read from getMaxPower, which becomes ShowAmenityWalkingDistance.
     */
    private val countRelay: com.jakewharton.rxrelay3.BehaviorRelay<Int> = com.jakewharton.rxrelay3.BehaviorRelay.create()

    /**
     * LATEST keeps only the newest value when downstream is slow. The map is turned into a list of
     * pairs in the map's iteration order.
     */
    private val optionsState = optionsRelay.toFlowable(BackpressureStrategy.LATEST)
        .map { ShowFilterOptions(it.map { entry -> entry.key to entry.value }) }
    private val booleanState = booleanRelay.toFlowable(BackpressureStrategy.LATEST)
        .map { HasActiveFilter(it) }
    private val powerRangeState = powerRangeRelay.toFlowable(BackpressureStrategy.LATEST)
        .map { ShowPowerRange(it) }
    /**
     * Read by two streams, so each accepted operator list yields a ShowOperators and, once the
     * station source has emitted, a ShowAllOperators as well.
     */
    private val operatorsState = operatorsRelay.toFlowable(BackpressureStrategy.LATEST)
    private val operatorSelectionState = operatorsState
        .map { ShowOperators(it) }

    // Falls back to Idle when the operator list cannot be loaded.
    private val combinedState = Flowable.combineLatest(
        operatorsState,
        fillingStationService.technicalCpoGroups
            .toFlowable()
            .map { OptionalExtensions.toOptional(it) }
            .onErrorReturn { Option.None.INSTANCE as Option<List<TechnicalCpoGroup>> },
        { selectedOperators, operators ->
            when (operators) {
                is Option.Some<List<TechnicalCpoGroup>> -> ShowAllOperators(selectedOperators, operators.element)
                else -> Idle.INSTANCE
            }
        })

    private val groupsState = groupsRelay.toFlowable(BackpressureStrategy.LATEST)
        .map { ShowFilterSelection(it) }
    private val countState = countRelay.toFlowable(BackpressureStrategy.LATEST)
        .map { ShowAmenityWalkingDistance(it) }

    /**
     * List order does not set emission order, because merge forwards states as they arrive from
     * any source.
     */
    private val routeSources = listOf(
        optionsState,
        booleanState,
        powerRangeState,
        operatorSelectionState,
        combinedState,
        groupsState,
        countState
    )

    /**
     * Every emission is moved onto the main-thread scheduler before it reaches the view.
     */
    override fun states(): Flowable<FilterViewState> =
        Flowable
            .merge(routeSources)
            .observeOn(schedulerProvider.mainThreadScheduler)

    /**
     * Each accept immediately pushes one state to current subscribers, so one call yields six
     * state emissions, plus a combined one once the operator list is loaded.
     */
    override fun loadFilters() {
        optionsRelay.accept(filterService.getEffectiveSwitches())
        powerRangeRelay.accept(filterService.getPowerRange())
        operatorsRelay.accept(filterService.getTechnicalCpoGroups())
        booleanRelay.accept(filterService.getFilter().hasActiveFilters())
        groupsRelay.accept(filterService.getOptionsByGroup())
        countRelay.accept(filterService.getMaxPower())
    }

    /**
     * reset must come first so that loadFilters publishes the store's values after the reset, not
     * before it.
     */
    override fun applyFilters() {
        filterService.reset()
        loadFilters()
    }

    /**
     * Reads the store without changing it. Only active amenity options are reported. For example,
     * with an active amenity and an active non-amenity option, only the amenity's category value
     * is sent, and options the mapper returns null for are dropped.
     */
    override fun resetFilters() {
        val listOfActiveFilterOptions = filterService.getEffectiveSwitches()
            .filter { it.value }
            .map { it.key }
        val toBeTracked = listOfActiveFilterOptions
            .filter { it in FilterGroup.AMENITIES.filterOptionsList }
            .mapNotNull { AmenityCategoryMapper.toAbrpCategory(it)?.value }
            .toTypedArray()
        analyticsService.trackEvent(FilterOnMapEvent(toBeTracked))
    }

    override fun setWalkingDistance(position: Int, enabled: Boolean) {
        // The store takes the flag first and the position second, which is the reverse of this
        // method's parameter order.
        filterService.setMaxPower(enabled, position)
    }

    override fun setFilterOption(filterOption: FilterOption, enabled: Boolean) {
        filterService.setSwitch(filterOption, enabled)
    }

    override fun setPowerRange(powerRange: PowerRange) {
        filterService.setPowerRange(powerRange)
    }

    override fun setOperators(operators: List<TechnicalCpoGroup>) {
        filterService.setTechnicalCpoGroups(operators)
    }

    override fun applyPendingSwitches(): Map<FilterOption, Boolean> {
        // Returns the store's result directly and publishes nothing to the relays.
        return filterService.applyPendingSwitches()
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the fields at
     * 34-39; placed above them, loadFilters would call accept on fields that are still null.
     */
    init {
        loadFilters()
    }
}
