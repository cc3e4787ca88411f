/*
 * Shows the cars that share one product title and reports the user's pick according to how the
 * screen was opened. createIntent packs the title, the cars as a parcelable array and the opening
 * mode. onCreate reads these back and only then calls setupViews, which sets the toolbar title and
 * fills the VariantSelectionAdapter. The adapter calls back onCarModelSelected, which sets an OK
 * result and closes the screen.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carproductselection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.data.abrp.CarModel
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.presentation.views.vehicle.CarMakeSelectionSource as CarSelectionOpeningMode
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleActivity
import com.torvatec.chargenow.R

import javax.inject.Inject

class CarProductSelectionActivity : AbstractSettingsActivity(), CarProductSelectionListener {

    companion object {
        fun createIntent(context: Context, product: String, equiProductCars: Array<CarModel>, openingMode: CarSelectionOpeningMode): Intent {
            return Intent(context, CarProductSelectionActivity::class.java)
                    .putExtra("productTitle", product)
                    .putExtra("equiProductCars", equiProductCars)
                    .putExtra("carSelectionOpeningMode", openingMode)
        }
    }

    @Inject
    lateinit var presenter: CarProductSelectionPresenter
    private lateinit var llm: LinearLayoutManager
    private lateinit var listAdapter: VariantSelectionAdapter

    private var productTitle = ""
    private var equiProductCars = listOf<CarModel>()
    /**
     * This stays uninitialized when the opening-mode extra is absent, and onCarModelSelected then
     * throws on reading it. Callers therefore need to launch through createIntent.
     */
    private lateinit var openingMode: CarSelectionOpeningMode

    private fun setupViews() {
        llm = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        listAdapter = VariantSelectionAdapter(this)
        val productList = findViewById<RecyclerView>(ViewIds.select_car_product_list)
        productList.layoutManager = llm
        productList.adapter = listAdapter
        val settingsToolbar = findViewById<CustomToolbar>(ViewIds.settings_toolbar)
        settingsToolbar.setTitle(productTitle)
        listAdapter.setItems(equiProductCars)
    }

    override fun onCarModelSelected(carModel: CarModel) {
        // The result carries this activity's own launch intent. For FROM_EDIT the chosen model is
        // added to that same intent object under carModelKey. FROM_SETTINGS opens
        // MyVehicleActivity instead, and any other mode only finishes.
        setResult(Activity.RESULT_OK, intent)
        when (openingMode) {
            CarSelectionOpeningMode.FROM_EDIT -> intent.putExtra("carModelKey", carModel)
            CarSelectionOpeningMode.FROM_SETTINGS -> startActivity(MyVehicleActivity.createIntentWithCarModel(this, carModel))
            else -> {}
        }
        finish()
    }

    override fun onBackPressed() {
        // Backing out still reports RESULT_OK, but with no data. A caller must therefore look for
        // carModelKey rather than rely on the result code alone.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_product_selection)
        initSettingsToolbar()
        if (intent.hasExtra("productTitle")) {
            intent.extras?.getString("productTitle")?.let { productTitle = it }
        }
        if (intent.hasExtra("equiProductCars")) {
            intent.getParcelableArrayExtra("equiProductCars")?.let {
                // Each element is cast to CarModel, and an element of any other type makes the
                // cast throw.
                equiProductCars = it.map { it as CarModel }
            }
        }
        intent.getSerializableExtra("carSelectionOpeningMode")?.let { openingMode = it as CarSelectionOpeningMode }

        // This must come after the extras are read, since it uses productTitle and
        // equiProductCars.
        setupViews()
    }

    override fun showVariants(product: String, carModels: List<CarModel>) {
        // Nothing to do on this screen
    }
}
