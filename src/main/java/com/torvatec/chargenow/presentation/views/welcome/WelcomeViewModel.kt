package com.torvatec.chargenow.presentation.views.welcome

import com.torvatec.chargenow.featureflags.FeatureToggles

/**
 * The welcome screen's choices. Skipping and completing both mark the welcome screen as seen, so
 * the next start opens the map directly (SplashActivity reads the same stored flag).
 */
class WelcomeViewModel(private val announcementService: FeatureToggles) {

    fun onComplete() {
        announcementService.setShowWelcomeScreen(false)
    }

    fun onSkip() {
        announcementService.setShowWelcomeScreen(false)
    }
}
