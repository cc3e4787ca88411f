/*
 * A details card for one amenity. It shows the amenity's name, address, category icon and category
 * list, an estimated walk from a charging station, and call and website buttons. setupAmenity
 * fills every part of the card, and the call action goes to the callback set with
 * setCallClickListener. The card starts hidden with alpha 0; animateIn and animateOut fade it over
 * 200 ms.
 */
package com.torvatec.chargenow.presentation.customviews.trip

import android.content.Context
import android.location.Location
import android.net.Uri
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.data.abrp.Amenity
import com.torvatec.chargenow.data.abrp.AmenityCategory
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonQuaternary
import com.torvatec.chargenow.feedback.AnimatorEndListener
import com.torvatec.chargenow.feedback.MapMarkerFactory
import com.torvatec.chargenow.feedback.Snackbars
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils as Formatter
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.AmenityResourcesKt.getAmenityStringId
import com.torvatec.chargenow.R
import com.torvatec.chargenow.presentation.customviews.trip.ViewVisibilityKt.hide
import com.torvatec.chargenow.presentation.customviews.trip.ViewVisibilityKt.show
import kotlin.math.roundToInt

class AmenityDetailsView(
        context: Context,
        attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    /**
     * This stays null until setCallClickListener is called, and until then taps on the call button
     * do nothing.
     */
    private var clickListener: ((phone: String) -> Unit)? = null

    private val formattingUtils: Formatter by lazy { Formatter() }

    init {
        // The view has no parent during init, so rootView resolves to this view and the layout is
        // inflated into it.
        LayoutInflater.from(context).inflate(R.layout.amenity_details_view, rootView as ViewGroup, true)

        findViewById<ConstraintLayout>(ViewIds.root_view).setPadding(0, ResourceHelper.dpToPx(4), 0, 0)

        hideImmediately()
    }

    private fun hideImmediately() {
        visibility = View.GONE
        alpha = 0f
    }

    private fun bindActions(amenity: Amenity) {
        // The listeners capture the amenity given here, and each setupAmenity call replaces them,
        // so a reused card acts on the amenity it shows now.
        findViewById<DCSButtonQuaternary>(ViewIds.amenity_call).setOnClickListener {
            amenity.phone?.let { clickListener?.invoke(it) }
        }
        findViewById<DCSButtonQuaternary>(ViewIds.amenity_website).setOnClickListener {
            amenity.url?.let { url ->
                try {
                    // The website opens in a Custom Tab. Any exception, such as an unparseable URL
                    // or no browser to handle it, becomes an error snackbar instead of a crash.
                    val builder = CustomTabsIntent.Builder().build()
                    builder.launchUrl(context, Uri.parse(url))
                } catch (e: Exception) {
                    Snackbars.Companion.showError(findViewById<ConstraintLayout>(ViewIds.root_view), "Failed to open website")
                }
            }
        }
    }

    private fun bindWalkingDuration(amenity: Amenity, station: PointOfInterest?) {
        if (station == null) {
            findViewById<TextView>(ViewIds.walking_duration).visibility = View.GONE
            return
        }

        findViewById<TextView>(ViewIds.walking_duration).visibility = View.VISIBLE

        // distanceBetween writes the straight-line distance in metres into results[0]. For
        // example, 750 m gives 0.75 / 4.5 × 60 = 10 minutes.
        val results = floatArrayOf(0f)
        Location.distanceBetween(station.position.latitude, station.position.longitude, amenity.lat, amenity.lon, results)
        // walking time in minutes, assuming 4.5 km/h
        val estimatedMinutes = ((results[0] / 1000 / 4.5) * 60).roundToInt()
        // roundToInt rounds 0.5 up, so the "<1" label appears only below half a minute, that is
        // under about 37.5 m. Otherwise the minutes are turned back into seconds for the
        // approximation string.
        findViewById<TextView>(ViewIds.walking_duration).text =
                if (estimatedMinutes < 1) "<${formattingUtils.formatCompactInteger(1)}" else
                    ResourceHelper.getFormattedString(
                            R.string.general_approximation_short,
                            formattingUtils.formatSeconds(estimatedMinutes * 60, FormattingUtils.FormatWidth.NARROW)
                    )
    }

    private fun setAmenityCategory(amenityCategory: AmenityCategory) {
        findViewById<ImageView>(ViewIds.amenity_icon).setImageBitmap(
                MapMarkerFactory.INSTANCE.createCategoryIcon(
                        listOf(amenityCategory),
                        56
                )
        )
    }

    private fun setAmenitySubtitle(subtitle: String) {
        findViewById<TextView>(ViewIds.amenity_subtitle).text = subtitle
    }

    private fun setAmenityTitle(title: String) {
        findViewById<TextView>(ViewIds.amenity_title).text = title
    }

    private fun setupPhoneAndWebsite(amenity: Amenity) {
        // isNullOrBlank already covers null, so hasPhone is true only for a non-blank number.
        val hasPhone = amenity.phone != null && !amenity.phone.isNullOrBlank()
        // The URL must also match Patterns.WEB_URL. A malformed URL therefore hides the website
        // button, even though bindActions still gives that button a listener.
        val hasWebsite = amenity.url != null && !amenity.url.isNullOrBlank() && Patterns.WEB_URL.matcher(amenity.url.toString()).matches()

        val horizontalSeparator: View = findViewById(ViewIds.horizontal_separator)
        val callView: DCSButtonQuaternary = findViewById(ViewIds.amenity_call)
        val verticalSeparator: View = findViewById(ViewIds.vertical_separator)
        val websiteView: DCSButtonQuaternary = findViewById(ViewIds.amenity_website)

        val views = listOf(
                horizontalSeparator, callView, verticalSeparator, websiteView
        )
        // Every button and separator is hidden first so that none stays visible from a previous
        // amenity. The vertical separator shows only when both buttons are visible.
        hide(views)

        if (hasPhone && hasWebsite) {
            show(views)
        } else if (hasPhone) {
            show(listOf(horizontalSeparator, callView))
        } else if (hasWebsite) {
            show(listOf(horizontalSeparator, websiteView))
        }
    }

    fun animateOut() {
        animate().alpha(0.0f)
                .setDuration(200L)
                .setListener(AnimatorEndListener {
                    animate().setListener(null)
                    hideImmediately()
                })
                .start()
    }

    /**
     * This is already true as soon as animateIn runs, and stays true during a fade-out until its
     * end listener sets the view GONE.
     */
    fun isOverlayVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    fun animateIn() {
        visibility = View.VISIBLE
        animate().alpha(1.0f)
                .setDuration(200L)
                .start()
    }

    fun setCallClickListener(clickListener: (String) -> Unit) {
        this.clickListener = clickListener
    }

    /**
     * Setup all views of the Amenity details view.
     */
    fun setupAmenity(amenity: Amenity, station: PointOfInterest?) {
        findViewById<TextView>(ViewIds.search_place).text = amenity.address
        setAmenityTitle(amenity.name)
        bindWalkingDuration(amenity, station)
        setupPhoneAndWebsite(amenity)
        bindActions(amenity)
        // The amenity needs at least one category, because first() throws on an empty list. The 56
        // px icon uses only the first category, while the subtitle lists every category joined by
        // ", ".
        setAmenityCategory(amenity.categories.first())
        setAmenitySubtitle(amenity.categories.joinToString(", ") {
            ResourceHelper.getString(getAmenityStringId(it), context)
        })
    }
}
