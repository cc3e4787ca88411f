/*
 * Provides a field whose text follows an input mask. After the base initialization it reads its
 * own styleable: it optionally adds an all-caps filter and attaches a redmadrobot inputmask
 * MaskedTextChangedListener built from the mask pattern. Views come from a map keyed by id that
 * stores findViewById results.
 */
package com.torvatec.chargenow.presentation.customviews.input

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.R

class DCSMaskedInputField(context: Context, attrs: AttributeSet) : DCSAbstractInputField(context, attrs) {
    private var viewCache: HashMap<Int, View>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.dcs_masked_input_field, rootView as ViewGroup, true)

        val rootLayoutView = findCachedView(ViewIds.root_layout_view) as LinearLayout
        val editText = findCachedView(ViewIds.input_field_edit_text) as EditText
        val clearIcon = findCachedView(ViewIds.input_field_clear_icon) as ImageView
        this.initialize(attrs, rootLayoutView, editText, clearIcon)

        applyAttributes(attrs)
    }

    // Indices follow the attribute order of the DCSMaskedInputField styleable:
    // 0 all caps, 1 mask
    private fun applyAttributes(attrs: AttributeSet) {
        val attributesArray = context.obtainStyledAttributes(attrs, StyleableIds.DCSMaskedInputField)

        val areCharactersAllCaps =
                attributesArray.getBoolean(0, false)
        if (areCharactersAllCaps) {
            val editText = findCachedView(ViewIds.input_field_edit_text) as EditText
            // Appending keeps any filters the EditText already has, such as a length limit set in
            // the layout.
            editText.filters = editText.filters + InputFilter.AllCaps()
        }

        // A missing mask attribute passes an empty pattern to the listener unchanged.
        val pattern = attributesArray.getString(1) ?: ""

        // The same listener serves as both the text watcher and the focus listener.
        val mtw = com.redmadrobot.inputmask.MaskedTextChangedListener(pattern, findCachedView(ViewIds.input_field_edit_text) as EditText)
        (findCachedView(ViewIds.input_field_edit_text) as EditText).addTextChangedListener(mtw)
        (findCachedView(ViewIds.input_field_edit_text) as EditText).onFocusChangeListener = mtw
        attributesArray.recycle()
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
