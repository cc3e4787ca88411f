/*
 * Implements ChargingSettings by reading and writing Boolean and Float values in an injected
 * SharedPreferences, with each setting stored under the key string of one SettingKey constant.
 * Each getter shares its key with the matching setter, so the getter returns what the setter last
 * wrote, or a fixed default when nothing is stored. The setters use the core-ktx edit extension,
 * which applies changes asynchronously rather than committing them at once.
 */
package com.torvatec.chargenow.preferences

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Settings stored in the shared preferences.
 */
class SharedPrefsSettings(private val sharedPreferences: SharedPreferences) : ChargingSettings {

    /**
     * Enum with all keys for settings.
     */
    enum class SettingKey(val key: String) {
        /**
         * The stored data depends only on each constant's key string, so renaming a constant while
         * keeping its string leaves existing values readable.
         */
        TRIP_PLANNING_ENABLED("TRIP_PLANNING_ENABLED"),
        IN_APP_NAVIGATION_ENABLED("IN_APP_NAVIGATION_ENABLED"),
        ROUTE_SIMULATION_ENABLED("ROUTE_SIMULATION_ENABLED"),
        ROUTE_SIMULATION_SPEED_MULTIPLIER("ROUTE_SIMULATION_SPEED_MULTIPLIER"),
        ROUTE_ALTERNATIVE_CHECK_PERIOD("ROUTE_ALTERNATIVE_CHECK_PERIOD"),
        MIXPANEL_DEBUGGING_ENABLED("MIXPANEL_DEBUGGING_ENABLED")
    }

    /*
     * Setting action functions.
     */

    override fun isLocationSharingEnabled(): Boolean = sharedPreferences.getBoolean(SettingKey.ROUTE_SIMULATION_ENABLED.key, false)

    override fun isAutoChargeEnabled(): Boolean = sharedPreferences.getBoolean(SettingKey.IN_APP_NAVIGATION_ENABLED.key, false)

    override fun isNotificationEnabled(): Boolean = sharedPreferences.getBoolean(SettingKey.TRIP_PLANNING_ENABLED.key, false)

    override fun isDarkModeEnabled(): Boolean = sharedPreferences.getBoolean(SettingKey.MIXPANEL_DEBUGGING_ENABLED.key, false)

    /**
     * Returns 300 until setMinChargeLevel stores a value, and getFloat throws ClassCastException
     * if this key holds a value that is not a Float.
     */
    override fun getMinChargeLevel(): Float = sharedPreferences.getFloat(SettingKey.ROUTE_ALTERNATIVE_CHECK_PERIOD.key, 300F)

    /**
     * Returns 1 when setMaxChargeLevel has not stored anything yet.
     */
    override fun getMaxChargeLevel(): Float = sharedPreferences.getFloat(SettingKey.ROUTE_SIMULATION_SPEED_MULTIPLIER.key, 1F)

    override fun setLocationSharingEnabled(enabled: Boolean) = sharedPreferences.edit { putBoolean(SettingKey.ROUTE_SIMULATION_ENABLED.key, enabled) }

    override fun setAutoChargeEnabled(enabled: Boolean) = sharedPreferences.edit { putBoolean(SettingKey.IN_APP_NAVIGATION_ENABLED.key, enabled) }

    override fun setNotificationEnabled(enabled: Boolean) = sharedPreferences.edit { putBoolean(SettingKey.TRIP_PLANNING_ENABLED.key, enabled) }

    override fun setDarkModeEnabled(enabled: Boolean) = sharedPreferences.edit { putBoolean(SettingKey.MIXPANEL_DEBUGGING_ENABLED.key, enabled) }

    override fun setMinChargeLevel(value: Float) = sharedPreferences.edit { putFloat(SettingKey.ROUTE_ALTERNATIVE_CHECK_PERIOD.key, value) }

    override fun setMaxChargeLevel(value: Float) = sharedPreferences.edit { putFloat(SettingKey.ROUTE_SIMULATION_SPEED_MULTIPLIER.key, value) }

}
