package com.torvatec.chargenow.presentation.customviews.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.searchitems.CurrentLocationSearchItem
import com.torvatec.chargenow.data.searchitems.POISearchItem
import com.torvatec.chargenow.data.searchitems.SearchItem
import com.torvatec.chargenow.data.searchitems.Waypoint
import com.torvatec.chargenow.feedback.MapMarkerFactory
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.AmenityResourcesKt.getAmenityStringId
import com.torvatec.chargenow.trip.planning.AmenitySearch
import com.torvatec.chargenow.R

/**
 * Lets the user pick a trip's start and destination and an optional amenity break. The chosen
 * start and destination SearchItems are kept in two fields and shown in the inflated row views.
 * After each change, the listener is told whether the route is complete.
 */
class DCSTripPlannerInput : LinearLayout {

    /**
     * Chooses the drawable for the start or destination icon. The value is also stored as the
     * ImageView tag, so the current icon kind can be read back later.
     */
    private enum class InputFieldIconType {
        CURRENT, START, DESTINATION
    }

    /**
     * onRouteReady is called when both a start and a destination are set. onRouteIncomplete is
     * called otherwise. Either one fires after every set, clear or swap that happens while a
     * listener is attached.
     */
    interface SearchStateListener {
        fun onRouteReady()
        fun onRouteIncomplete()
    }

    /**
     * The layout is inflated before anything else because the two calls below look up views that
     * exist only after inflation.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.dcs_trip_planner_input, rootView as ViewGroup, true)

        // Starts the amenity row in its empty "add" state and connects the swap button to
        // swapItems.
        showAddAmenityBreak()
        setupSwapButton()
    }

    /**
     * Assigning this property directly changes neither the start views nor the listener. setStart
     * and clearStart keep the three in step.
     */
    var startSearchItem: SearchItem? = null

    /**
     * Changed only through setDestination, clearDestination and swapItems, so the destination
     * views and the listener stay in step with it.
     */
    private var destinationSearchItem: SearchItem? = null

    var listener: SearchStateListener? = null

    /**
     * Puts the destination row back to its placeholder state: destination icon, the
     * route_destination hint text and the inactive text colour. It then reports the route as
     * incomplete, because the destination is now null.
     */
    private fun clearDestination() {
        destinationSearchItem = null
        setDestinationIcon(DCSTripPlannerInput.InputFieldIconType.DESTINATION)
        setDestinationText(ResourceHelper.getFormattedString(R.string.route_destination, this))
        this.findViewById<TextView>(ViewIds.trip_input_destination_text).setTextColor(ResourceHelper.getColor(R.color.text_inactive))
        notifyListener()
    }

    private fun clearStart() {
        startSearchItem = null
        setStartIcon(DCSTripPlannerInput.InputFieldIconType.START)
        setStartText(ResourceHelper.getFormattedString(R.string.route_source, this))
        this.findViewById<TextView>(ViewIds.trip_input_start_text).setTextColor(ResourceHelper.getColor(R.color.text_inactive))
        notifyListener()
    }

    /**
     * Only POI and current-location items can become a Waypoint; any other item, or null, gives
     * null. A POI uses its name as the label, while a current location uses its short address.
     */
    private fun buildWaypoint(searchItem: SearchItem?, waypointType: Waypoint.WaypointType) : Waypoint? {
        if (searchItem is POISearchItem) {
            return Waypoint(
                waypointType,
                searchItem.latLng,
                "",
                searchItem.name,
                searchItem.address
            )
        }
        if (searchItem is CurrentLocationSearchItem) {
            return Waypoint(
                waypointType,
                searchItem.latLng,
                "",
                searchItem.shortAddress,
                searchItem.address
            )
        }
        return null
    }

    /**
     * The when covers every enum constant, so no else branch is needed to return an Int.
     */
    private fun getIconResource(type: DCSTripPlannerInput.InputFieldIconType) : Int {
        when(type) {
            DCSTripPlannerInput.InputFieldIconType.START -> return R.drawable.ic_route_planner_start_point
            DCSTripPlannerInput.InputFieldIconType.DESTINATION -> return R.drawable.ic_route_planner_end_point
            DCSTripPlannerInput.InputFieldIconType.CURRENT -> return R.drawable.ic_route_planner_current_location
        }
    }

    /**
     * Reads back the tag written by setDestinationIcon. The cast assumes that setter has already
     * run for this view.
     */
    private fun getDestinationIcon() : DCSTripPlannerInput.InputFieldIconType {
        val view = this.findViewById<ImageView>(ViewIds.trip_input_destination_icon)
        return view.tag as DCSTripPlannerInput.InputFieldIconType
    }

    private fun getDestinationText() : CharSequence {
        val view = this.findViewById<TextView>(ViewIds.trip_input_destination_text)
        return view.text
    }

    private fun getStartIcon() : DCSTripPlannerInput.InputFieldIconType {
        val view = this.findViewById<ImageView>(ViewIds.trip_input_start_icon)
        return view.tag as DCSTripPlannerInput.InputFieldIconType
    }

    private fun getStartText() : CharSequence {
        val view = this.findViewById<TextView>(ViewIds.trip_input_start_text)
        return view.text
    }

    /**
     * The Waypoint is rebuilt from the stored item on every call, so the caller gets null until a
     * supported destination has been set.
     */
    fun getDestinationWaypoint(): Waypoint? {
        return buildWaypoint(destinationSearchItem, Waypoint.WaypointType.DESTINATION)
    }

    fun getStartWaypoint(): Waypoint? {
        return buildWaypoint(startSearchItem, Waypoint.WaypointType.START)
    }

    private fun setupSwapButton() {
        this.findViewById<ImageView>(ViewIds.trip_input_swap_button).setOnClickListener { swapItems() }
    }

    /**
     * The route counts as ready only when both items are non-null. For example, a start with no
     * destination gives onRouteIncomplete. If no listener is attached, nothing happens.
     */
    private fun notifyListener() {
        if (startSearchItem != null && destinationSearchItem != null) {
            if (listener != null) {
                listener?.onRouteReady()
            }
        } else if (listener != null) {
            listener?.onRouteIncomplete()
        }
    }

    /**
     * The text colour switches to primary before the type check. An item that is neither a POI nor
     * a current location therefore leaves the stored destination unchanged, but it still recolours
     * the text and notifies the listener.
     */
    fun setDestination(searchItem: SearchItem) {
        val view = this.findViewById<TextView>(ViewIds.trip_input_destination_text)
        view.setTextColor(ResourceHelper.getColor(R.color.text_primary))

        if (searchItem is POISearchItem) {
            destinationSearchItem = searchItem
            setDestinationIcon(DCSTripPlannerInput.InputFieldIconType.DESTINATION)
            setDestinationText(searchItem.name)
        } else if (searchItem is CurrentLocationSearchItem) {
            destinationSearchItem = searchItem
            setDestinationIcon(DCSTripPlannerInput.InputFieldIconType.CURRENT)
            setDestinationText(ResourceHelper.getFormattedString(R.string.route_current_location, this))
        }

        notifyListener()
    }

    /**
     * The row and its icon each get the same handler, so a tap on either one calls onClick.
     */
    fun setOnAmenityBreakClickListener(onClick: () -> Unit) {
        this.findViewById<LinearLayout>(ViewIds.trip_input_amenity_break).setOnClickListener {
            onClick()
        }
        this.findViewById<ImageView>(ViewIds.amenity_break_icon).setOnClickListener {
            onClick()
        }
    }

    /**
     * The row is returned to its empty state before onClick runs. The caller therefore sees the
     * reset UI even if it does not react.
     */
    fun setOnAmenityBreakResetClickListener(onClick: () -> Unit) {
        this.findViewById<ImageView>(ViewIds.amenity_field_reset).setOnClickListener {
            showAddAmenityBreak()
            onClick()
        }
    }

    fun setOnDestinationClickListener(onClick: () -> Unit) {
        this.findViewById<LinearLayout>(ViewIds.trip_input_destination).setOnClickListener {
            onClick()
        }
    }

    fun setOnStartClickListener(onClick: () -> Unit) {
        this.findViewById<LinearLayout>(ViewIds.trip_input_start).setOnClickListener {
            onClick()
        }
    }

    fun setStart(searchItem: SearchItem) {
        val view = this.findViewById<TextView>(ViewIds.trip_input_start_text)
        view.setTextColor(ResourceHelper.getColor(R.color.text_primary))

        if (searchItem is POISearchItem) {
            startSearchItem = searchItem
            setStartIcon(DCSTripPlannerInput.InputFieldIconType.START)
            setStartText(searchItem.name)
        } else if (searchItem is CurrentLocationSearchItem) {
            startSearchItem = searchItem
            setStartIcon(DCSTripPlannerInput.InputFieldIconType.CURRENT)
            setStartText(ResourceHelper.getFormattedString(R.string.route_current_location, this))
        }

        notifyListener()
    }

    /**
     * Turns the amenity row into its filled state: the default icon is hidden, the reset button is
     * shown, and the background and text colour change. This is the reverse of
     * showAddAmenityBreak.
     */
    fun setupAmenityBreak(amenitySearch: AmenitySearch) {
        val formatter: FormattingUtils = DefaultFormattingUtils()
        this.findViewById<ImageView>(ViewIds.amenity_field_default_icon).visibility = View.GONE
        this.findViewById<ImageView>(ViewIds.amenity_field_reset).visibility = View.VISIBLE
        this.findViewById<TextView>(ViewIds.trip_input_amenity_break_text).setTextColor(ResourceHelper.getColor(R.color.text_primary))
        this.findViewById<LinearLayout>(ViewIds.trip_input_amenity_break).setBackgroundResource(R.drawable.route_planner_grey_background)

        val amenityString = ResourceHelper.getString(getAmenityStringId(amenitySearch.amenityCategory))
        val stayTimeString = formatter.formatSeconds(amenitySearch.stayTime, FormattingUtils.FormatWidth.NARROW)
        // The text is the amenity category name, a comma, then the stay time formatted with NARROW
        // width.
        this.findViewById<TextView>(ViewIds.trip_input_amenity_break_text).text = amenityString + ", " + stayTimeString
        // The row icon is a category bitmap made for the single category of this search, with 24
        // as the size argument.
        val bitmap = MapMarkerFactory.INSTANCE.createCategoryIcon(listOf(amenitySearch.amenityCategory), 24)
        this.findViewById<ImageView>(ViewIds.amenity_break_icon).setImageBitmap(bitmap)
    }

    /**
     * Called from the constructor and from the reset click. It restores the hint text, the
     * add-stop icon, the light background and the inactive colour.
     */
    private fun showAddAmenityBreak() {
        this.findViewById<LinearLayout>(ViewIds.trip_input_amenity_break).setBackgroundResource(R.drawable.route_planner_light_grey_background)
        this.findViewById<ImageView>(ViewIds.amenity_field_default_icon).visibility = View.VISIBLE
        this.findViewById<ImageView>(ViewIds.amenity_field_reset).visibility = View.GONE
        this.findViewById<TextView>(ViewIds.trip_input_amenity_break_text).setTextColor(ResourceHelper.getColor(R.color.text_inactive, context))
        this.findViewById<ImageView>(ViewIds.amenity_break_icon).setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_add_stop, context))
        this.findViewById<TextView>(ViewIds.trip_input_amenity_break_text).text = ResourceHelper.getString(R.string.trip_planner_add_amenity_break_hint, context)
    }

    /**
     * The icon and its tag are set together so that getDestinationIcon stays in step with what is
     * drawn.
     */
    private fun setDestinationIcon(value: DCSTripPlannerInput.InputFieldIconType) {
        val iconResource = getIconResource(value)
        val view = this.findViewById<ImageView>(ViewIds.trip_input_destination_icon)
        view.setImageDrawable(ResourceHelper.getDrawable(iconResource, context))
        view.tag = value
    }

    private fun setDestinationText(value: CharSequence) {
        val view = this.findViewById<TextView>(ViewIds.trip_input_destination_text)
        view.text = value
    }

    private fun setStartIcon(value: DCSTripPlannerInput.InputFieldIconType) {
        val iconResource = getIconResource(value)
        val view = this.findViewById<ImageView>(ViewIds.trip_input_start_icon)
        view.setImageDrawable(ResourceHelper.getDrawable(iconResource, context))
        view.tag = value
    }

    private fun setStartText(value: CharSequence) {
        val view = this.findViewById<TextView>(ViewIds.trip_input_start_text)
        view.text = value
    }

    /**
     * Moves the start item to the destination and the destination item to the start. An empty side
     * on one end clears the other end.
     */
    private fun swapItems() {
        // The listener is detached so the intermediate states of the swap are not reported
        val stateChangeListener = listener
        listener = null

        // Both items are copied into locals first, because setStart overwrites startSearchItem
        // before the destination side is updated.
        val start = startSearchItem
        val destination = destinationSearchItem

        if (destination != null) {
            setStart(destination)
        } else {
            clearStart()
        }

        if (start != null) {
            setDestination(start)
        } else {
            clearDestination()
        }

        // The listener is restored without being called, so the swap itself sends no onRouteReady
        // or onRouteIncomplete.
        listener = stateChangeListener
    }
}
