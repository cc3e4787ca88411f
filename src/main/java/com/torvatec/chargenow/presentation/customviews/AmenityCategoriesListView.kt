/*
 * Shows a fixed row of amenity icons inflated from a layout and makes visible only those that
 * match the given categories. showCategories first hides every icon and then reveals one icon per
 * matching entry. Each call therefore replaces the previous selection rather than adding to it.
 */
package com.torvatec.chargenow.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.data.abrp.AmenityCategory
import com.torvatec.chargenow.R

class AmenityCategoriesListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates with attachToRoot set to true, so the icons become children of this LinearLayout
     * and findViewById on this view can reach them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_amenity_categories_list, this, true)
    }

    private fun hideAllCategories() {
        findViewById<ImageView>(ViewIds.amenity_categories_restaurant).visibility = GONE
        findViewById<ImageView>(ViewIds.amenity_categories_coffee).visibility = GONE
        findViewById<ImageView>(ViewIds.amenity_categories_hotel).visibility = GONE
        findViewById<ImageView>(ViewIds.amenity_categories_camp).visibility = GONE
        findViewById<ImageView>(ViewIds.amenity_categories_shopping).visibility = GONE
        findViewById<ImageView>(ViewIds.amenity_categories_sights).visibility = GONE
    }

    /**
     * Duplicates only set the same icon visible again, and an empty list leaves all six icons
     * hidden. For example, [COFFEE, CAMPING] shows only the coffee and camp icons. Any category
     * outside these six is skipped by the else branch.
     */
    fun showCategories(amenityCategories: List<AmenityCategory>) {
        hideAllCategories()
        for (amenityCategory in amenityCategories) {
            when (amenityCategory) {
                AmenityCategory.RESTAURANT -> findViewById<ImageView>(ViewIds.amenity_categories_restaurant).visibility = VISIBLE
                AmenityCategory.COFFEE -> findViewById<ImageView>(ViewIds.amenity_categories_coffee).visibility = VISIBLE
                AmenityCategory.OVERNIGHT_STAY -> findViewById<ImageView>(ViewIds.amenity_categories_hotel).visibility = VISIBLE
                AmenityCategory.CAMPING -> findViewById<ImageView>(ViewIds.amenity_categories_camp).visibility = VISIBLE
                AmenityCategory.SHOPPING -> findViewById<ImageView>(ViewIds.amenity_categories_shopping).visibility = VISIBLE
                AmenityCategory.SIGHTS -> findViewById<ImageView>(ViewIds.amenity_categories_sights).visibility = VISIBLE
                else -> {}
            }
        }
    }
}
