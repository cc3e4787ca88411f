/*
 * Receives the broadcast a chooser sends after the user picks an app, and reports that pick to
 * analytics. The sender stores the navigation type as a string extra under navigationTypeKey;
 * without it the pick counts as DIRECT. On each broadcast the receiver injects its
 * AnalyticsService, maps the chosen package to an analytics label and tracks either a navigation
 * event or a route-export event, depending on the type.
 */
package com.torvatec.chargenow.presentation.utils.applauncher

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.analytics.AnalyticsEvent
import com.torvatec.chargenow.analytics.AnalyticsService
import javax.inject.Inject

/**
 * Reports the app picked in a chooser to analytics.
 */
class AppChooserReceiver : BroadcastReceiver() {

    enum class NavigationType {
        DIRECT,
        E_ROUTE;

        companion object {
            /**
             * The enum name is stored under this key and restored with valueOf, which throws for a
             * name that is not an enum constant.
             */
            const val navigationTypeKey = "NAVIGATION_TYPE"
        }
    }

    /**
     * Set by the inject call at the start of onReceive; as a lateinit property, reading it before
     * then throws.
     */
    @Inject
    lateinit var analyticsService: AnalyticsService

    /**
     * Four package names map to fixed labels, and any other package name is reported unchanged.
     */
    private fun toAnalyticsName(packageName: String): String {
        return when (packageName) {
            "com.waze" -> "waze"
            "com.google.android.apps.maps" -> "google_maps"
            "com.here.app.maps" -> "here_maps"
            "com.digitalchargingsolutions.kia" -> "in_app_navigation"
            else -> packageName
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        DaggerInjector.getInstance().appComponent.inject(this)
        // With no extras nothing is tracked. The cast does not accept null, so the chosen
        // component must be present.
        val extras = intent.extras ?: return
        val selectedPackage = extras[Intent.EXTRA_CHOSEN_COMPONENT] as ComponentName
        val selectedPackageName: String = selectedPackage.packageName

        val navigationTypeName = extras.getString(AppChooserReceiver.NavigationType.navigationTypeKey, AppChooserReceiver.NavigationType.DIRECT.name)
        val navigationType = AppChooserReceiver.NavigationType.valueOf(navigationTypeName)
        val analyticsChooserName: String = toAnalyticsName(selectedPackageName)
        when(navigationType) {
            AppChooserReceiver.NavigationType.DIRECT -> analyticsService.trackEvent(AnalyticsEvent.ClickOnNavigationEvent(analyticsChooserName))
            AppChooserReceiver.NavigationType.E_ROUTE -> analyticsService.trackEvent(AnalyticsEvent.ClickOnExportRouteEvent(analyticsChooserName))
        }
    }
}
