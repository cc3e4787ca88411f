/*
 * Combines an EditText, a clear icon and a background view, all supplied by a subclass, into one
 * input control with text, hint, an editable state and callbacks. A subclass inflates its own
 * layout and must call initialize before anything touches the lateinit views. initialize reads the
 * shared styleable attributes, then wires the clear-click, text-watcher, editor-action and focus
 * listeners onto the EditText. Every text change passes through the watcher, which recomputes
 * clear-icon visibility and forwards the text to textChangedListener. The Done key hides the
 * keyboard and calls keyboardDoneListener.
 */
package com.torvatec.chargenow.presentation.customviews.input

import android.content.Context
import android.content.res.TypedArray
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R

abstract class DCSAbstractInputField(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private lateinit var rootLayoutView: View
    protected lateinit var editText: EditText
    private lateinit var clearIcon: ImageView

    private var textChangedListener: ((CharSequence) -> Unit)? = null
    var keyboardDoneListener: (() -> Unit)? = null
    private var focusListener: ((Boolean) -> Unit)? = null

    // Callers set the listeners in setter form.
    fun setTextChangedListener(listener: ((CharSequence) -> Unit)?) { textChangedListener = listener }
    fun setFocusListener(listener: ((Boolean) -> Unit)?) { focusListener = listener }

    var enableClearButton = true
    /**
     * Holds the EditText's input type as captured in initialize, so the editable setter can
     * restore it after switching to TYPE_NULL.
     */
    private var inputType = InputType.TYPE_CLASS_TEXT

    protected open val clearIconVisibility: Int
        get() {
            // All three conditions must hold: an editable, enabled field holding "ab" gives
            // VISIBLE, and the same field with empty text gives GONE.
            return if (enableClearButton && editable && text.isNotEmpty()) {
                VISIBLE
            } else {
                GONE
            }
        }

    /**
     * The setter reads the lateinit views, so assigning it before initialize throws. The default
     * of true does not run the setter, so the views keep their layout styling until the first
     * assignment.
     */
    var editable = true
        set(value) {
            field = value
            if (value) {
                rootLayoutView.background = ResourceHelper.getDrawable(R.drawable.input_field_background)
                editText.inputType = inputType
                editText.setTextColor(ResourceHelper.getColor(R.color.text_primary))
                clearIcon.visibility = clearIconVisibility
            } else {
                rootLayoutView.setBackgroundColor(ResourceHelper.getColor(R.color.button_disabled_background))
                // TYPE_NULL stops the keyboard from editing the text, and inputType keeps the type
                // to restore later.
                editText.inputType = InputType.TYPE_NULL
                editText.setTextColor(ResourceHelper.getColor(R.color.text_inactive))
                clearIcon.visibility = GONE
            }
        }

    var text: CharSequence
        set(value) {
            editText.setText(value)
        }
        get() {
            return editText.text
        }

    var hint: CharSequence
        set(value) {
            editText.hint = value
        }

        get() {
            return editText.hint
        }

    // Indices follow the attribute order of the DCSAbstractInputField styleable:
    // 0 gravity, 1 text, 2 hint, 3 enable clear button, 4 show keyboard
    private fun applyAttributes(attributes: TypedArray) {
        // The text watchers are added only after applyAttributes, so this initial text neither
        // fires textChangedListener nor updates the clear icon.
        text = attributes.getString(1) ?: ""
        hint = attributes.getString(2) ?: ""
        editText.gravity = attributes.getInteger(0, Gravity.START)

        enableClearButton = attributes.getBoolean(3, true)

        // showKeyboard only posts a delayed request, so it works even though the view is still
        // being constructed.
        if (attributes.getBoolean(4, false)) {
            showKeyboard()
        }
    }

    private fun setupClearIcon() {
        clearIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                clearText()
                showKeyboard()
            }
        })
    }

    private fun setupEditorAction() {
        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only Done is consumed. Returning false for other actions leaves them to the
                // EditText's default handling.
                return if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard()
                    keyboardDoneListener?.invoke()
                    true
                } else {
                    false
                }
            }
        })
    }

    private fun setupFocusListener() {
        editText.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                focusListener?.invoke(hasFocus)
            }
        })
    }

    private fun setupTextWatcher() {
        // addTextChangedListener adds rather than replaces, so watchers that subclasses add later
        // run alongside this one.
        editText.addTextChangedListener(CallbackTextWatcher { text ->
            clearIcon.visibility = clearIconVisibility
            textChangedListener?.invoke(text)
        })
    }

    fun hideKeyboard() {
        try {
            // Focus is cleared before the soft keyboard is hidden. Any exception here is
            // swallowed.
            editText.clearFocus()
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (ex: Exception) {
        }
    }

    fun clearText() {
        text = ""
        // The watcher hides the icon for empty text anyway, and this also hides it directly.
        clearIcon.visibility = GONE
    }

    fun showKeyboard() {
        try {
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The focus request and the keyboard request run 250 ms later. The try only covers the
            // service lookup and the posting, not exceptions raised inside the Runnable.
            editText.postDelayed(Runnable {
                editText.requestFocus()
                imm.showSoftInput(editText, 0)
            }, 250)
        } catch (ex: Exception) {
        }
    }

    /**
     * The order matters: the views are assigned first, the input type is captured before the
     * attributes can change anything, and the listeners are attached after the initial text is
     * set.
     */
    fun initialize(attrs: AttributeSet, rootView: View, editText: EditText, clearIcon: ImageView) {
        this.rootLayoutView = rootView
        this.editText = editText
        this.clearIcon = clearIcon

        inputType = editText.inputType

        val attributes = getContext().obtainStyledAttributes(attrs, StyleableIds.DCSAbstractInputField)

        applyAttributes(attributes)
        setupClearIcon()
        setupTextWatcher()
        setupEditorAction()
        setupFocusListener()

        attributes.recycle()
    }
}
