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
 * choices, and getConnectorSelection maps each option to whether it is selected.
 */
public interface FilterPresenter2 {

    @NotNull
    Flowable<FilterViewState> states();


    void clearFilters();

    void applyFilters();

    void resetFilters();


    /**
     * The connector flag travels with every amenity and option change, so callers must pass the
     * current value.
     */
    void setAmenityOption(int amenityDistance, boolean isConnectorSelected);

    void setFilterOption(@NotNull FilterOption option, boolean isConnectorSelected);

    void setPowerRange(@NotNull PowerRange range);

    void setOperators(@NotNull List<TechnicalCpoGroup> operators);


    @NotNull
    Map<FilterOption, Boolean> getConnectorSelection();
}
