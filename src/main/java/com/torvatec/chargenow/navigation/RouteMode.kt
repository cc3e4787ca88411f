/*
 * Enumerates the two route modes, DIRECT and TRIP, as plain constants.
 */
package com.torvatec.chargenow.navigation

enum class RouteMode {
    DIRECT,
    TRIP
}
