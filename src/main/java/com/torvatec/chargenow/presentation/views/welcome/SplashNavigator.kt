package com.torvatec.chargenow.presentation.views.welcome

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * The welcome carousel's pages, one for each of the welcome animations.
 */
class SplashNavigator(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = WelcomeNavigator.PAGE_TEXTS.size

    override fun getItem(position: Int): Fragment = WelcomeNavigator.newInstance(position)
}
