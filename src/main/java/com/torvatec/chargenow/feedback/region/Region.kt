/*
 * Gives each supported region a starting map centre and zoom level. Both when expressions cover
 * every constant without an else branch, so a new constant will not compile until it has a
 * coordinate and a zoom. Only two zoom values are used; regions at 5.65 start further out than
 * those at 6.9.
 */
package com.torvatec.chargenow.feedback.region

import com.google.android.gms.maps.model.LatLng

enum class Region {
    GERMANY,
    AUSTRIA,
    BELGIUM,
    NETHERLANDS,
    JAPAN,
    UNITED_KINGDOM,
    FRANCE,
    SWITZERLAND,
    POLAND,
    ITALY,
    SLOVENIA,
    LUXEMBOURG;

    fun getDefaultCoordinate(): LatLng {
        return when (this) {
            GERMANY -> LatLng(51.006435, 10.037553)
            AUSTRIA -> LatLng(47.529255, 14.101366)
            BELGIUM -> LatLng(50.746397, 4.490960)
            NETHERLANDS -> LatLng(52.374585, 4.898535)
            JAPAN -> LatLng(35.685593, 139.752272)
            UNITED_KINGDOM -> LatLng(51.507360, -0.127759)
            FRANCE -> LatLng(48.856600, 2.352200)
            SWITZERLAND -> LatLng( 46.948090 ,  7.447440)
            ITALY -> LatLng( 41.9027835 , 12.4963655)
            POLAND -> LatLng( 52.229676 , 21.012229)
            SLOVENIA -> LatLng( 46.050000 , 14.500000)
            LUXEMBOURG -> LatLng( 49.611621 , 6.131935)
        }
    }

    /**
     * Higher values zoom closer on Google Maps, so the six regions at 6.9 start with a tighter
     * view than the six at 5.65.
     */
    fun getDefaultZoomLevel(): Float {
        return when (this) {
            AUSTRIA -> 6.9f
            BELGIUM -> 6.9f
            FRANCE -> 6.9f
            NETHERLANDS -> 6.9f
            JAPAN -> 6.9f
            UNITED_KINGDOM -> 6.9f
            GERMANY -> 5.65f
            SWITZERLAND -> 5.65f
            ITALY -> 5.65f
            POLAND -> 5.65f
            SLOVENIA -> 5.65f
            LUXEMBOURG -> 5.65f
        }
    }

}
