/*
 * Keeps filter choices in two layers: edits staged in memory and committed values held in the
 * TechnicalRepository. setSwitch and setMaxPower(true, …) only stage a value. applyPendingSwitches
 * commits the staged switches and clears them, while setMaxPower(false, …) writes straight through
 * and drops the staged value. Readers such as getEffectiveSwitches, getOptionsByGroup and
 * getMaxPower return a staged value in place of the committed one, so edits can be shown before
 * they are applied. Power range and operator groups skip staging and go straight to the
 * repository, and getFilter packs the current state into a FilterSettings snapshot.
 */
package com.torvatec.chargenow.filter.state;

import com.torvatec.chargenow.data.cpo.TechnicalRepository;
import com.torvatec.chargenow.data.searchitems.Waypoint;
import com.torvatec.chargenow.data.abrp.AmenityCategory;
import com.torvatec.chargenow.data.favoritefillingstation.FavoriteFillingStation;
import com.torvatec.chargenow.extension.AmenityCategoryMapper;
import com.torvatec.chargenow.availability.TechnicalCpoGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DefaultFilterStore implements FilterStore {
    private final TechnicalRepository filterRepository;
    /**
     * Staged max power; null means nothing is staged, so getMaxPower falls back to the committed
     * repository value.
     */
    private Integer pendingPower;
    /**
     * Staged switch values. Putting the same option twice keeps only the latest value, and
     * LinkedHashMap makes applyPendingSwitches commit them in the order they were first set.
     */
    private Map<FilterOption, Boolean> pendingSwitches = new LinkedHashMap<>();

    public DefaultFilterStore(@NotNull TechnicalRepository filterRepository) {
        Intrinsics.checkNotNullParameter((Object) filterRepository, "filterRepository");
        this.filterRepository = filterRepository;
    }

    @Override
    @NotNull
    public List<TechnicalCpoGroup> getTechnicalCpoGroups() {
        return this.filterRepository.getTechnicalCpoGroups();
    }

    @Override
    public void setPowerRange(@NotNull PowerRange powerRange) {
        Intrinsics.checkNotNullParameter((Object) powerRange, "value");
        this.filterRepository.setPowerRange(powerRange);
    }

    @Override
    @NotNull
    public PowerRange getPowerRange() {
        return this.filterRepository.getPowerRange();
    }

    @Override
    public void setTechnicalCpoGroups(@NotNull List<TechnicalCpoGroup> list) {
        Intrinsics.checkNotNullParameter((Object) list, "value");
        this.filterRepository.setTechnicalCpoGroups(list);
    }

    @Override
    @NotNull
    public Map<FilterOption, Boolean> applyPendingSwitches() {
        // Each staged switch is written to the repository one at a time through applySwitch.
        for (Map.Entry next : this.pendingSwitches.entrySet()) {
            applySwitch((FilterOption) next.getKey(), ((Boolean) next.getValue()).booleanValue());
        }
        // A copy is taken before clearSwitches so the caller gets the switches just applied; the
        // live map would already be empty after the clear.
        Map map = MapsKt.toMap(this.pendingSwitches);
        clearSwitches();
        return map;
    }

    @Override
    public void setMaxPower(boolean z, int i) {
        // With z true the value is only staged. Otherwise it is committed and the staged value is
        // discarded, so getMaxPower then reads the committed one.
        if (z) {
            this.pendingPower = Integer.valueOf(i);
            return;
        }
        this.filterRepository.setAmenityWalkingDistance(i);
        clearPendingPower();
    }

    @Override
    @NotNull
    public FilterSettings getFilter() {
        // The snapshot uses the effective switches, staged ones included, but takes max power from
        // the repository, not from pendingPower.
        return new FilterSettings(getEffectiveSwitches(), getPowerRange(), getTechnicalCpoGroups(), this.filterRepository.getAmenityWalkingDistance());
    }

    @Override
    public void reset() {
        // Every option is written back to its default directly in the repository, bypassing
        // staging. The range, groups and max power (200) are then reset, and staged switches are
        // dropped last so none can mask the defaults.
        for (FilterOption filterOption : FilterOption.values()) {
            applySwitch(filterOption, filterOption.getDefault());
        }
        setPowerRange(FilterSettings.COMPANION.getDefaultPowerRange());
        setTechnicalCpoGroups(CollectionsKt.emptyList());
        setMaxPower(false, 200);
        clearSwitches();
    }

    @Override
    public void clearSwitches() {
        this.pendingSwitches.clear();
    }

    @Override
    @NotNull
    public List<FilterOption> getActiveAmenities() {
        Iterable filterOptionsList = FilterGroup.AMENITIES.getFilterOptionsList();
        Collection arrayList = new ArrayList();
        for (Object next : filterOptionsList) {
            // An amenity counts only when its effective value is TRUE. A missing entry is excluded
            // even if the option's default is true.
            if (Intrinsics.areEqual((Boolean) getEffectiveSwitches().get((FilterOption) next), (Object) Boolean.TRUE)) {
                arrayList.add(next);
            }
        }
        return (List) arrayList;
    }

    @Override
    @NotNull
    public Map<FilterGroup, List<FilterOption>> getOptionsByGroup() {
        FilterGroup[] filterGroups = FilterGroup.values();
        // Capacity is sized for the number of groups, with a floor of 16; the LinkedHashMap keeps
        // groups in enum declaration order.
        LinkedHashMap linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(filterGroups.length), 16));
        for (FilterGroup filterGroup : filterGroups) {
            Iterable<FilterOption> filterOptionsList = filterGroup.getFilterOptionsList();
            Collection arrayList = new ArrayList();
            for (FilterOption filterOption : filterOptionsList) {
                // Lookup order is staged value, then committed value, then the option's default.
                // For example, an option with default true and no entry in either map is still
                // listed, unlike in getActiveAmenities.
                Boolean bool = this.pendingSwitches.get(filterOption);
                if (bool == null) {
                    bool = (Boolean) this.filterRepository.get().get(filterOption);
                }
                if (bool != null ? bool.booleanValue() : filterOption.getDefault()) {
                    arrayList.add(filterOption);
                }
            }
            Pair pair = TuplesKt.to(filterGroup, arrayList);
            linkedHashMap.put(pair.getFirst(), pair.getSecond());
        }
        return linkedHashMap;
    }

    @Override
    public void setSwitch(@NotNull FilterOption filterOption, boolean z) {
        Intrinsics.checkNotNullParameter((Object) filterOption, "filterOption");
        this.pendingSwitches.put(filterOption, Boolean.valueOf(z));
    }

    @Override
    public boolean isFavoriteStationFiltered(@NotNull FavoriteFillingStation favoriteFillingStation) {
        Intrinsics.checkNotNullParameter((Object) favoriteFillingStation, "favoriteStation");
        // Only these two subtypes are handled; any other subtype throws
        // NoWhenBranchMatchedException.
        if (favoriteFillingStation instanceof FavoriteFillingStation.FavoriteGasStation) {
            return isGasStationFiltered();
        }
        if (favoriteFillingStation instanceof FavoriteFillingStation.FavoritePool) {
            return isPoolStationFiltered();
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override
    @NotNull
    public Map<FilterOption, Boolean> getEffectiveSwitches() {
        // In MapsKt.plus the right-hand entries win, so a staged value overrides the committed one
        // in the new map returned.
        return MapsKt.plus(this.filterRepository.get(), this.pendingSwitches);
    }

    @Override
    public boolean isWaypointFiltered(@NotNull Waypoint waypoint) {
        Intrinsics.checkNotNullParameter((Object) waypoint, "waypoint");
        Waypoint.WaypointType type = waypoint.getType();
        // Start and destination points are never filtered; only gas station and pool waypoints
        // depend on their switch.
        switch (type) {
            case GAS_STATION:
                return isGasStationFiltered();
            case POOL:
                return isPoolStationFiltered();
            case START:
            case DESTINATION:
                return false;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private final void applySwitch(FilterOption filterOption, boolean z) {
        this.filterRepository.setFilterOption(filterOption, z);
    }

    public boolean isGasStationFiltered() {
        // Filtered means the effective value differs from the default. A missing entry compares
        // null with a Boolean, so it also counts as filtered.
        return !Intrinsics.areEqual((Boolean) getEffectiveSwitches().get(FilterOption.STATION_GAS), (Boolean) FilterOption.STATION_GAS.getDefault());
    }

    public boolean isPoolStationFiltered() {
        return !Intrinsics.areEqual((Boolean) getEffectiveSwitches().get(FilterOption.STATION_POOL), (Boolean) FilterOption.STATION_POOL.getDefault());
    }

    @Override
    public void clearPendingPower() {
        this.pendingPower = null;
    }

    @Override
    @NotNull
    public List<AmenityCategory> filterSupportedStops(@Nullable List<? extends AmenityCategory> list) {
        Iterable<FilterOption> activeAmenities = getActiveAmenities();
        // Active amenity options are turned into categories through
        // AmenityCategoryMapper.toAbrpCategory.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(activeAmenities, 10));
        for (FilterOption filterOption : activeAmenities) {
            arrayList.add(AmenityCategoryMapper.toAbrpCategory(filterOption));
        }
        // A null input acts as empty and gives an empty result. Order and duplicates are kept:
        // stops [A, B, A] with only A active give [A, A].
        List stops = list == null ? CollectionsKt.emptyList() : list;
        Collection arrayList2 = new ArrayList();
        Iterator iterator = stops.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (arrayList.contains((AmenityCategory) next)) {
                arrayList2.add(next);
            }
        }
        return CollectionsKt.toList(arrayList2);
    }

    @Override
    public int getMaxPower() {
        // A staged value takes precedence over the committed one.
        Integer num = this.pendingPower;
        if (num != null) {
            return num.intValue();
        }
        return this.filterRepository.getAmenityWalkingDistance();
    }
}
