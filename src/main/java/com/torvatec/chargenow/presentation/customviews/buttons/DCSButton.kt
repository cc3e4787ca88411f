/*
 * Builds a text-and-icon button by inflating a shared layout into itself and then applying the
 * enabled, text and icon values from XML in the init block. Child views are looked up by id on
 * each access rather than cached, so subclasses can declare their own getters for the same ids.
 * After inflation finishes, onClick is called once, and each subclass overrides it to set its own
 * background and colours. Protected helpers let subclasses switch between the text and container
 * layouts and show or hide the icon.
 */
package com.torvatec.chargenow.presentation.customviews.buttons

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.R
import com.google.android.flexbox.FlexboxLayout

/**
 * Custom dcs button containing text and optional icon.
 * Allows you to apply the following xml attributes:
 * - icon
 * - text
 * - enabled
 */
abstract class DCSButton(context: Context, attrs: AttributeSet): FlexboxLayout(context, attrs), ButtonListener {
   init {
      // The layout is inflated before any attribute is applied, because the apply steps look up
      // its child views; during construction rootView is this view itself, so the children are
      // attached here.
      LayoutInflater.from(context).inflate(R.layout.dcsbutton_view, rootView as ViewGroup, true).also {
         with(context.obtainStyledAttributes(attrs, StyleableIds.DCSButton)) {
            applyEnabled(this)
            applyIcon(this)
            applyText(this)
            // The TypedArray is recycled once read; subclass init blocks obtain their own arrays
            // after this one runs.
            recycle()
         }
      }
   }

   private fun applyEnabled(attributes: TypedArray) {
      // Index 0 of the DCSButton styleable array; the button is enabled when the attribute is
      // absent.
      isEnabled = attributes.getBoolean(0, true)
   }

   private fun applyIcon(attributes: TypedArray) {
      // With no icon attribute, hideIcon hides both the icon and its end-margin spacer, so no gap
      // is left before the text.
      attributes.getDrawable(2)?.let {
         buttonIcon.setImageDrawable(it)
      } ?: hideIcon()
   }

   private fun applyText(attributes: TypedArray) {
      attributes.getString(1).also {
         // A missing text attribute sets the label to an empty string.
         setText(it ?: "")
      }
   }

   private val buttonContainer get() = findViewById<LinearLayout>(ViewIds.button_container)

   private val buttonIcon get() = findViewById<AppCompatImageView>(ViewIds.button_icon)

   private val buttonMarginEnd get() = findViewById<View>(ViewIds.button_margin_end)

   private val buttonText get() = findViewById<TextView>(ViewIds.button_text)

   override fun onFinishInflate() {
      super.onFinishInflate()
      // Applies the subclass style once; this runs after every init block, so flags read from XML
      // by subclasses are already set.
      onClick()
   }

   /**
    * Makes exactly one of the container and the plain text view visible; showContainerLayout does
    * the reverse.
    */
   protected fun showTextLayout() {
      buttonContainer.visibility = GONE
      buttonText.visibility = VISIBLE
   }

   protected fun showContainerLayout() {
      buttonContainer.visibility = VISIBLE
      buttonText.visibility = GONE
   }

   protected fun hideIcon() {
      buttonIcon.visibility = GONE
      buttonMarginEnd.visibility = GONE
   }

   protected fun showIcon() {
      buttonIcon.visibility = VISIBLE
      buttonMarginEnd.visibility = VISIBLE
   }

   fun setIcon(@DrawableRes drawableId: Int) {
      buttonIcon.apply {
         setImageDrawable(ResourceHelper.getDrawable(drawableId, this@DCSButton.context))
         // Setting an icon always makes the icon and its margin visible again, undoing an earlier
         // hideIcon.
         showIcon()
      }
   }

   fun setText(value: CharSequence) { buttonText.text = value }

   /**
    * Resolves the string resource through ResourceHelper and delegates to the CharSequence
    * overload.
    */
   fun setText(@StringRes id: Int) { setText(ResourceHelper.getString(id, context)) }

   val text: CharSequence get() = buttonText.text
}
