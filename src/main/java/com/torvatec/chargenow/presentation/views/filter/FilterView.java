package com.torvatec.chargenow.presentation.views.filter;

import com.torvatec.chargenow.filter.state.FilterOption;
import com.torvatec.chargenow.filter.state.PowerRange;
import com.torvatec.chargenow.availability.TechnicalCpoGroup;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Filter screen contract. states() emits FilterViewState values. The setters record single
 * choices, and applyPendingSwitches commits them and maps each option to whether it is selected.
 */
public interface FilterView {

    @NotNull
    Flowable<FilterViewState> states();


    void loadFilters();

    void applyFilters();

    void resetFilters();


    /**
     * The flag says whether the value is only cached, as the screen's "shouldOnlyCacheFilter"
     * extra asks.
     */
    void setWalkingDistance(int walkingDistance, boolean shouldOnlyCacheFilter);

    void setFilterOption(@NotNull FilterOption option, boolean isConnectorSelected);

    void setPowerRange(@NotNull PowerRange range);

    void setOperators(@NotNull List<TechnicalCpoGroup> operators);


    @NotNull
    Map<FilterOption, Boolean> applyPendingSwitches();
}
