/*
 * Gson model of a directions reply: a list of routes plus a status enum whose constants map
 * one-to-one to the reply's status strings.
 */
package com.torvatec.chargenow.data.mapdirections

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-arg constructor exists, and routes stays an empty list
 * and status stays null when the JSON omits them.
 */
data class DirectionsResponse(
        @SerializedName("routes") val routes: List<DirectionsRoute> = ArrayList(),
        @SerializedName("status") val status: DirectionsStatus? = null) {

    /**
     * Gson reads a status string that matches no constant here as null.
     */
    enum class DirectionsStatus {
        @SerializedName("OK") OK,
        @SerializedName("NOT_FOUND") NOT_FOUND,
        @SerializedName("ZERO_RESULTS") ZERO_RESULTS,
        @SerializedName("MAX_WAYPOINTS_EXCEEDED") MAX_WAYPOINTS_EXCEEDED,
        @SerializedName("MAX_ROUTE_LENGTH_EXCEEDED") MAX_ROUTE_LENGTH_EXCEEDED,
        @SerializedName("INVALID_REQUEST") INVALID_REQUEST,
        @SerializedName("OVER_DAILY_LIMIT") OVER_DAILY_LIMIT,
        @SerializedName("OVER_QUERY_LIMIT") OVER_QUERY_LIMIT,
        @SerializedName("REQUEST_DENIED") REQUEST_DENIED,
        @SerializedName("UNKNOWN_ERROR") UNKNOWN_ERROR
    }
}
