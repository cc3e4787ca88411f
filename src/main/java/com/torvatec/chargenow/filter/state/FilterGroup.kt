/*
 * Sorts filter options into five named groups, each constant carrying its own fixed list, so
 * callers can find which options belong together and how many a group holds.
 */
package com.torvatec.chargenow.filter.state

enum class FilterGroup(val filterOptionsList: List<FilterOption>) {
    FILLING_STATION_TYPES(
        listOf(
            FilterOption.STATION_POOL,
            FilterOption.STATION_GAS,
        ),
    ),
    PLUG_TYPES(
        listOf(
            FilterOption.CCS,
            FilterOption.CHADEMO,
            FilterOption.HOUSEHOLD,
            FilterOption.TYPE_1,
            FilterOption.TYPE_2,
            FilterOption.TYPE_3,
        ),
    ),
    /**
     * Each list keeps its own order: REMOTE comes before RFID here, though FilterOption declares
     * RFID first.
     */
    ACCESS_TYPES(
        listOf(
            FilterOption.REMOTE,
            FilterOption.RFID,
            FilterOption.NO_AUTHENTICATION,
        ),
    ),
    OTHERS(
        listOf(
            FilterOption.ATTACHED,
            FilterOption.FREE_OF_CHARGE,
            FilterOption.INDOOR,
            FilterOption.OPEN_24_HOURS,
        ),
    ),
    AMENITIES(
        listOf(
            FilterOption.AMENITY_RESTAURANT,
            FilterOption.AMENITY_COFFEE,
            FilterOption.AMENITY_OVERNIGHT_STAY,
            FilterOption.AMENITY_CAMPING,
            FilterOption.AMENITY_SHOPPING,
            FilterOption.AMENITY_SIGHTS,
        ),
    );

    /**
     * Returns the size of this group's list, for example 6 for PLUG_TYPES and 2 for
     * FILLING_STATION_TYPES.
     */
    fun getMaxFilterOptions() = this.filterOptionsList.size
}
