package com.torvatec.chargenow.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.R

/**
 * Loading animation class that counts overlapping loading requests.
 *
 */
class CustomLoadingIndicator : LinearLayout {

    /**
     * Below options denote the different ways of changing the loading count.
     */
    enum class LoadingOption {
        LOADING_START, LOADING_DONE, TERMINATE_ALL
    }

    /**
     * loading count denotes the number of overlapped loading animations.
     * everytime it recieves loading request, it will increment loading count.
     */
    private var loadingCount: Int = 0

    /**
     * Only the XML constructor exists, so this view can only be created by inflating a layout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_loading_indicator, this, true)
    }

    /**
     * Handles loading options.
     */
    fun handleOption(option: LoadingOption) {
        when (option) {
            LoadingOption.LOADING_START -> {
                onLoadingStart()
            }
            LoadingOption.LOADING_DONE -> {
                onLoadingDone()
            }
            LoadingOption.TERMINATE_ALL -> {
                clampLoadingCount()
            }
        }
    }

    /**
     * sets the loading count to zero or one and then finishes one loading,
     * so the indicator ends up hidden.
     */
    private fun clampLoadingCount() {
        // Collapsing to 1 lets the following onLoadingDone reach 0 and hide the indicator whatever
        // the count was: 3 becomes 1, then 0. A count of 0 becomes -1 there and is reset to 0.
        loadingCount = if (loadingCount == 0) {
            0
        } else {
            1
        }
        onLoadingDone()
    }

    /**
     * Decreases the loading count under a lock and hides the indicator once it reaches zero.
     */
    private fun onLoadingDone() {
        val localVar: Int = synchronized(this) {
            --loadingCount
        }
        // A done without a matching start would leave the count at -1; resetting it to 0 also
        // hides the indicator below.
        if (localVar < 0) {
            // safeguard
            loadingCount = 0
        }
        // The indicator is hidden only at zero, so it stays up while any overlapping request runs.
        // Two starts and one done leave it visible.
        when (loadingCount) {
            0 -> {
                findViewById<LinearLayout>(ViewIds.view).visibility = View.GONE
            }

            else -> {

            }
        }
    }

    /**
     * whenever loading starts, loading count is increased. If loading count is zero, that means,
     * no loading is currently running. So progress animation should start.
     */
    private fun onLoadingStart() {
        when (loadingCount) {
            0 -> {
                findViewById<LinearLayout>(ViewIds.view).visibility = View.VISIBLE
            }

            else -> {

            }
        }

        // Increasing the count is done under a lock.

        synchronized(this) {
            ++loadingCount
        }
    }
}
