/*
 * Builds a grouped selection list in which each make's name is a header row, followed by that
 * make's cars with duplicate model values removed. setData flattens the MakeSpecificCarModels into
 * items and also keeps every car, duplicates included, in brands. The row type comes from the
 * item's class and getModelName(). Tapping a product row hands selectionListener every car in
 * brands with the same model. Tapping a variant row hands it that single car.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carmakeselection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.data.abrp.CarModel
import com.torvatec.chargenow.usercar.MakeSpecificCarModels
import com.torvatec.chargenow.presentation.views.vehicle.carproductselection.CarProductSelectionListener
import com.torvatec.chargenow.R

class CarMakeAdapter(val selectionListener: CarProductSelectionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Make titles (String) each followed by that make's car models
    private var items = mutableListOf<Any>()

    /**
     * Holds every car from every make, without removing duplicates. Product taps filter this list,
     * so setData refreshes it together with items.
     */
    private var brands = listOf<CarModel>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Strings map to 0 (header), CarModels with a non-null getModelName() map to 1 (product), and
     * other CarModels map to 2 (variant). These codes must match the branches in
     * onCreateViewHolder, which throws on anything else.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            item is String -> 0
            item is CarModel && item.getModelName() != null -> 1
            item is CarModel -> 2
            else -> -1
        }
    }

    fun setData(data: List<MakeSpecificCarModels>) {
        val cars = mutableListOf<CarModel>()
        for (carModel in data) {
            cars.addAll(carModel.cars)
        }
        brands = cars
        items.clear()
        for (make in data) {
            items.add(make.make)
            // Deduplication runs per make. For one make whose cars have model values X, X and Y,
            // items gains the make name, then the first X and Y. Brands keeps all three, so a
            // later tap on X yields both X cars.
            items.addAll(make.cars.distinctBy { it.model })
        }
        // Every row is rebound, because items is rebuilt from scratch.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BrandViewHolder -> holder.bindBrand(items[position] as String)
            is ProductViewHolder -> holder.bindProduct(items[position] as CarModel)
            is VariantViewHolder -> holder.bindVariant(items[position] as CarModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> BrandViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.select_car_make_title_list_item, parent, false))
            1 -> ProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.select_product_list_item, parent, false))
            2 -> VariantViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.select_variant_list_item, parent, false))
            else -> throw Exception("")
        }
    }

    inner class BrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindBrand(brand: String) {
            itemView.findViewById<TextView>(ViewIds.brand_title).text = brand
        }
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindProduct(carModel: CarModel) {
            val carModelTitle = carModel.model
            itemView.findViewById<TextView>(ViewIds.product_selection_label).text = carModelTitle
            itemView.setOnClickListener {
                // The filter runs at tap time over the cars of all makes and matches on model
                // equality.
                selectionListener.showVariants(carModelTitle, brands.filter { it.model == carModelTitle })
            }
        }
    }

    inner class VariantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindVariant(carModel: CarModel) {
            itemView.findViewById<TextView>(ViewIds.variant_selection_label).text = carModel.model
            itemView.setOnClickListener {
                selectionListener.onCarModelSelected(carModel)
            }
        }
    }
}
