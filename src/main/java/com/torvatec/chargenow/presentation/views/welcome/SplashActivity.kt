/*
 * Entry screen that, once injected, starts a single authentication check and then opens either the
 * welcome flow or the map, depending on FeatureToggles.shouldShowWelcomeScreen. It finishes itself
 * right away. The authentication result goes to handler objects, and the navigation choice does
 * not depend on the value they receive.
 */
package com.torvatec.chargenow.presentation.views.welcome

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.featureflags.FeatureToggles
import com.torvatec.chargenow.presentation.views.map.map.MapActivity
import com.torvatec.chargenow.user.UserAuthenticator
import io.reactivex.rxjava3.functions.Consumer

class SplashActivity : AppCompatActivity() {

    lateinit var userAuthService: UserAuthenticator

    lateinit var analyticsService: AnalyticsService

    lateinit var announcementService: FeatureToggles

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before the calls below, which all read the lateinit services.
        DaggerInjector.getInstance().appComponent.injectSplashActivity(this)

        logAnalyticsStatus()

        checkAuthentication()

        if (isAnnouncementEnabled()) {
            startActivity(WelcomeActivity.createIntent(this))
        } else {
            startActivity(MapActivity.createIntent(this))
        }
        // The splash does not stay below the screen it opens.
        finish()
    }


    private fun logAnalyticsStatus() {
        StringBuilder().apply {
            append("Analytics service enabled: ")
            append(analyticsService.isEnabled())
        }.toString()
    }

    private fun checkAuthentication() {
        // take(1) ends the subscription after the first emitted value, so later authentication
        // changes reach no handler; the returned Disposable is not kept.
        userAuthService.isAuthenticated()
            .take(1L)
            .subscribe(AuthSuccessHandler,
                AuthErrorHandler)
    }

    private fun isAnnouncementEnabled():Boolean {
        return announcementService.shouldShowWelcomeScreen()
    }

    private object AuthSuccessHandler : Consumer<Boolean> {
        override fun accept(authenticated: Boolean) {

        }
    }

    @Suppress("EmptyFunctionBlock")
    private object AuthErrorHandler : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            // Authentication errors are ignored.
        }
    }

}
