/*
 * Maps each kind of route segment to a colour resource ID, which has to be resolved before
 * drawing, and an optional polyline pattern. A null pattern draws a solid line, while walking,
 * invalid and ferry or railway segments draw dots with 10-pixel gaps.
 */
package com.torvatec.chargenow.feedback

import com.torvatec.chargenow.R
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.PatternItem

enum class RouteSegmentStyle(val color: Int, val pattern: List<PatternItem>? = null) {
    ACTIVE(R.color.navigation_primary),
    INACTIVE(R.color.navigation_secondary),
    WALKING(R.color.navigation_walking, listOf(Dot(), Gap(10F))),
    INVALID(R.color.navigation_error, listOf(Dot(), Gap(10F))),
    MODERATE_SPEED(R.color.navigation_warning),
    FERRY_OR_RAILWAY(R.color.navigation_warning, listOf(Dot(), Gap(10F)))
}
