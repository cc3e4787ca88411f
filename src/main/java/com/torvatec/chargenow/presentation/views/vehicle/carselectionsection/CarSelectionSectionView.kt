/*
 * Shows one of two settings rows: a prompt when no car is chosen, or the chosen car's name, model
 * and image with a dongle connection indicator. On resume it subscribes to the view model's state
 * stream and then calls dismiss; on pause it clears the subscriptions. A user-car state switches
 * which row is visible and then notifies the listener. A connection state only updates the
 * selected-car row's indicator. Child rows are looked up through a cache keyed by view id.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carselectionsection

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.dongle.connection.ServiceStatus
import com.torvatec.chargenow.format.VehicleDrawableKt.loadVehicleDrawable
import com.torvatec.chargenow.presentation.customviews.lifecycleviews.LifeCycleLinearLayout
import com.torvatec.chargenow.presentation.customviews.settingssection.SettingsImageSectionView
import com.torvatec.chargenow.presentation.customviews.settingssection.SettingsTextSectionView
import com.torvatec.chargenow.presentation.views.vehicle.CarMakeSelectionSource
import com.torvatec.chargenow.presentation.views.vehicle.carmakeselection.CarMakeSelectionActivity
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleActivity
import com.torvatec.chargenow.usercar.UserCar
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject

/**
 * Manages a "Car Selection" setting. If there is no car selected, when tapped it will open a [CarMakeSelectionActivity].
 * Otherwise, it displays the selected car information and when tapped it will open the [MyVehicleActivity]
 */
class CarSelectionSectionView(context: Context, attrs: AttributeSet) : LifeCycleLinearLayout(context, attrs) {
    @Inject lateinit var viewModel: CarSelectionSectionContract
    @Inject lateinit var subscriptions: CompositeDisposable
    /**
     * Starts as a no-op listener, so state dispatch can call it safely before a real listener is
     * set.
     */
    private var listener: CarSelectionListener = NoOpCarSelectionListener()
    /**
     * Holds looked-up child views by id. Kotlin's getOrPut treats a stored null as absent, so an
     * id that finds no view is searched again on each call.
     */
    private val viewCache = hashMapOf<Int, View?>()

    init {
        LayoutInflater.from(context).inflate(R.layout.car_selection_section_view, this, true)
        // In the layout editor nothing is injected, so viewModel and subscriptions stay
        // uninitialized and must not be touched there.
        if (!isInEditMode) {
            DaggerInjector.getInstance().appComponent.inject(this)
        }

        // Runs after inflation because it looks up the labels inside the inflated rows.
        applyTypefaceFromAttributes(context, attrs)
    }

    private fun subscribeToViewModel() {
        // Errors are swallowed, so a failing stream ends without a crash and the rows stop
        // updating; a Dismiss state changes nothing here.
        subscriptions.add(viewModel.states().subscribe(
            { state ->
                when (state) {
                    is CarSelectionState.ShowUserCar -> dispatchUserCar(state.userCar)
                    is CarSelectionState.ShowDongleConnectionState -> dispatchConnectionState(state.connectionState)
                    is CarSelectionState.Dismiss -> Unit
                }
            },
            IgnoreErrorConsumer.IGNORE_ERRORS
        ))
    }

    private fun applyTypefaceFromAttributes(context: Context, attrs: AttributeSet) {
        val styledAttributes = context.obtainStyledAttributes(attrs, StyleableIds.CarSelectionSectionView)

        // Index 0 is the first attribute of the styleable; -1 marks it as not set, which keeps the
        // default fonts.
        val textFontId = styledAttributes.getResourceId(0, -1)
        if (textFontId != -1) {
            // Any failure, whether a cast or the font load, leaves both labels on their default
            // typeface; because the catch is inside, recycle below still runs.
            try {
                val label = (getCachedView(ViewIds.content_car_selected) as SettingsImageSectionView).findViewById<View>(ViewIds.label) as TextView
                val noCarSelectedLabel = (getCachedView(ViewIds.content_no_car) as SettingsTextSectionView).findViewById<View>(ViewIds.label) as TextView
                val font = ResourceHelper.getFont(textFontId)
                label.typeface = font
                noCarSelectedLabel.typeface = font
            } catch (ignore: Exception) {
                // Font loading failed, let's keep the default
            }
        }

        styledAttributes.recycle()
    }

    private fun dispatchConnectionState(connectionState: ServiceStatus) {
        val settingsView = getCachedView(ViewIds.content_car_selected) as SettingsImageSectionView
        // Maps the status to three values: null when the dongle is not supported, false when the
        // connection is not established or inactive, and true only when it is active.
        val isConnected = when (connectionState) {
            ServiceStatus.NOT_SUPPORTED -> null
            ServiceStatus.NOT_ESTABLISHED -> false
            ServiceStatus.INACTIVE -> false
            ServiceStatus.ACTIVE -> true
        }

        settingsView.state = isConnected
    }

    /**
     * The listener is called after the rows are updated, on every emission, even when the same car
     * is emitted again.
     */
    private fun dispatchUserCar(userCar: UserCar?) {
        if (userCar != null) {
            setupCarSelectedView(userCar)
            listener.onCarSelected(userCar)
        } else {
            showNoCarView()
            listener.onCarCleared()
        }
    }

    private fun showNoCarView() {
        (getCachedView(ViewIds.content_no_car) as SettingsTextSectionView).setOnClickListener {
            // Requires the view's context to be an Activity; the result comes back under the
            // FROM_SETTINGS request code.
            ActivityCompat.startActivityForResult(
                context as Activity,
                CarMakeSelectionActivity.createIntent(context, CarMakeSelectionSource.FROM_SETTINGS),
                CarMakeSelectionSource.FROM_SETTINGS.requestCode,
                null
            )
        }

        (getCachedView(ViewIds.content_car_selected) as SettingsImageSectionView).visibility = View.GONE
        (getCachedView(ViewIds.content_no_car) as SettingsTextSectionView).visibility = View.VISIBLE
    }

    /**
     * The title falls back to the model name when customName is null or blank, so a name of "  "
     * shows the model name. The model name is always shown as the secondary text.
     */
    private fun setupCarSelectedView(userCar: UserCar) {
        (getCachedView(ViewIds.content_no_car) as SettingsTextSectionView).visibility = View.GONE
        (getCachedView(ViewIds.content_car_selected) as SettingsImageSectionView).visibility = View.VISIBLE

        (getCachedView(ViewIds.content_car_selected) as SettingsImageSectionView).setOnClickListener {
            // Stops state updates before opening the vehicle screen; onResume subscribes again
            // when this view resumes.
            subscriptions.clear()
            ContextCompat.startActivity(context, MyVehicleActivity.createIntent(context), null)
        }

        (getCachedView(ViewIds.content_car_selected) as SettingsImageSectionView).setText(
            if (userCar.customName.isNullOrBlank()) userCar.carModel.name else userCar.customName)
        (getCachedView(ViewIds.content_car_selected) as SettingsImageSectionView).setOptionalText(userCar.carModel.name)
        (getCachedView(ViewIds.content_car_selected) as SettingsImageSectionView).setImage(loadVehicleDrawable(userCar, context))
    }

    override fun onPause() {
        // Clears before calling super, so no state is dispatched once pausing starts.
        subscriptions.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Subscribes first and then calls dismiss, so the fresh subscription is already in place
        // for whatever the view model does on dismiss.
        subscribeToViewModel()
        viewModel.dismiss()
    }

    fun setOnCarSelectionChangedListener(l: CarSelectionListener) {
        listener = l
    }

    /**
     * Looks up the view on the first request and reuses it afterwards; the caller casts the result
     * to the expected row type.
     */
    fun getCachedView(viewId: Int): View? = viewCache.getOrPut(viewId) { this.findViewById(viewId) }

    private class IgnoreErrorConsumer<in T> : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            // Ignore Errors
        }

        companion object {
            /**
             * A single shared instance, passed as the error handler of the state subscription.
             */
            val IGNORE_ERRORS = IgnoreErrorConsumer<Any>()
        }
    }

    /**
     * Receives the car from each non-null user-car state, and onCarCleared when the state holds no
     * car.
     */
    interface CarSelectionListener {
        fun onCarSelected(userCar: UserCar)
        fun onCarCleared()
    }
}
