/*
 * Lets the user pick a walking distance on a slider and hands it back to the caller as an activity
 * result. The caller builds the launch intent with createIntent, and the same WALKING_DISTANCE key
 * carries the starting value in and the chosen value back out when the user presses back or the
 * toolbar's left button.
 */
package com.torvatec.chargenow.presentation.views.tripplanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.presentation.customviews.input.WalkingDistanceSlider
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.R

class FilterWalkingDistanceForAmenityBreakActivity : AppCompatActivity() {

    companion object factory {

        fun createIntent(context: Context, walkingDistance: Int): Intent {
            val intent = Intent(context, FilterWalkingDistanceForAmenityBreakActivity::class.java)
            intent.putExtra("WALKING_DISTANCE", walkingDistance)
            return intent
        }
    }

    override fun onBackPressed() {
        val slider = findViewById<WalkingDistanceSlider>(ViewIds.filter_walking_distance_slider)
        // The result must be set before super.onBackPressed finishes the activity, or it will not
        // reach the caller.
        val intent = Intent()
        intent.putExtra("WALKING_DISTANCE", slider.getSliderValue())
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_walking_distance)
        val slider = findViewById<WalkingDistanceSlider>(ViewIds.filter_walking_distance_slider)
        // Without any extras the slider starts at 200; if extras exist but lack the key,
        // Bundle.getInt yields 0 instead.
        slider.setSliderValue(intent.extras?.getInt("WALKING_DISTANCE") ?: 200)

        val toolbar : CustomToolbar = findViewById(ViewIds.filter_toolbar)
        // Goes through onBackPressed so closing from the toolbar also returns the slider value.
        toolbar.setOnLeftButtonClickListener{
            onBackPressed()
        }
    }
}
