/*
 * Shows and edits the user's vehicle: its name, make, model, variant, driving speed, consumption
 * and dongle status. The presenter's state stream drives the screen through dispatchRoute, and
 * user actions call back into the presenter. The subscription lives only from onResume to onPause.
 * A car model chosen in the selection screens comes back through onActivityResult. It is copied
 * into this activity's own intent and then read in onResume, which runs after the result is
 * delivered. createIntentWithCarModel feeds the same path when the screen is first launched.
 */
package com.torvatec.chargenow.presentation.views.vehicle.myvehicle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.torvatec.chargenow.App
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.data.abrp.CarModel
import com.torvatec.chargenow.dongle.connection.ServiceStatus
import com.torvatec.chargenow.feedback.Snackbars
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.VehicleDrawableKt.loadVehicleDrawable
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.presentation.views.vehicle.CarMakeSelectionSource
import com.torvatec.chargenow.presentation.views.vehicle.carmakeselection.CarMakeSelectionActivity
import com.torvatec.chargenow.presentation.views.vehicle.carproductselection.CarProductSelectionActivity
import com.torvatec.chargenow.presentation.views.vehicle.connectdongle.ConnectDongleActivity
import com.torvatec.chargenow.usercar.UserCar

import com.torvatec.chargenow.R

import io.reactivex.rxjava3.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_my_vehicle.*

class MyVehicleActivity : AbstractSettingsActivity() {

    companion object {
        /**
         * One key shared by the launch intent, the selection screens' result data and this
         * activity's own intent.
         */
        private const val CAR_MODEL_KEY = "carModelKey"

        fun createIntent(context: Context): Intent {
            return Intent(context, MyVehicleActivity::class.java)
        }

        /**
         * The model is read on the first resume by loadCarModelFromIntent and passed to the
         * presenter.
         */
        fun createIntentWithCarModel(context: Context, carModel: CarModel): Intent {
            return Intent(context, MyVehicleActivity::class.java).putExtra(CAR_MODEL_KEY, carModel)
        }
    }

    @Inject
    lateinit var formattingUtils: FormattingUtils

    @Inject
    lateinit var viewModel: MyVehiclePresenter

    // Cleared on every pause, so state emissions reach the views only while the activity is
    // resumed.
    @Inject
    lateinit var subscriptions: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first so every injected field is set before the setup calls below use
        // the presenter.
        DaggerInjector.getInstance().appComponent.inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_vehicle)
        initSettingsToolbar()
        setupNameInput()
        setupSaveButton()
        setupDeleteButton()
    }

    override fun onResume() {
        super.onResume()
        // The subscription is in place before the intent's model is passed to the presenter.
        subscribeRoutes()
        loadCarModelFromIntent()
    }

    override fun onPause() {
        // clear disposes the current subscriptions but keeps the container usable for the next
        // onResume; dispose would not.
        subscriptions.clear()
        super.onPause()
    }

    private fun subscribeRoutes() {
        // The empty error handler ignores a failure of the state stream, which ends that
        // subscription until the next resume.
        subscriptions.addAll(viewModel.state.subscribe(::dispatchRoute, {}))
    }

    private fun loadCarModelFromIntent() {
        intent.getParcelableExtra<CarModel>(CAR_MODEL_KEY)?.let {
            // Removing the extra means a model is applied once; a later resume, such as returning
            // from the dongle screen, does not select it again.
            intent.removeExtra(CAR_MODEL_KEY)
            viewModel.selectCarModel(it)
        }
    }

    // Each state maps to exactly one UI action; Idle only disables the save button.
    private fun dispatchRoute(route: MyVehicleState) {
        when (route) {
            is MyVehicleState.Idle -> disableSaveButton()
            is MyVehicleState.ShowUserCar -> bindUserCar(route.currentUserCar, route.savedUserCar)
            is MyVehicleState.LoadedCarModelVariants -> startProductSelection(
                route.product,
                route.variants
            )
            is MyVehicleState.ShowDongleConnectionState -> updateDongleStatus(route.connectionState)
        }
    }

    private fun setupNameInput() {
        my_vehicle_input_name.setTextChangedListener {
            // Each text change goes to the presenter as it happens; nothing is saved until the
            // save button is pressed.
            viewModel.renameCar(it.toString())
        }
    }

    private fun setupSaveButton() {
        my_vehicle_save.setOnClickListener {
            viewModel.saveCurrentCar()

            my_vehicle_input_name.hideKeyboard()
            // Disabling the button before finish stops a second tap from saving again while the
            // screen closes.
            my_vehicle_save.isEnabled = false

            finish()
        }
    }

    private fun setupDeleteButton() {
        my_vehicle_delete.setOnClickListener {
            viewModel.deleteCurrentCar()

            my_vehicle_input_name.hideKeyboard()
            my_vehicle_delete.isEnabled = false

            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // The make, model and variant rows all start their screens with the FROM_EDIT request
            // code, so all those results land here.
            CarMakeSelectionSource.FROM_EDIT.requestCode -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // The selected model is handed over to onResume through this activity's intent
                        data?.let {
                            it.getParcelableExtra<CarModel>(CAR_MODEL_KEY)?.let { carModel ->
                                intent.putExtra(CAR_MODEL_KEY, carModel)
                                it.removeExtra(CAR_MODEL_KEY)
                            }
                        }
                    }
                    Activity.RESULT_CANCELED -> {
                        // A cancelled selection is reported to the user as a generic error.
                        Snackbars.Companion.showErrorRes(my_vehicle_root, R.string.generic_error)
                    }
                }
            }
        }
    }

    private fun startProductSelection(product: String, carModels: List<CarModel>) {
        val source = CarMakeSelectionSource.FROM_EDIT
        startActivityForResult(
            CarProductSelectionActivity.createIntent(this, product, carModels.toTypedArray(), source),
            source.requestCode
        )
    }

    private fun disableSaveButton() {
        my_vehicle_save.isEnabled = false
    }

    private fun updateDongleStatus(connectionState: ServiceStatus) {
        when (connectionState) {
            // Without dongle support, the whole row is hidden and not just its text.
            ServiceStatus.NOT_SUPPORTED -> my_vehicle_edit_dongle.visibility = View.GONE
            ServiceStatus.ACTIVE -> {
                my_vehicle_edit_dongle.setOptionalText(ResourceHelper.getString(R.string.dongle_connection_active))
                my_vehicle_edit_dongle.setSettingsTextOptionalColor(ResourceHelper.getColor(R.color.text_secondary))
            }
            // Both statuses share the inactive label and colour.
            ServiceStatus.INACTIVE, ServiceStatus.NOT_ESTABLISHED -> {
                my_vehicle_edit_dongle.setOptionalText(ResourceHelper.getString(R.string.dongle_connection_inactive))
                my_vehicle_edit_dongle.setSettingsTextOptionalColor(ResourceHelper.getColor(R.color.text_inactive))
            }
        }
    }

    // Example: a new car has no saved copy, so carChanged is true. Save is shown and delete is
    // hidden, and save is enabled only once a custom name is entered. An unchanged saved car shows
    // only delete.
    private fun bindUserCar(currentUserCar: UserCar, savedUserCar: UserCar?) {
        bindCarDetails(currentUserCar)
        val carChanged = isCarChanged(currentUserCar, savedUserCar)
        my_vehicle_save.visibility = if (carChanged) View.VISIBLE else View.GONE
        my_vehicle_save.isEnabled = !currentUserCar.customName.isNullOrEmpty()
        my_vehicle_delete.visibility = if (!carChanged) View.VISIBLE else View.GONE
    }

    // Only name, model and driving speed count as changes; any other field can differ without
    // showing the save button.
    private fun isCarChanged(updatedUserCar: UserCar, savedUserCar: UserCar?): Boolean {
        return savedUserCar == null ||
            updatedUserCar.customName != savedUserCar.customName ||
            updatedUserCar.carModel != savedUserCar.carModel ||
            updatedUserCar.drivingSpeed != savedUserCar.drivingSpeed
    }

    private fun bindCarDetails(userCar: UserCar) {
        val carModel = userCar.carModel
        // A null custom name shows the make and model. Otherwise the field is written only when it
        // differs, so a state that repeats the text already typed leaves the field untouched.
        when (val customName = userCar.customName) {
            null -> my_vehicle_input_name.text = carModel.makeAndModel
            else -> if (customName != my_vehicle_input_name.text.toString()) {
                my_vehicle_input_name.text = customName
            }
        }
        my_vehicle_edit_make.setOptionalText(carModel.manufacturer)
        // The make and model rows both open make selection; the chosen model returns through
        // onActivityResult.
        my_vehicle_edit_make.setOnClickListener {
            val source = CarMakeSelectionSource.FROM_EDIT
            startActivityForResult(
                CarMakeSelectionActivity.createIntent(this, source),
                source.requestCode
            )
        }
        my_vehicle_edit_model.setOptionalText(carModel.model)
        my_vehicle_edit_model.setOnClickListener {
            val source = CarMakeSelectionSource.FROM_EDIT
            startActivityForResult(
                CarMakeSelectionActivity.createIntent(this, source),
                source.requestCode
            )
        }
        // The variant row appears only when the model has a full name, and it is hidden otherwise.
        carModel.fullName?.let {
            my_vehicle_edit_variant.apply {
                setOptionalText(carModel.fullName)
                visibility = View.VISIBLE
            }
            my_vehicle_edit_variant.setOnClickListener {
                // Asks the presenter for the variants of the current model.
                viewModel.selectProduct(carModel.model)
            }
        } ?: run {
            my_vehicle_edit_variant.visibility = View.GONE
        }
        car_image.setImageDrawable(loadVehicleDrawable(userCar, this))
        my_vehicle_edit_dongle.setOnClickListener {
            startActivity(ConnectDongleActivity.createIntent(App.appContext))
        }
        val recommendedMaxSpeed = carModel.recommendedMaxSpeed
        // An unset driving speed falls back to the recommended maximum, so the row and the slider
        // both start at that value.
        val drivingSpeed = userCar.drivingSpeed ?: recommendedMaxSpeed
        my_vehicle_driving_speed.setOptionalText(formattingUtils.formatSpeed(drivingSpeed))
        my_vehicle_driving_speed.setOnClickListener {
            // Both values are passed as whole numbers; toInt truncates, so 112.7 becomes 112.
            driving_speed_slider_view.showSlider(my_vehicle_root, recommendedMaxSpeed.toInt(), drivingSpeed.toInt())
        }
        driving_speed_slider_view.setOnDoneListener {
            viewModel.setBatteryCapacity(it.toDouble())
        }
        my_vehicle_consumption.setOptionalText(ResourceHelper.getFormattedString(
            R.string.car_selection_car_consumption_at_speed,
            formattingUtils.formatEfficiency(carModel.referenceConsumption),
            formattingUtils.formatSpeed(110.0)
        ))
    }

    override fun onBackPressed() {
        // Back first closes an open slider and leaves the screen only on a second press.
        if (driving_speed_slider_view.visible) {
            driving_speed_slider_view.hideSlider()
        } else {
            super.onBackPressed()
        }
    }

}
