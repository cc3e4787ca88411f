/*
 * Holds a lookup table from FilterOption ordinals to the case numbers 1 through 22, built once
 * when the class loads. Code that switches over a FilterOption can index the table by ordinal and
 * branch on the number. Each listed option gets a distinct value.
 */
package com.torvatec.chargenow.format;

import com.torvatec.chargenow.filter.state.FilterOption;

// Maps each filter option ordinal to its switch case index.
public final class ConnectorTypeIndexMap {
    /**
     * Sized to the number of FilterOption constants, so every ordinal is a valid index; any
     * constant not assigned in the static block keeps Java's default 0, which matches none of the
     * numbered cases.
     */
    public static final int[] $SwitchMap$com$bmw$chargenow$filter$state$FilterOption = new int[FilterOption.values().length];

    static {
        // Numbers follow the order of these assignments, not enum declaration order:
        // STATION_POOL's slot holds 1 whatever its ordinal is, and CCS's slot holds 3. Reordering
        // or inserting FilterOption constants keeps the table consistent because each slot is
        // found through ordinal() at load time.
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.STATION_POOL.ordinal()] = 1;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.STATION_GAS.ordinal()] = 2;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.CCS.ordinal()] = 3;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.CHADEMO.ordinal()] = 4;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.HOUSEHOLD.ordinal()] = 5;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.TYPE_1.ordinal()] = 6;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.TYPE_2.ordinal()] = 7;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.TYPE_3.ordinal()] = 8;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.RFID.ordinal()] = 9;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.REMOTE.ordinal()] = 10;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.NO_AUTHENTICATION.ordinal()] = 11;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.FREE_OF_CHARGE.ordinal()] = 12;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.INDOOR.ordinal()] = 13;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.OPEN_24_HOURS.ordinal()] = 14;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.RESERVABLE.ordinal()] = 15;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.ATTACHED.ordinal()] = 16;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.AMENITY_RESTAURANT.ordinal()] = 17;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.AMENITY_COFFEE.ordinal()] = 18;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.AMENITY_OVERNIGHT_STAY.ordinal()] = 19;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.AMENITY_CAMPING.ordinal()] = 20;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.AMENITY_SHOPPING.ordinal()] = 21;
        $SwitchMap$com$bmw$chargenow$filter$state$FilterOption[FilterOption.AMENITY_SIGHTS.ordinal()] = 22;
    }
}
