/*
 * Enumerates the four route preference constants, with no extra data or behavior.
 */
package com.torvatec.chargenow.navigation

enum class RoutePreference {
    FASTEST,
    SHORTEST,
    ALTERNATIVE,
    SHORTFAST
}
