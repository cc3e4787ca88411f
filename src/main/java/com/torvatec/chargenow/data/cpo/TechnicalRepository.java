package com.torvatec.chargenow.data.cpo;

import com.torvatec.chargenow.availability.TechnicalCpoGroup;
import com.torvatec.chargenow.filter.state.FilterOption;
import com.torvatec.chargenow.filter.state.PowerRange;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Data storage for technical settings data.
 */
public interface TechnicalRepository {

    /**
     * @return list with {@link TechnicalCpoGroup}. Empty if not set yet
     */
    @NotNull List<TechnicalCpoGroup> getTechnicalCpoGroups();

    /**
     * Set new list with {@link TechnicalCpoGroup}
     *
     * @param value list of all technical CPO groups
     */
    void setTechnicalCpoGroups(@NotNull List<TechnicalCpoGroup> value);

    /**
     * @return Distance in meters from selected POI to outlet, default 200 meters
     */
    int getAmenityWalkingDistance();

    /**
     * Distance in meters. TechnicalStore stores any int as given, with no range check.
     */
    void setAmenityWalkingDistance(int distance);

    /**
     * @return power range selected by the user with default initialized power range
     */
    @NotNull
    PowerRange getPowerRange();

    /**
     * Set new charging power range.
     */
    void setPowerRange(@NotNull PowerRange value);

    /**
     * Stored under the option's enum name; get() reads it back.
     */
    void setFilterOption(@NotNull FilterOption filterOption, boolean enabled);

    /**
     * The map has an entry for every FilterOption; unset ones hold the option's default.
     */
    @NotNull
    Map<FilterOption, Boolean> get();
}
