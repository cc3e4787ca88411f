/*
 * Provides the plain field variant. It inflates its layout into itself and passes the root, edit
 * text and clear icon to initialize, with no extra attributes. Views are looked up through a map
 * keyed by id that stores findViewById results.
 */
package com.torvatec.chargenow.presentation.customviews.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.R

class DCSInputField(context: Context, attrs: AttributeSet) : DCSAbstractInputField(context, attrs) {

    private var viewCache: HashMap<Int, View>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.dcs_input_field, rootView as ViewGroup, true)

        val rootLayoutView = findCachedView(ViewIds.root_layout_view) as LinearLayout
        val editText = findCachedView(ViewIds.input_field_edit_text) as EditText
        val clearIcon = findCachedView(ViewIds.input_field_clear_icon) as ImageView
        this.initialize(attrs, rootLayoutView, editText, clearIcon)

    }

    /**
     * The map is created on first use. An id missing from the layout makes the final !! throw.
     */
    fun findCachedView(viewId: Int): View {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        var view = viewCache!!.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            viewCache!!.put(viewId, view)
        }
        return view!!
    }

}
