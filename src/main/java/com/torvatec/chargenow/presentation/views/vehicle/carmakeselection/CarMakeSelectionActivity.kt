/*
 * Lists car makes from an injected view model and returns the chosen car model in the way set by
 * the opening mode in the intent. onResume subscribes to the view model's states and calls
 * refresh(true) while showing the spinner; onPause clears the subscriptions. A list state fills
 * the adapter and an error state cancels the screen. Picking a make with variants opens
 * CarProductSelectionActivity for a result, keyed by the mode's request code; onActivityResult
 * then passes that screen's outcome back to this screen's caller.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carmakeselection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.data.abrp.CarModel
import com.torvatec.chargenow.usercar.MakeSpecificCarModels
import com.torvatec.chargenow.presentation.customviews.CustomSwipeRefreshLayout
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.presentation.views.vehicle.CarMakeSelectionSource
import com.torvatec.chargenow.presentation.views.vehicle.carproductselection.CarProductSelectionActivity
import com.torvatec.chargenow.presentation.views.vehicle.carproductselection.CarProductSelectionListener
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleActivity
import com.torvatec.chargenow.R
import javax.inject.Inject

class CarMakeSelectionActivity : AbstractSettingsActivity(), CarProductSelectionListener {

    @Inject
    lateinit var viewModel: CarMakeSelectionContract

    /**
     * Cleared rather than disposed in onPause, so the same container can take the new subscription
     * in the next onResume.
     */
    @Inject
    lateinit var subscriptions: io.reactivex.rxjava3.disposables.CompositeDisposable

    private lateinit var brandListAdapter: CarMakeAdapter
    /**
     * Assigned only when the intent has the mode extra; otherwise the reads in
     * openCarProductSelection and onCarModelSelected throw.
     */
    private lateinit var openingMode: CarMakeSelectionSource

    private fun subscribeRoutes() {
        subscriptions.add(
                viewModel.states.subscribe({ handleRoute(it) }, { /* errors are ignored */ }))
    }

    private fun handleRoute(route: CarMakeSelectionState) {
        when (route) {
            is CarMakeSelectionState.CarModelsOfMakeList -> showCarMakes(route.userCarModels)
            is CarMakeSelectionState.CarModelsError -> handleError(route.error)
        }
    }

    private fun showCarMakes(userCarModelList: List<MakeSpecificCarModels>) {
        // Stops the spinner, whether onResume or a swipe started it.
        findViewById<CustomSwipeRefreshLayout>(ViewIds.select_car_make_swipe)
                .setRefreshing(false)

        findViewById<CustomToolbar>(ViewIds.settings_toolbar)
                .setTitle(R.string.car_selection_select_vehicle)
        brandListAdapter.setData(userCarModelList)
    }

    private fun handleError(error: Throwable) {
        // Any error closes the screen with RESULT_CANCELED and a slide-out to the right.
        setResult(Activity.RESULT_CANCELED)
        finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_right)
    }

    private fun openCarProductSelection(product: String, variants: List<CarModel>) {
        val intent = CarProductSelectionActivity.createIntent(this, product, variants.toTypedArray(), openingMode)
        // The request code follows the mode (2 for FROM_SETTINGS, 3 for FROM_EDIT), which is how
        // onActivityResult tells the cases apart.
        startActivityForResult(intent, openingMode.requestCode)
    }

    private fun setupList() {
        brandListAdapter = CarMakeAdapter(this)
        findViewById<RecyclerView>(ViewIds.select_car_make_list)
                .apply {
                    adapter = brandListAdapter
                }

        findViewById<CustomSwipeRefreshLayout>(ViewIds.select_car_make_swipe)
                .setOnRefreshListener { viewModel.refresh(false) }
    }

    override fun onCarModelSelected(carModel: CarModel) {
        // FROM_EDIT returns the model to the caller on the launching intent; FROM_SETTINGS starts
        // MyVehicleActivity with it instead. Both cases close this screen.
        when (openingMode) {
            CarMakeSelectionSource.FROM_EDIT -> {
                intent.putExtra("carModelKey", carModel)
                setResult(Activity.RESULT_OK, intent)
            }
            CarMakeSelectionSource.FROM_SETTINGS -> {
                setResult(Activity.RESULT_OK)
                startActivity(MyVehicleActivity.createIntentWithCarModel(this, carModel))
            }
        }

        finish()
    }

    override fun showVariants(product: String, carModels: List<CarModel>) {
        openCarProductSelection(product, carModels)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Relays the variant screen's choice to this screen's caller. It closes only when the
            // result is OK, data is non-null and the "carModelKey" extra is present; otherwise it
            // stays open.
            CarMakeSelectionSource.FROM_EDIT.requestCode -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val carModel = data
                            .getParcelableExtra<CarModel>("carModelKey")

                    if (carModel != null) {
                        intent.putExtra("carModelKey", carModel)
                        setResult(Activity.RESULT_OK, intent)

                        finish()
                    }
                }
            }
            CarMakeSelectionSource.FROM_SETTINGS.requestCode -> {
                // Only an OK result closes this screen; a cancel leaves the list visible.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back also reports RESULT_OK to the caller, even when no model was chosen.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the fields are set by the time the base class's
        // onCreate runs.
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)

        intent.getSerializableExtra("carSelectionOpeningMode")
                ?.let { openingMode = it as CarMakeSelectionSource }

        setContentView(R.layout.activity_car_make_selection)

        initSettingsToolbar()

        setupList()
    }

    override fun onPause() {
        subscriptions.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Subscribing before refresh means a state emitted in response to the refresh reaches
        // handleRoute.
        subscribeRoutes()

        findViewById<CustomSwipeRefreshLayout>(ViewIds.select_car_make_swipe)
                .setRefreshing(true)
        viewModel.refresh(true)
    }

    companion object {

        /**
         * Stores the mode under the key that onCreate reads.
         */
        fun createIntent(context: Context, openingMode: CarMakeSelectionSource): Intent {
            val intent = Intent(context, CarMakeSelectionActivity::class.java)
            intent.putExtra("carSelectionOpeningMode", openingMode)
            return intent
        }
    }
}
