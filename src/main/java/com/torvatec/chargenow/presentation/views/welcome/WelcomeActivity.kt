/*
 * Runs the onboarding pager: a ViewPager of pages from SplashNavigator with tab dots, a page
 * transformer that drives the complete button, an auto scroller, and a Lottie animation that
 * changes with the selected page. Paging goes through the NavigationListener callbacks
 * goToNextPage and goToPreviousPage. They only move while the pager's last reported scroll state
 * is idle, and they lock swiping until it becomes idle again. Skip and complete notify the view
 * model, then fade everything out and open the map once the loading text has faded in.
 */
package com.torvatec.chargenow.presentation.views.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.feedback.AnimatorEndListener
import com.torvatec.chargenow.format.LottieAnimationsKt
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonOnboarding
import com.torvatec.chargenow.presentation.views.map.map.MapActivity
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.activity_welcome.*

class WelcomeActivity :
    AppCompatActivity(), WelcomeNavigator.NavigationListener {

    lateinit var viewModel: WelcomeViewModel

    // Despite its name, this holds the last scroll state from onPageScrollStateChanged, where 0 is
    // ViewPager.SCROLL_STATE_IDLE; it is not a page index.
    private var currentPage = 0;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerInjector.getInstance().appComponent.injectWelcomeActivity(this)

        setContentView(R.layout.activity_welcome)
        setupPager()
        bindButtons()
        playIntroAnimation()
    }

    private fun startExitAnimation(){
        // Both buttons are disabled first, so another tap cannot call the view model again and
        // restart the exit.
        findViewById<Button>(R.id.skip_btn).isEnabled = false
        findViewById<DCSButtonOnboarding>(R.id.complete_btn).isEnabled = false
        lottie_animation.cancelAnimation()
        lottie_animation.animate().alpha(0f).duration = 350
        pager.animate().alpha(0f).duration = 350
        tabDots.animate().alpha(0f).duration = 350
        findViewById<Button>(R.id.skip_btn).animate().alpha(0f).duration = 350
        findViewById<DCSButtonOnboarding>(R.id.complete_btn).animate().alpha(0f).duration = 350
        // Only this fade carries the end listener, so the map opens when the loading text is fully
        // shown, 350 ms after the tap.
        findViewById<TextView>(R.id.welcome_loading).animate().alpha(1f).setDuration(350)
            .setListener(AnimatorEndListener { openMap() })
    }

    private fun openMap(){
        startActivity(MapActivity.createIntent(this))
        // Finishing removes the onboarding from the back stack.
        finish()
    }

    private fun setTabDotsHidden(hide: Boolean) {
        val dotsAlpha = if (hide) 0f else 1f
        // Animates only when the alpha differs from the target, so repeated selections on the same
        // side do not restart the fade.
        if (tabDots.alpha != dotsAlpha) {
            tabDots.animate().alpha(dotsAlpha).duration = 350
        }
    }

    private fun bindButtons() {
        findViewById<Button>(R.id.skip_btn).setOnClickListener {
            viewModel.onSkip()
            startExitAnimation()
        }
        findViewById<DCSButtonOnboarding>(R.id.complete_btn).setOnClickListener {
            viewModel.onComplete()
            startExitAnimation()
        }
    }

    private fun playIntroAnimation() {
        LottieAnimationsKt.initAnimation(lottie_animation)
        loadAnimationForIndex(0)
    }


    private fun setupPageListener() {
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                playAnimationForPage(position)
                // Hides the dots on the last page: with 4 pages, position 3 gives 3 + 1 == 4. With
                // no adapter the count is null and the dots stay shown.
                setTabDotsHidden(position+1 == pager.adapter?.count)
            }
            override fun onPageScrollStateChanged(position: Int) {
                currentPage = position
                // Swiping locked by goToNextPage or goToPreviousPage is turned back on once
                // scrolling settles to idle.
                if(position == 0){
                    pager.setSwipingEnabled(true)
                }
            }
        })
    }

    private fun setupPageTransformer(pageTransformer: WelcomePageTransformer) {
        pageTransformer.setTransformListener(object : WelcomePageTransformer.TransformListener{
            override fun onTransform(offset: Float, position: Int) {
                // Uses the transformer's offset as the button alpha and its position as the
                // button's Y in pixels.
                findViewById<DCSButtonOnboarding>(R.id.complete_btn).setAlpha(offset)
                findViewById<DCSButtonOnboarding>(R.id.complete_btn).setY(position.toFloat())
            }

        })
    }

    private fun setupPager() {
        tabDots?.touchables?.forEach { it.isEnabled = false }
        // With autoRefresh true the dots follow the adapter, so setting the adapter afterwards
        // still fills the tabs.
        tabDots.setupWithViewPager(pager, true)
        pager.setAdapter(SplashNavigator(supportFragmentManager))
        val pageTransformer = WelcomePageTransformer()
        pager.setPageTransformer(true, pageTransformer)
        PageAutoScroller(pager, 1200)
        setupPageListener()
        setupPageTransformer(pageTransformer)
    }

    private fun playAnimationForPage(index: Int) {
        // The selected index is loaded only from inside the callback given to playEnd.
        LottieAnimationsKt.playEnd(lottie_animation, { loadAnimationForIndex(index) })
    }

    private fun loadAnimationForIndex(index: Int){
        loadLottieForIndex(index)
    }


    private fun loadLottieForIndex(i: Int) {
        // Indexes 0 to 2 each pick their own folder and raw file; any other index, such as 3,
        // falls back to welcome_4.
        val compositionTask = when (i) {
            0 -> {
                // The image folder is set before the composition loads, so the composition's
                // images resolve from the matching folder.
                lottie_animation.setImageAssetsFolder("lottie/welcome_1")
                LottieCompositionFactory.fromRawRes(this, R.raw.welcome_1)
            }
            1 -> {
                lottie_animation.setImageAssetsFolder("lottie/welcome_2")
                LottieCompositionFactory.fromRawRes(this, R.raw.welcome_2)
            }
            2 -> {
                lottie_animation.setImageAssetsFolder("lottie/welcome_3")
                LottieCompositionFactory.fromRawRes(this, R.raw.welcome_3)
            }
            else -> {
                lottie_animation.setImageAssetsFolder("lottie/welcome_4")
                LottieCompositionFactory.fromRawRes(this, R.raw.welcome_4)
            }
        }
        compositionTask
            .addListener(lottieSuccessListener)
            .addFailureListener(LoadErrorHandler)
    }


    private object LoadErrorHandler: LottieListener<Throwable> {
        override fun onResult(error: Throwable) {}
    }


    private val lottieSuccessListener = object : LottieListener<LottieComposition> {
        override fun onResult(composition: LottieComposition) {
            lottie_animation.setComposition(composition)
            LottieAnimationsKt.playFromStartThenLoop(lottie_animation)
        }
    }


    companion object {
        fun createIntent(context: Context) = Intent(context, WelcomeActivity::class.java)
    }

    override fun goToNextPage() {
        val count = (pager.adapter?.count?.minus(1))
        // On the last page nothing happens, since count is the last index.
        if (pager.currentItem == count) return
        // Only move while the pager is idle.
        if(currentPage == 0 ){
            pager.setSwipingEnabled(false)
            pager.setCurrentItem(pager.currentItem + 1, true)
        }
    }

    override fun goToPreviousPage() {
        // On the first page there is no earlier page to go back to.
        if(pager.currentItem == 0 ) return
        if(currentPage == 0 ){
            pager.setSwipingEnabled(false)
            pager.setCurrentItem(pager.currentItem - 1, true)
        }
    }



}
