/*
 * Hosts the screen where the user sets up an amenity break (category, break duration, arrival time
 * and walking distance) and returns the resulting AmenitySearch to the caller. Clicks go to the
 * injected view model. The view model answers with AddAmenityBreakState values on viewStates, and
 * deliverRoute turns each state into a view update, a launch of the walking-distance screen, or
 * finishing with an OK result. The search travels in and out under the same extra key. The state
 * subscription lives only between onResume and onPause, and the two pickers hide the add button
 * while open.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity

import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.data.abrp.AmenityCategory
import com.torvatec.chargenow.trip.planning.AmenitySearch
import com.torvatec.chargenow.extension.IdentityUtils
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonPrimary
import com.torvatec.chargenow.presentation.customviews.input.ArrivalTimePickerView
import com.torvatec.chargenow.presentation.customviews.input.DurationPickerView
import com.torvatec.chargenow.presentation.customviews.settingssection.SettingsTextSectionView
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.presentation.views.filter.FilterGroupItemView
import com.torvatec.chargenow.presentation.views.tripplanner.FilterWalkingDistanceForAmenityBreakActivity
import com.torvatec.chargenow.R

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

import org.threeten.bp.Duration

class AddAmenityBreakActivity : AppCompatActivity() {

    /**
     * Must be injected before loadAmenitySearchFromIntent runs, since every click handler and the
     * state subscription go through it.
     */
    @Inject
    lateinit var viewModel: AddAmenityBreakContract

    @Inject
    lateinit var formattingUtils: FormattingUtils

    /**
     * Holds only the view-state subscription; it is cleared on each pause and refilled on each
     * resume.
     */
    @Inject
    lateinit var subscriptions: CompositeDisposable

    /**
     * Background drawables for the six category markers; highlightCategory puts the inactive one
     * on all of them and the active one on a single marker.
     */
    @DrawableRes
    private val inactiveRadioDrawable = R.drawable.ic_contract_checkbox_inactive
    @DrawableRes
    private val activeRadioDrawable = R.drawable.ic_contract_checkbox_active

    companion object IntentFactory {
        /**
         * Matched in onActivityResult so that only results from the walking-distance screen update
         * the search radius.
         */
        private const val REQUEST_CODE_WALKING_DISTANCE = 200

        /**
         * The search may be null; it is stored under the same key that loadAmenitySearchFromIntent
         * reads and finishWithAmenitySearch writes back.
         */
        fun newIntent(context: Context, amenitySearchParcelable: AmenitySearch?): Intent {
            val intent = Intent(context, AddAmenityBreakActivity::class.java)
            intent.putExtra("AMENITY_SEARCH_KEY", amenitySearchParcelable)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_amenity_break)
        // Injection must come before loadAmenitySearchFromIntent, because reading the lateinit
        // viewModel earlier throws; bindClickListeners follows setContentView so that findViewById
        // finds the layout's views.
        DaggerInjector.getInstance().appComponent.inject(this)
        loadAmenitySearchFromIntent()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Subscribing here rather than in onCreate pairs with the clear in onPause, so states are
        // delivered only while the screen is in the foreground.
        subscribeToViewModel()
        findViewById<ArrivalTimePickerView>(ViewIds.arrival_time_picker_view).setup24HourView()
    }

    override fun onPause() {
        // clear disposes the subscription but leaves the container usable, so the next onResume
        // can add a new one; dispose would make later additions be disposed at once.
        subscriptions.clear()
        super.onPause()
    }

    private fun subscribeToViewModel() {
        // Errors from viewStates go to IgnoreErrorConsumer and are dropped; after an error RxJava
        // ends that subscription, so no further states arrive on it.
        subscriptions.addAll(
            viewModel.viewStates.subscribe(
                Consumer {
                    deliverRoute(it)
                },
                IgnoreErrorConsumer
            )
        )
    }

    /**
     * Sends the search back as RESULT_OK under the input key and closes the screen; it is reached
     * only through the ShowAddAmenityBreak state.
     */
    private fun finishWithAmenitySearch(amenitySearch: AmenitySearch) {
        val data = Intent()
        data.putExtra("AMENITY_SEARCH_KEY", amenitySearch)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun loadAmenitySearchFromIntent() {
        // Null when the caller put no search in the intent; the view model receives it as is.
        val receivedAmenitySearch: AmenitySearch? = intent.getParcelableExtra("AMENITY_SEARCH_KEY")
        viewModel.initialize(receivedAmenitySearch)
    }

    /**
     * Passing the when as an argument makes it an expression; AddAmenityBreakState is a Java
     * class, not sealed, so a state without a branch does nothing.
     */
    private fun deliverRoute(route: AddAmenityBreakState) = IdentityUtils.identity(when (route) {
        is AddAmenityBreakState.ShowAddAmenityBreak -> finishWithAmenitySearch(route.amenitySearch)
        is AddAmenityBreakState.ShowSelectedCategory -> highlightCategory(route.amenityCategory)
        is AddAmenityBreakState.ShowBreakDuration -> showDuration(route.duration)
        is AddAmenityBreakState.ShowArrivalAtTime -> showAtTime(route.hours, route.minutes, route.atTimeText)
        is AddAmenityBreakState.ShowArrivalAfterTime -> showAfterDuration(route.hours, route.minutes, route.afterTimeText)
        is AddAmenityBreakState.ShowWalkingDistance -> showWalkingDistance(route.distanceInMeters)
        is AddAmenityBreakState.EditWalkingDistance -> openWalkingDistanceScreen(route.distanceInMeters)
        else -> Unit
    })

    /**
     * Launched only from the EditWalkingDistance state; the chosen distance comes back through
     * onActivityResult.
     */
    private fun openWalkingDistanceScreen(distanceInMeters: Int) {
        val intent = FilterWalkingDistanceForAmenityBreakActivity.createIntent(this, distanceInMeters)
        startActivityForResult(intent, REQUEST_CODE_WALKING_DISTANCE)
    }

    private fun showWalkingDistance(distanceInMeters: Int) {
        // The distance arrives in meters and is formatted by formattingUtils before display.
        findViewById<FilterGroupItemView>(ViewIds.filter_walking_distance).setFilterGroupSelectionText(formattingUtils.formatDistance(distanceInMeters))
    }

    private fun bindClickListeners() {
        // Each category row only reports the choice; the marker changes only when the view model
        // answers with ShowSelectedCategory.
        findViewById<View>(ViewIds.amenity_restaurant).setOnClickListener { viewModel.onAmenityCategoryChanged(AmenityCategory.RESTAURANT) }
        findViewById<View>(ViewIds.amenity_coffee).setOnClickListener { viewModel.onAmenityCategoryChanged(AmenityCategory.COFFEE) }
        findViewById<View>(ViewIds.amenity_overnight).setOnClickListener { viewModel.onAmenityCategoryChanged(AmenityCategory.OVERNIGHT_STAY) }
        findViewById<View>(ViewIds.amenity_camping).setOnClickListener { viewModel.onAmenityCategoryChanged(AmenityCategory.CAMPING) }
        findViewById<View>(ViewIds.amenity_shopping).setOnClickListener { viewModel.onAmenityCategoryChanged(AmenityCategory.SHOPPING) }
        findViewById<View>(ViewIds.amenity_sights).setOnClickListener { viewModel.onAmenityCategoryChanged(AmenityCategory.SIGHTS) }

        // The toolbar's left button goes through onBackPressed, so it closes an open picker before
        // leaving the screen.
        findViewById<CustomToolbar>(ViewIds.customToolbar).setOnLeftButtonClickListener {
            onBackPressed()
        }
        // This tap does not open the walking-distance screen itself; it calls
        // emitCurrentArrivalTime, and the screen opens only if the view model then emits
        // EditWalkingDistance.
        findViewById<FilterGroupItemView>(ViewIds.filter_walking_distance).setOnClickListener {
            viewModel.emitCurrentArrivalTime()
        }
        findViewById<SettingsTextSectionView>(ViewIds.amenity_break_duration).setOnClickListener {
            // Opening a picker hides the add button; every close, done and back path below makes
            // it visible again.
            findViewById<DurationPickerView>(ViewIds.duration_picker_view).show(findViewById(ViewIds.add_amenity_break_root_view))
            findViewById<DCSButtonPrimary>(ViewIds.add_amenity_button).visibility = View.GONE
        }
        findViewById<SettingsTextSectionView>(ViewIds.amenity_break_arrival).setOnClickListener {
            findViewById<ArrivalTimePickerView>(ViewIds.arrival_time_picker_view).show(findViewById(ViewIds.add_amenity_break_root_view))
            findViewById<DCSButtonPrimary>(ViewIds.add_amenity_button).visibility = View.GONE
        }

        findViewById<DurationPickerView>(ViewIds.duration_picker_view).setOnCloseClickListener {
            findViewById<DurationPickerView>(ViewIds.duration_picker_view).hide(findViewById(ViewIds.add_amenity_break_root_view))
            findViewById<DCSButtonPrimary>(ViewIds.add_amenity_button).visibility = View.VISIBLE
        }
        findViewById<DurationPickerView>(ViewIds.duration_picker_view).setOnDoneClickListener {
            findViewById<DurationPickerView>(ViewIds.duration_picker_view).hide(findViewById(ViewIds.add_amenity_break_root_view))
            findViewById<DCSButtonPrimary>(ViewIds.add_amenity_button).visibility = View.VISIBLE
            // The picker's value is converted to Int for the view model, which answers with
            // ShowBreakDuration to refresh the picker and the summary row.
            viewModel.onBreakDurationChanged(it.toInt())
        }
        findViewById<ArrivalTimePickerView>(ViewIds.arrival_time_picker_view).setOnCloseClickListener {
            findViewById<ArrivalTimePickerView>(ViewIds.arrival_time_picker_view).hide(findViewById(ViewIds.add_amenity_break_root_view))
            findViewById<DCSButtonPrimary>(ViewIds.add_amenity_button).visibility = View.VISIBLE
        }
        findViewById<ArrivalTimePickerView>(ViewIds.arrival_time_picker_view).setOnDoneClickListener { time, mode ->
            findViewById<ArrivalTimePickerView>(ViewIds.arrival_time_picker_view).hide(findViewById(ViewIds.add_amenity_break_root_view))
            findViewById<DCSButtonPrimary>(ViewIds.add_amenity_button).visibility = View.VISIBLE
            // The time goes over as seconds of the day, e.g. 01:30 gives 5400; the boolean is true
            // for AT_TIME and false for any other mode.
            viewModel.onArrivalModeChanged(time.toSecondOfDay(), mode == ArrivalTimePickerView.PickerMode.AT_TIME)
        }
        findViewById<DCSButtonPrimary>(ViewIds.add_amenity_button).setOnClickListener {
            // Saving goes through the view model; the screen closes only once it emits
            // ShowAddAmenityBreak.
            viewModel.saveAmenitySearch()
        }
    }

    /**
     * Differs from showAtTime only in the picker mode; both load hours and minutes into the picker
     * and put the preformatted text in the arrival row.
     */
    private fun showAfterDuration(hours: Int, minutes: Int, afterTimeText: String) {
        findViewById<ArrivalTimePickerView>(ViewIds.arrival_time_picker_view).pickerMode = ArrivalTimePickerView.PickerMode.AFTER_DURATION
        findViewById<ArrivalTimePickerView>(ViewIds.arrival_time_picker_view).setDuration(hours, minutes)
        findViewById<SettingsTextSectionView>(ViewIds.amenity_break_arrival).setOptionalText(afterTimeText)
    }

    private fun showAtTime(hours: Int, minutes: Int, atTimeText: String) {
        findViewById<ArrivalTimePickerView>(ViewIds.arrival_time_picker_view).pickerMode = ArrivalTimePickerView.PickerMode.AT_TIME
        findViewById<ArrivalTimePickerView>(ViewIds.arrival_time_picker_view).setDuration(hours, minutes)
        findViewById<SettingsTextSectionView>(ViewIds.amenity_break_arrival).setOptionalText(atTimeText)
    }

    private fun showDuration(durationInSeconds: Int) {
        val duration = Duration.ofSeconds(durationInSeconds.toLong())
        // Splits the seconds into whole hours and leftover minutes. For example, 5430 seconds
        // gives 1 in days, and 5430 - 3600 = 1830 seconds then gives 30 minutes, so setDuration(1,
        // 30). The leftover 30 seconds are dropped by toMinutes.
        val days = duration.toHours()
        findViewById<DurationPickerView>(ViewIds.duration_picker_view).setDuration(days, duration.minusHours(days).toMinutes())
        findViewById<SettingsTextSectionView>(ViewIds.amenity_break_duration).setOptionalText(formattingUtils.formatSeconds(durationInSeconds, FormattingUtils.FormatWidth.SHORT))
    }

    /**
     * Resetting every marker first keeps exactly one active, e.g. COFFEE after RESTAURANT leaves
     * only the coffee marker set.
     */
    private fun highlightCategory(amenityCategory: AmenityCategory) {
        listOf(
            findViewById<View>(ViewIds.amenity_restaurant_radio),
            findViewById<View>(ViewIds.amenity_coffee_radio),
            findViewById<View>(ViewIds.amenity_overnight_radio),
            findViewById<View>(ViewIds.amenity_camping_radio),
            findViewById<View>(ViewIds.amenity_shopping_radio),
            findViewById<View>(ViewIds.amenity_sights_radio)
        ).forEach {
            it.setBackgroundResource(inactiveRadioDrawable)
        }
        when (amenityCategory) {
            AmenityCategory.RESTAURANT -> findViewById<View>(ViewIds.amenity_restaurant_radio).setBackgroundResource(activeRadioDrawable)
            AmenityCategory.COFFEE -> findViewById<View>(ViewIds.amenity_coffee_radio).setBackgroundResource(activeRadioDrawable)
            AmenityCategory.OVERNIGHT_STAY -> findViewById<View>(ViewIds.amenity_overnight_radio).setBackgroundResource(activeRadioDrawable)
            AmenityCategory.CAMPING -> findViewById<View>(ViewIds.amenity_camping_radio).setBackgroundResource(activeRadioDrawable)
            AmenityCategory.SHOPPING -> findViewById<View>(ViewIds.amenity_shopping_radio).setBackgroundResource(activeRadioDrawable)
            AmenityCategory.SIGHTS -> findViewById<View>(ViewIds.amenity_sights_radio).setBackgroundResource(activeRadioDrawable)
        }
    }

    override fun onBackPressed() {
        // Back first closes an open picker, checking the duration picker before the arrival one;
        // only when neither is visible does it leave the screen.
        if (findViewById<DurationPickerView>(ViewIds.duration_picker_view).visible) {
            findViewById<DurationPickerView>(ViewIds.duration_picker_view).hide(findViewById(ViewIds.add_amenity_break_root_view))
            findViewById<DCSButtonPrimary>(ViewIds.add_amenity_button).visibility = View.VISIBLE
        } else if (findViewById<ArrivalTimePickerView>(ViewIds.arrival_time_picker_view).visible) {
            findViewById<ArrivalTimePickerView>(ViewIds.arrival_time_picker_view).hide(findViewById(ViewIds.add_amenity_break_root_view))
            findViewById<DCSButtonPrimary>(ViewIds.add_amenity_button).visibility = View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored.
        if (requestCode == REQUEST_CODE_WALKING_DISTANCE && resultCode == RESULT_OK) {
            // Bundle.getInt yields 0 when the key is missing, so extras without WALKING_DISTANCE
            // still pass 0 to the view model; only null data or null extras skip the call.
            data?.extras?.getInt("WALKING_DISTANCE")?.let { viewModel.onSearchRadiusChanged(it) }
        }
    }

    /**
     * Serves as the error handler of the view-state subscription; because an error handler is
     * supplied, the throwable is discarded here instead of reaching RxJava's global handler.
     */
    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(ignored: Throwable) {}
    }
}
