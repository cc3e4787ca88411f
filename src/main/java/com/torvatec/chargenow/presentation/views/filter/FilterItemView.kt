/*
 * Checkable filter row with an optional icon, a label, a checkbox and a separator, set up from XML
 * attributes. Tapping the row flips the checkbox. Any listener passed to
 * setOnCheckedChangeListener hears both these toggles and changes made through checkBoxChecked.
 */
package com.torvatec.chargenow.presentation.views.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R
import com.google.android.material.checkbox.MaterialCheckBox

class FilterItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.filter_item_view, this, true)

        // attribute indices of the FilterItemView styleable
        context.obtainStyledAttributes(attrs, StyleableIds.FilterItemView).apply {
            // Attributes are read by raw index; the icon keeps its layout visibility unless a
            // drawable is given.
            getDrawable(1)?.let {
                findViewById<ImageView>(ViewIds.filter_ic).apply {
                    visibility = View.VISIBLE
                    setImageDrawable(it)
                }
            }
            getString(2)?.let {
                findViewById<TextView>(ViewIds.filter_text).apply { text = it }
            }
            findViewById<MaterialCheckBox>(ViewIds.filter_checkbox).isChecked =
                getBoolean(0, false)

            recycle()
        }

        background = ResourceHelper.getDrawable(R.drawable.background_ripple_white, context)
        // At construction the view has no parent yet, so rootView is this view itself and the
        // toggle listener is set on the row.
        rootView.setOnClickListener {
            findViewById<MaterialCheckBox>(ViewIds.filter_checkbox).isChecked =
                !findViewById<MaterialCheckBox>(ViewIds.filter_checkbox).isChecked
        }
    }

    var text: CharSequence
        get() = findViewById<TextView>(ViewIds.filter_text).text
        set(value) {
            findViewById<TextView>(ViewIds.filter_text).text = value
        }

    /**
     * Reads false when no checkbox is found; the setter then does nothing.
     */
    var checkBoxChecked: Boolean
        get() = findViewById<MaterialCheckBox>(ViewIds.filter_checkbox)?.isChecked == true
        set(value) {
            findViewById<MaterialCheckBox>(ViewIds.filter_checkbox)?.isChecked = value
        }

    /**
     * Only the checkbox follows the row's enabled state; the label and icon are left as they are.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<MaterialCheckBox>(ViewIds.filter_checkbox).isEnabled = enabled
    }

    /**
     * Passing null removes the listener; the listener receives the checkbox, not this row, as its
     * button.
     */
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        findViewById<MaterialCheckBox>(ViewIds.filter_checkbox)?.setOnCheckedChangeListener(
            listener
        )
    }

    fun setSeparatorVisible(value: Boolean) {
        findViewById<View>(ViewIds.separator).visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Takes a colour resource id, resolved with this row's context.
     */
    fun setTextColor(colorId: Int) {
        findViewById<TextView>(ViewIds.filter_text).apply {
            setTextColor(ResourceHelper.getColor(colorId, this@FilterItemView.context))
        }
    }
}
