/*
 * Lists each filter option with a default flag: the two station kinds and the six amenities
 * default to true, and every plug, access and other option defaults to false.
 */
package com.torvatec.chargenow.filter.state

enum class FilterOption(val default: Boolean) {
    STATION_POOL(true),
    STATION_GAS(true),
    CCS(false),
    CHADEMO(false),
    HOUSEHOLD(false),
    TYPE_1(false),
    TYPE_2(false),
    TYPE_3(false),
    RFID(false),
    REMOTE(false),
    NO_AUTHENTICATION(false),
    FREE_OF_CHARGE(false),
    INDOOR(false),
    OPEN_24_HOURS(false),
    RESERVABLE(false),
    ATTACHED(false),
    AMENITY_RESTAURANT(true),
    AMENITY_COFFEE(true),
    AMENITY_OVERNIGHT_STAY(true),
    AMENITY_CAMPING(true),
    AMENITY_SHOPPING(true),
    AMENITY_SIGHTS(true)
}
