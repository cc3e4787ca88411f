/*
 * Compound view that shows a name above an address from its own inflated layout, with both values
 * settable from XML attributes or in code. Each setter stores the value and writes it straight to
 * its text view.
 */
package com.torvatec.chargenow.presentation.views.eroute

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.name_address_view.view.*

class NameAddressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var name: String = ""
        set(value) {
            field = value
            // Property initializers assign the backing field directly, so this setter first runs
            // from init, after inflation has created na_name.
            na_name.text = value
        }

    var address: String = ""
        set(value) {
            field = value
            na_address.text = value
        }

    init {
        // The layout is inflated into this view before the attributes are applied, because the
        // setters need its text views.
        LayoutInflater.from(context).inflate(R.layout.name_address_view, this, true)
        val styledAttributes: TypedArray = context.obtainStyledAttributes(attrs, StyleableIds.NameAddressView)
        // styleable indices: 1 = name, 0 = address
        name = styledAttributes.getString(1) ?: ""
        // A missing attribute becomes an empty string, so the text view is cleared rather than
        // left with layout text.
        address = styledAttributes.getString(0) ?: ""
        // Returns the TypedArray for reuse; it must not be read after this.
        styledAttributes.recycle()
    }
}
