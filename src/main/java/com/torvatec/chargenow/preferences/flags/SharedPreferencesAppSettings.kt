/*
 * Stores onboarding and dialog flags and one counter in SharedPreferences, each under a fixed
 * string key from PreferenceKey. Getters return a default when the key is absent. Setters write
 * asynchronously through apply, either directly or through the KTX edit block, which also applies
 * by default. reset clears every key the enum lists.
 */
package com.torvatec.chargenow.preferences.flags

import android.content.SharedPreferences
import androidx.core.content.edit

class SharedPreferencesAppSettings(
    private val sharedPreferences: SharedPreferences
) : FlagsStore {

    /**
     * Removes every enum key, including the old privacy key, in a single editor, so each flag
     * falls back to its default on the next read.
     */
    override fun reset() {
        sharedPreferences.edit().apply {
            PreferenceKey.values().forEach { remove(it.key) }
            apply()
        }
    }

    /**
     * Every boolean flag defaults to true, so a fresh install shows each screen, dialog or tooltip
     * until a setter stores false.
     */
    override fun getShowConnectDongleDialog(): Boolean = sharedPreferences.getBoolean(PreferenceKey.SHOW_CONNECT_DONGLE_DIALOG.key, true)
    override fun setShowConnectDongleDialog(value: Boolean) {
            sharedPreferences.edit {
                putBoolean(PreferenceKey.SHOW_CONNECT_DONGLE_DIALOG.key, value)
            }
        }

    override fun getShowWelcomeScreen(): Boolean = sharedPreferences.getBoolean(PreferenceKey.SHOW_WELCOME_SCREEN.key, true)
    override fun setShowWelcomeScreen(value: Boolean) {
            sharedPreferences.edit().putBoolean(PreferenceKey.SHOW_WELCOME_SCREEN.key, value).apply()
        }

    override fun getShowSetupVehicleDialog(): Boolean = sharedPreferences.getBoolean(PreferenceKey.SHOW_SETUP_VEHICLE_DIALOG.key, true)
    override fun setShowSetupVehicleDialog(value: Boolean) {
            sharedPreferences.edit {
                putBoolean(PreferenceKey.SHOW_SETUP_VEHICLE_DIALOG.key, value)
            }
        }

    override fun getShowWaypointTooltip(): Boolean = sharedPreferences.getBoolean(PreferenceKey.SHOW_WAYPOINT_TOOLTIP.key, true)
    override fun setShowWaypointTooltip(value: Boolean) {
            sharedPreferences.edit().putBoolean(PreferenceKey.SHOW_WAYPOINT_TOOLTIP.key, value).apply()
        }

    /**
     * Reading this flag also writes: each call queues a removal. A value stored under the old key
     * is never consulted, so the flag reads true until the new key is set.
     */
    override fun getShowPrivacyScreen(): Boolean {
            // The old privacy key is dropped; only the second key is read
            sharedPreferences.edit().remove(PreferenceKey.SHOW_PRIVACY_SCREEN.key).apply()
            return sharedPreferences.getBoolean(PreferenceKey.SHOW_PRIVACY_SCREEN2.key, true)
        }
    override fun setShowPrivacyScreen(value: Boolean) {
            sharedPreferences.edit().putBoolean(PreferenceKey.SHOW_PRIVACY_SCREEN2.key, value).apply()
        }

    /**
     * Defaults to 0. Nothing here increments it, so callers read, add and write back in two
     * separate calls.
     */
    override fun getAlternativeRouteDialogOpenedCount(): Int = sharedPreferences.getInt(PreferenceKey.ALTERNATIVE_ROUTE_DIALOG_OPENED_COUNT.key, 0)
    override fun setAlternativeRouteDialogOpenedCount(value: Int) {
            sharedPreferences.edit {
                putInt(PreferenceKey.ALTERNATIVE_ROUTE_DIALOG_OPENED_COUNT.key, value)
            }
        }

    override fun getShowWaypointOnboarding(): Boolean = sharedPreferences.getBoolean(PreferenceKey.SHOW_WAYPOINT_ONBOARDING.key, true)
    override fun setShowWaypointOnboarding(value: Boolean) {
            sharedPreferences.edit().putBoolean(PreferenceKey.SHOW_WAYPOINT_ONBOARDING.key, value).apply()
        }

    /**
     * The strings are the stored preference names. Changing one leaves its saved value under the
     * old name, where it is no longer read.
     */
    enum class PreferenceKey(val key: String) {
        SHOW_PRIVACY_SCREEN("showPrivacyScreen"),
        SHOW_PRIVACY_SCREEN2("showPrivacyScreen2"),
        SHOW_WELCOME_SCREEN("showWelcomeScreen"),
        SHOW_WAYPOINT_ONBOARDING("showWaypointOnboarding"),
        SHOW_WAYPOINT_TOOLTIP("showWaypointTooltip"),
        ALTERNATIVE_ROUTE_DIALOG_OPENED_COUNT("alternativeRouteDialogOpenedCount"),
        SHOW_SETUP_VEHICLE_DIALOG("showSetupVehicleDialog"),
        SHOW_CONNECT_DONGLE_DIALOG("showConnectDongleDialog"),
    }
}
