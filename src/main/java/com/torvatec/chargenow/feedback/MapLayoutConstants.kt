/*
 * Gathers the camera, zoom, padding, anchor and z-index values MapController uses. Literal values
 * are compile-time constants; the pixel sizes are read from dimension resources or converted from
 * dp when the object is first accessed.
 */
package com.torvatec.chargenow.feedback;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.R;

object MapLayoutConstants {

    const val DEFAULT_ANIMATION_DURATION_MS = 200

    /**
     * focusAmenity passes these three through dpToPx before subtracting them from the map height.
     */
    const val PX_AMENITY_ICON_SIZE = 64
    const val PX_CLUSTER_ZOOM = 4
    const val PX_TITLE_BODY_MARGIN_SMALL = 24

    /**
     * Added to the current zoom by focusCluster, not an absolute level.
     */
    const val CLUSTER_ZOOM = 2
    const val AMENITY_ZOOM = 17.0f
    /**
     * Same value as AMENITY_ZOOM, 17.
     */
    const val PARKING_ZOOM = AMENITY_ZOOM
    const val CAMERA_ZOOM = 14f

    val toolbarHeight = ResourceHelper.getDimensionPixelSize(R.dimen.map_toolbar_height)
    val controlsMargin = ResourceHelper.getDimensionPixelSize(R.dimen.map_controls_margin)
    val markerHeight = ResourceHelper.getDimensionPixelSize(R.dimen.selected_marker_height)
    val routeWidth = ResourceHelper.getDimensionPixelSize(R.dimen.map_route_width).toFloat()
    val routeSelectionPadding = ResourceHelper.getDimensionPixelSize(R.dimen.map_route_selection_padding)

    val boundsPadding = ResourceHelper.dpToPx(20)
    val cameraPadding = ResourceHelper.dpToPx(60)
    val searchPadding = ResourceHelper.dpToPx(30)

    const val ANCHOR_X_CENTER = 0.5f
    const val ANCHOR_Y_CENTER = 0.5f
    const val ANCHOR_Y_BOTTOM = 0.8f

    /**
     * Higher values draw above lower ones: walking route 9, selected route points 8, amenities 7,
     * stops 5, search POI 4, selected route 1, other routes 0.
     */
    const val Z_INDEX_OTHER_ROUTES = 0f
    const val Z_INDEX_SELECTED_ROUTE = 1f
    const val Z_INDEX_SELECTED_ROUTE_POINT = 8f
    const val Z_INDEX_AMENITIES = 7f
    const val Z_INDEX_SEARCH_POI = 4f
    const val Z_INDEX_WALKING_ROUTE = 9f
    const val Z_INDEX_STOP = 5f

    const val DEGREE_90 = 90.0f
    const val DEGREE_0 = 0f
}
