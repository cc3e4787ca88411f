/*
 * Contract for reading and changing filter settings with a staging step. In DefaultFilterStore,
 * switch edits and a staged max power are held until applyPendingSwitches or a committing
 * setMaxPower call. Getters report staged values over committed ones, while reset, setPowerRange
 * and setTechnicalCpoGroups write through at once.
 */
package com.torvatec.chargenow.filter.state;

import com.torvatec.chargenow.data.searchitems.Waypoint;
import com.torvatec.chargenow.data.abrp.AmenityCategory;
import com.torvatec.chargenow.data.favoritefillingstation.FavoriteFillingStation;
import com.torvatec.chargenow.availability.TechnicalCpoGroup;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FilterStore {
    @NotNull
    Map<FilterOption, Boolean> applyPendingSwitches();

    void clearPendingPower();

    void clearSwitches();

    @NotNull
    List<AmenityCategory> filterSupportedStops(@Nullable List<? extends AmenityCategory> list);

    @NotNull
    List<FilterOption> getActiveAmenities();

    @NotNull
    Map<FilterOption, Boolean> getEffectiveSwitches();

    @NotNull
    FilterSettings getFilter();

    int getMaxPower();

    @NotNull
    Map<FilterGroup, List<FilterOption>> getOptionsByGroup();

    @NotNull
    PowerRange getPowerRange();

    @NotNull
    List<TechnicalCpoGroup> getTechnicalCpoGroups();

    boolean isFavoriteStationFiltered(@NotNull FavoriteFillingStation favoriteFillingStation);

    boolean isWaypointFiltered(@NotNull Waypoint waypoint);

    void reset();

    /**
     * In DefaultFilterStore, z true stages i; z false commits i and clears any staged value.
     */
    void setMaxPower(boolean z, int i);

    void setPowerRange(@NotNull PowerRange powerRange);

    void setSwitch(@NotNull FilterOption filterOption, boolean z);

    void setTechnicalCpoGroups(@NotNull List<TechnicalCpoGroup> list);
}
