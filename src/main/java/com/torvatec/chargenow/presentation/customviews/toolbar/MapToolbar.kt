/*
 * Inflates the map toolbar layout into this LinearLayout and routes clicks on its six items
 * (search, POI list, QR, more, favorites, trip) to a single MapToolbarListener. Each item gets its
 * own small OnClickListener that forwards to one listener method. The listener is null when a
 * constructor runs, so binding there does nothing. Clicks reach the listener only after
 * setOnMapToolBarClickedListener stores it and binds again. Setting a new listener rebinds all six
 * items, replacing the earlier forwarders.
 */
package com.torvatec.chargenow.presentation.customviews.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.R

/**
 * Custom toolbar for the map screen.
 */
class MapToolbar : LinearLayout {

    /**
     * Null until setOnMapToolBarClickedListener is called; bindListeners reads it and skips all
     * binding while it is null.
     */
    private var listener : MapToolbarListener? = null

    constructor(context: Context) : super(context) {
        // Passing this as root attaches the inflated views to this layout, so the findViewById
        // calls in bindListeners and setAdvancedRoutePlanningSupport search them.
        LayoutInflater.from(context).inflate(R.layout.map_toolbar, this)

        bindListeners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.map_toolbar, this)
        bindListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.map_toolbar, this)
        bindListeners()
    }

    private fun bindListeners() {
        // Each forwarder captures the non-null listener at this moment, so a later change of the
        // field takes effect only through another bindListeners call.
        listener?.let { listener ->
            findViewById<LinearLayout>(ViewIds.search).setOnClickListener(SearchClickListener(listener))

            findViewById<LinearLayout>(ViewIds.list_poi).setOnClickListener(ListPoiClickListener(listener))

            findViewById<LinearLayout>(ViewIds.map_qr).setOnClickListener(MapQrClickListener(listener))

            findViewById<LinearLayout>(ViewIds.more).setOnClickListener(MoreClickListener(listener))

            findViewById<LinearLayout>(ViewIds.favorites).setOnClickListener(FavoritesClickListener(listener))

            findViewById<LinearLayout>(ViewIds.trip).setOnClickListener(TripClickListener(listener))
        }
    }

    fun setAdvancedRoutePlanningSupport(supportsAdvancedRoutePlanning: Boolean) {
        // Only true changes anything: the trip item is shown and the QR item hidden. False leaves
        // both as the layout or an earlier call set them, so it does not undo a previous true.
        if (supportsAdvancedRoutePlanning) {
            findViewById<LinearLayout>(ViewIds.trip).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.map_qr).visibility = View.GONE
        }
    }

    fun setOnMapToolBarClickedListener(onMapToolBarClickedListener: MapToolbarListener) {
        // Stored before binding, because bindListeners reads this field and would otherwise skip
        // every item.
        this.listener = onMapToolBarClickedListener
        bindListeners()
    }

    /**
     * One callback per toolbar item, so an implementer must provide all six.
     */
    interface MapToolbarListener {

        fun onSearchClick()
        fun onListPoiClick()
        fun onMapQrClick()
        fun onMoreClick()
        fun onFavoritesClick()
        fun onTripClick()
    }

    private class SearchClickListener(private val listener: MapToolbarListener) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.onSearchClick()
        }
    }

    private class ListPoiClickListener(private val listener: MapToolbarListener) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.onListPoiClick()
        }
    }

    private class MapQrClickListener(private val listener: MapToolbarListener) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.onMapQrClick()
        }
    }

    private class MoreClickListener(private val listener: MapToolbarListener) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.onMoreClick()
        }
    }

    private class FavoritesClickListener(private val listener: MapToolbarListener) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.onFavoritesClick()
        }
    }

    private class TripClickListener(private val listener: MapToolbarListener) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.onTripClick()
        }
    }

}
