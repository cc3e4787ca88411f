package com.torvatec.chargenow.data.abrp

/**
 * These instructions tell the planning engine what charging networks you prefer, and how to prioritize
 * them in the calculation of the route.
 */
enum class ChargerPreference(val serializedValue: Int) {
    /**
     * There is no -1 and EXCLUDE is -2, so ordinals never match serializedValue.
     */
    EXCLUDE(-2),
    DONT_CARE(0),
    PREFER(1),
    USE_EXCLUSIVELY(2),
    USE_EXCLUSIVELY_AND_PREFER(3)
}
