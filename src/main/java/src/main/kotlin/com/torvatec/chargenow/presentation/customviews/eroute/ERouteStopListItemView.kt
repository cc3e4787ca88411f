package com.torvatec.chargenow.presentation.customviews.eroute

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.presentation.customviews.DurationDistanceItem
import com.torvatec.chargenow.R

/**
 * This view is used to show the infos of a stop:
 * name, address, icon, duration and distance.
 *
 */
class ERouteStopListItemView : LinearLayout {

    // region Public methods
    /**
     * Inflates the view.
     *
     */
    constructor(context: Context) : this(context, null)

    /**
     * Inflates the view.
     *
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Inflates the view.
     *
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        // Attaching to this layout makes the stop views children of this item.
        LayoutInflater.from(context).inflate(R.layout.e_route_stop_item, this, true)
    }

    /**
     * The state is derived from the name and address views, not stored; it is true only when both
     * are enabled.
     */
    override fun isEnabled(): Boolean {
        val nameView = findViewById<TextView>(ViewIds.stop_name)
        val addressView = findViewById<TextView>(ViewIds.stop_address)

        return (nameView.isEnabled && addressView.isEnabled)
    }

    /**
     * super.setEnabled is not called, so the layout's own enabled flag is left unchanged.
     */
    override fun setEnabled(enabled: Boolean) {
        findViewById<TextView>(ViewIds.stop_name)?.isEnabled = enabled
        findViewById<TextView>(ViewIds.stop_address)?.isEnabled = enabled

        // The icon is not disabled; it is dimmed to 60% opacity instead.
        findViewById<ImageView>(ViewIds.stop_icon).alpha = if (enabled) 1.0f else 0.6f
    }

    /**
     * Gets the address.
     */
    fun getAddress() = findViewById<TextView>(ViewIds.stop_address)?.text.toString()

    /**
     * Gets the name.
     */
    fun getName() = findViewById<TextView>(ViewIds.stop_name)?.text.toString()

    /**
     * Sets the address.
     */
    fun setAddress(value: String) {
        findViewById<TextView>(ViewIds.stop_address)?.text = value
    }

    /**
     * Sets the data.
     *
     * @param durationText the duration in a readable format.
     * @param distanceText the distance in a readable format.
     */
    fun setDurationDistance(durationText: String, distanceText: String) {
        findViewById<DurationDistanceItem>(ViewIds.stop_duration_distance)?.setData(durationText, distanceText)
    }

    /**
     * Sets the icon.
     */
    fun setIcon(bitmap: Bitmap) {
        findViewById<ImageView>(ViewIds.stop_icon)?.setImageBitmap(bitmap)
    }

    /**
     * Sets the name.
     */
    fun setName(value: String) {
        findViewById<TextView>(ViewIds.stop_name)?.text = value
    }
    // endregion
}
