/*
 * A favorite list row whose name, address and distance properties read and write the inflated
 * child views directly, so those views are the only store of this state. Edit mode shows a move
 * handle and a checkbox, and checkbox changes reach the caller through setOnCheckedChangeListener.
 * hideDistance turns the distance details off and the distance setter turns them back on.
 */
package com.torvatec.chargenow.presentation.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.R
import com.google.android.material.checkbox.MaterialCheckBox

class FavoriteListItemView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.favorite_filling_station_item, this, true)
    }

    fun setEditMode(enableEditMode: Boolean) {
        if (enableEditMode) {
            findViewById<ImageView>(ViewIds.ic_move).visibility = View.VISIBLE
            findViewById<CheckBox>(ViewIds.favorite_checkbox).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.ic_move).visibility = View.GONE
            findViewById<CheckBox>(ViewIds.favorite_checkbox).visibility = View.GONE
        }
    }

    /**
     * Only the checked flag is forwarded, and a later call replaces the earlier listener.
     */
    fun setOnCheckedChangeListener(onChecked: (Boolean) -> Unit) {
        findViewById<MaterialCheckBox>(ViewIds.favorite_checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
            onChecked(isChecked)
        }
    }

    /**
     * The distance setter makes the separator dot and the beeline icon visible again.
     */
    fun hideDistance() {
        findViewById<TextView>(ViewIds.favorite_distance).visibility = View.GONE
        findViewById<ImageView>(ViewIds.favorite_beeline_icon).visibility = View.GONE
        findViewById<TextView>(ViewIds.favorite_separator_dot).visibility = View.GONE
    }

    /**
     * The getters return the TextView text converted to a String, so any styling spans are
     * dropped.
     */
    var address: String
        get() {
            return findViewById<TextView>(ViewIds.favorite_address).text.toString()
        }
        set(value) {
            findViewById<TextView>(ViewIds.favorite_address).text = value
        }

    /**
     * Setting this changes the checkbox, which also fires the listener from
     * setOnCheckedChangeListener when the state actually changes.
     */
    var checked: Boolean
        get() {
            return findViewById<MaterialCheckBox>(ViewIds.favorite_checkbox).isChecked
        }
        set(value) {
            findViewById<MaterialCheckBox>(ViewIds.favorite_checkbox).isChecked = value
        }

    var distance: String
        get() {
            return findViewById<TextView>(ViewIds.favorite_distance).text.toString()
        }
        set(value) {
            findViewById<TextView>(ViewIds.favorite_separator_dot).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.favorite_beeline_icon).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.favorite_distance).text = value
        }

    var name: String
        get() {
            return findViewById<TextView>(ViewIds.favorite_name).text.toString()
        }
        set(value) {
            findViewById<TextView>(ViewIds.favorite_name).text = value
        }

    /**
     * Reports true only when the name, address, distance and beeline icon are all enabled; the
     * separator dot and the favorite icon are not consulted.
     */
    override fun isEnabled(): Boolean {
        return findViewById<TextView>(ViewIds.favorite_name).isEnabled && findViewById<TextView>(ViewIds.favorite_address).isEnabled &&
                findViewById<TextView>(ViewIds.favorite_distance).isEnabled && findViewById<ImageView>(ViewIds.favorite_beeline_icon).isEnabled
    }

    /**
     * Applies the flag to the text and icon children, and shows the favorite icon's state only
     * through alpha: 1 when enabled, 0.6 when not.
     */
    override fun setEnabled(enable: Boolean) {
        findViewById<TextView>(ViewIds.favorite_name).isEnabled = enable
        findViewById<TextView>(ViewIds.favorite_address).isEnabled = enable
        findViewById<TextView>(ViewIds.favorite_distance).isEnabled = enable
        findViewById<ImageView>(ViewIds.favorite_beeline_icon).isEnabled = enable
        findViewById<TextView>(ViewIds.favorite_separator_dot).isEnabled = enable
        findViewById<ImageView>(ViewIds.favorite_icon).alpha = if (enable) 1F else 0.6F
    }
}
