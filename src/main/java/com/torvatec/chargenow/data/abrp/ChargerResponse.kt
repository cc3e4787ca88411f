package com.torvatec.chargenow.data.abrp

import com.google.gson.annotations.SerializedName

/**
 * Represents a response from ABRP API regarding fast chargers
 *
 * @property chargers list of fast chargers contained in the response
 * @property status status of the request
 * @property metadata response metadata
 */
data class ChargerResponse(
    @SerializedName("result")
    val chargers: List<Charger>,
    @SerializedName("status")
    val status: String,
    @SerializedName("metadata")
    val metadata: Metadata
) {

    /**
     * Represents a Fast Charger
     *
     * @property id unique charging station ID
     * @property status current status of the charging station
     * @property address full address of the station in one line text string
     * @property latitude decimal degrees
     * @property longitude decimal degrees
     * @property locationId code/string used by a charging network to identify stations
     * @property url to a network page with specific information about the station/location
     * @property region of the planet
     * @property networkIcon url to network's icon
     */
    data class Charger(
        @SerializedName("id")
        val id: Int,
        @SerializedName("status")
        val status: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("address")
        val address: String,
        @SerializedName("comment")
        val comment: String?,
        @SerializedName("lat")
        val latitude: Double,
        @SerializedName("lon")
        val longitude: Double,
        @SerializedName("outlets")
        val outlets: List<Outlet>,
        @SerializedName("locationid")
        val locationId: String,
        @SerializedName("url")
        val url: String?,
        @SerializedName("region")
        val region: String,
        @SerializedName("network_id")
        val networkID: Int,
        @SerializedName("network_name")
        val networkName: String,
        @SerializedName("network_icon")
        val networkIcon: String,
        @SerializedName("amenities")
        val amenities: List<Amenity>?,
        @SerializedName("amenity_categories")
        val amenityCategories: List<AmenityCategory>?,
        @SerializedName("amenity_search_categories")
        val amenitySearchCategories: List<AmenityCategory>?,
        @SerializedName("busy_status")
        val busyStatus: BusyStatus?
    ) {

        /**
         * Contains the possible values for a fast charger's busy status
         */
        enum class BusyStatus {
            /**
             * Gson reads and writes the lowercase JSON strings given here, not the constant names.
             * Renaming a constant keeps the wire format as long as the annotation stays.
             */
            @SerializedName("low")
            LOW,
            /**
             * A busy_status string matching none of these names is turned into null by Gson's enum
             * adapter rather than failing. busyStatus is therefore nullable and callers must
             * handle null.
             */
            @SerializedName("medium")
            MEDIUM,
            /**
             * Adding a new status from the API needs both a constant and its matching annotation
             * here.
             */
            @SerializedName("high")
            HIGH
        }
    }
}
