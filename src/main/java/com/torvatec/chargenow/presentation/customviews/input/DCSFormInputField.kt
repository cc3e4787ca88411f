/*
 * Extends the base field with a label, plus helper and error messages that share one TextView and
 * one underline view. init inflates the layout, passes its views to initialize, then applies this
 * class's own styleable (label, input type, helper text) and adds a watcher that clears any error
 * on each edit. errorText and helperText decide what clearError shows afterwards. Views are looked
 * up through findCachedView, which stores each findViewById result in a map keyed by view id.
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
import android.widget.TextView
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R

class DCSFormInputField(context: Context, attrs: AttributeSet) : DCSAbstractInputField(context, attrs) {

    private var viewCache: HashMap<Int, View>? = null

    var label: CharSequence
        get() {
            return (findCachedView(ViewIds.input_form_field_label) as TextView).text
        }
        set(value) {
            (findCachedView(ViewIds.input_form_field_label) as TextView).text = value
        }

    /**
     * showHelper stores its text here, and clearError reads it to restore the helper after an
     * error.
     */
    var helperText = ""
    var errorText = ""

    init {
        // Before the view is attached, getRootView returns this view itself, so the layout is
        // inflated into this field.
        LayoutInflater.from(context).inflate(R.layout.dcs_form_input_field, rootView as ViewGroup, true)

        val rootLayoutView = findCachedView(ViewIds.root_layout_view) as LinearLayout
        val editText = findCachedView(ViewIds.input_form_field_edit_text) as EditText
        val clearIcon = findCachedView(ViewIds.input_form_field_clear_icon) as ImageView
        this.initialize(attrs, rootLayoutView, editText, clearIcon)

        // This runs after initialize, so the label, input type and helper text from this styleable
        // are applied on top of the base setup.
        this.applyAttributes(attrs)
        // This watcher runs after the base watcher, so any edit removes a shown error.
        this.setupTextWatcher()
    }

    private fun setupTextWatcher() {
        editText.addTextChangedListener(CallbackTextWatcher {
            clearError()
        })
    }

    // Indices follow the attribute order of the DCSFormInputField styleable:
    // 0 input type, 1 helper text, 2 label
    private fun applyAttributes(attrs: AttributeSet) {
        val attributesArray = context.obtainStyledAttributes(attrs, StyleableIds.DCSFormInputField)

        label = attributesArray.getString(2) ?: ""

        // The EditText's current type is the default, so leaving out the attribute keeps the type
        // from the layout.
        val inputType = attributesArray.getInt(0,
                (findCachedView(ViewIds.input_form_field_edit_text) as EditText).inputType)
        (findCachedView(ViewIds.input_form_field_edit_text) as EditText).inputType = inputType

        showHelper(attributesArray.getString(1) ?: "")

        attributesArray.recycle()
    }

    fun clearError() {
        // Returning early when there is no error keeps ordinary typing from restyling the helper
        // on every keystroke.
        if (errorText.isEmpty()) {
            return
        }

        errorText = ""

        // With no helper, the message view becomes INVISIBLE, which keeps its space, and the line
        // gets the neutral color. Otherwise the stored helper is shown again.
        if (helperText.isEmpty()) {
            val errorTextView = findCachedView(ViewIds.input_form_field_helper) as TextView
            errorTextView.visibility = View.INVISIBLE
            val lineView = findCachedView(ViewIds.input_form_field_line) as View

            val lineViewColor = ResourceHelper.getColor(R.color.ui_light, context)
            lineView.setBackgroundColor(lineViewColor)
        } else {
            showHelper(helperText)
        }
    }

    fun showErrorRes(resId: Int) {
        val error = ResourceHelper.getString(resId, context)
        showError(error)
    }

    fun showError(error: String) {
        // An empty string is ignored, so removing an error has to go through clearError.
        if (error.isEmpty()) {
            return
        }

        errorText = error
        val color = ResourceHelper.getColor(R.color.text_error, context)

        val errorTextView = findCachedView(ViewIds.input_form_field_helper) as TextView
        errorTextView.text = error
        errorTextView.visibility = View.VISIBLE
        errorTextView.setTextColor(color)

        findCachedView(ViewIds.input_form_field_line).setBackgroundColor(color)
    }

    fun showHelper(helperText: String) {
        // An empty string is ignored, so it neither clears a stored helperText nor touches the
        // view.
        if (helperText.isEmpty()) {
            return
        }

        this.helperText = helperText

        val helperTextView = findCachedView(ViewIds.input_form_field_helper) as TextView
        helperTextView.text = helperText
        helperTextView.visibility = View.VISIBLE
        val helperTextColor = ResourceHelper.getColor(R.color.text_primary, context)
        helperTextView.setTextColor(helperTextColor)

        val lineViewColor = ResourceHelper.getColor(R.color.ui_light, context)
        val lineView = findCachedView(ViewIds.input_form_field_line)
        lineView.setBackgroundColor(lineViewColor)
    }

    /**
     * The map is created on first use. An id missing from the layout caches null, and the final !!
     * then throws a NullPointerException.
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
