/*
 * Immutable snapshot of filter state: switch values, power range, operator groups and max power.
 * The defaults are an empty map, a range with min 0 and no max, an empty list and 200.
 * hasActiveFilters compares the snapshot with those defaults to tell whether any filter applies,
 * and isSwitchActive reads one switch. The companion exposes the default range so
 * DefaultFilterStore.reset can restore it.
 */
package com.torvatec.chargenow.filter.state;

import com.torvatec.chargenow.availability.TechnicalCpoGroup;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FilterSettings {

    @NotNull
    public static final Companion COMPANION = new Companion(null);
    @NotNull
    private static final PowerRange DEFAULT_POWER_RANGE = new PowerRange(0, null);

    @NotNull
    private final Map<FilterOption, Boolean> activeFilterSwitches;
    private final int maxPower;
    @NotNull
    private final PowerRange powerRange;
    @NotNull
    private final List<TechnicalCpoGroup> technicalCpoGroups;

    /**
     * Each set bit of i swaps in a default: 1 for the map, 2 for the range, 4 for the list and 8
     * for maxPower. For example, i = 9 gives an empty map and 200, and keeps the range and groups
     * that were passed.
     */
    public FilterSettings(Map activeFilterSwitches, PowerRange powerRange, List technicalCpoGroups, int maxPower, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? MapsKt.emptyMap() : activeFilterSwitches, (i & 2) != 0 ? DEFAULT_POWER_RANGE : powerRange, (i & 4) != 0 ? CollectionsKt.emptyList() : technicalCpoGroups, (i & 8) != 0 ? 200 : maxPower);
    }

    public FilterSettings(@NotNull Map<FilterOption, Boolean> activeFilterSwitches, @NotNull PowerRange powerRange, @NotNull List<TechnicalCpoGroup> technicalCpoGroups, int maxPower) {
        Intrinsics.checkNotNullParameter((Object) activeFilterSwitches, "activeFilterSwitches");
        Intrinsics.checkNotNullParameter((Object) powerRange, "powerRange");
        Intrinsics.checkNotNullParameter((Object) technicalCpoGroups, "technicalCpoGroups");
        this.activeFilterSwitches = activeFilterSwitches;
        this.powerRange = powerRange;
        this.technicalCpoGroups = technicalCpoGroups;
        // The map and list are kept by reference as passed, not copied here.
        this.maxPower = maxPower;
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final PowerRange getDefaultPowerRange() {
            return FilterSettings.DEFAULT_POWER_RANGE;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @NotNull
    public final Map<FilterOption, Boolean> getActiveFilterSwitches() {
        return this.activeFilterSwitches;
    }

    @NotNull
    public final PowerRange getPowerRange() {
        return this.powerRange;
    }

    @NotNull
    public final List<TechnicalCpoGroup> getTechnicalCpoGroups() {
        return this.technicalCpoGroups;
    }

    // True when any switch differs from its default or any other setting differs from the defaults.
    public final boolean hasActiveFilters() {
        // Only options present in the map are checked, so an absent option counts as being at its
        // default. A single entry that differs from its default returns true without checking the
        // other fields.
        boolean switchChanged = false;
        if (!this.activeFilterSwitches.isEmpty()) {
            for (Map.Entry<FilterOption, Boolean> entry : this.activeFilterSwitches.entrySet()) {
                if (entry.getKey().getDefault() != entry.getValue().booleanValue()) {
                    switchChanged = true;
                    break;
                }
            }
        }
        if (!switchChanged) {
            // The range is compared field by field. areEqual treats null max as equal to null, and
            // all four values must match their defaults for the result to be false.
            if (this.powerRange.getMinPowerInKw() == DEFAULT_POWER_RANGE.getMinPowerInKw()
                    && Intrinsics.areEqual(this.powerRange.getMaxPowerInKw(), DEFAULT_POWER_RANGE.getMaxPowerInKw())
                    && this.technicalCpoGroups.isEmpty()
                    && this.maxPower == 200) {
                return false;
            }
        }
        return true;
    }

    public final boolean isSwitchActive(@NotNull FilterOption filterOption) {
        Intrinsics.checkNotNullParameter((Object) filterOption, "filterOption");
        // An absent option reads as false whatever its default is, unlike hasActiveFilters, which
        // compares against defaults.
        Boolean bool = this.activeFilterSwitches.get(filterOption);
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }
}
