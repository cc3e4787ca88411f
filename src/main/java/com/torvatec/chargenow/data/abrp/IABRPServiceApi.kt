/*
 * Retrofit description of the route-planning service calls: car models, outlet types, chargers
 * with amenities, trip planning and refresh, and dongle telemetry and registration. Each method
 * sends the caller's Authorization header value and returns a Single that emits one parsed
 * response or an error. Paths are relative to the Retrofit base URL. Query options fixed in a path
 * string are sent together with the @Query arguments.
 */
package com.torvatec.chargenow.data.abrp

import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface IABRPServiceApi {

    @GET("get_carmodels")
    fun getCarModels(@Header("Authorization") authorization: String): Single<CarModelResponse>

    @GET("get_outlet_types")
    fun getOutletTypes(@Header("Authorization") authorization: String): Single<Any>

    /**
     * Retrofit repeats the types parameter once per list element and leaves it out when the list
     * is null.
     */
    @GET("get_chargers")
    fun getChargers(
        @Header("Authorization") authorization: String,
        @Query("lat") latitude: Double,
        @Query("lon") longitude: Double,
        @Query("radius") radius: Double,
        @Query("types") outletTypes: List<OutletType>?
    ): Single<ChargerResponse>

    /**
     * get_amenities=true is always sent. ids and amenity_categories arrive as single prebuilt
     * strings, so the caller decides how their items are joined.
     */
    @GET("get_chargers?get_amenities=true")
    fun getChargersAndAmenities(
        @Header("Authorization") authorization: String,
        @Query("ids") ids: String,
        @Query("amenity_maxdist") amenityMaxDistance: Int,
        @Query("amenity_categories") amenityCategories: String,
    ): Single<ChargerResponse>

    @GET(
                        "plan?" +
                        "path_steps=false" +
                        "&path_polyline=true" +
                        "&realtime_charger_status=true"
    )
    fun plan(
        @Header("Authorization") authorization: String,
        @Query("destinations") destinations: String,
        @Query("car_model") carModelTypecode: String,
        @Query("ref_consumption") referenceConsumption: Double?,
        @Query("fast_chargers") acceptedPlugTypes: String?,
        @Query("allowed_network_ids") allowedNetworkIds: Any?,
        @Query("find_alts") findAlts: Boolean?,
        @Query("adjust_speed") adjustSpeed: Boolean?,
        @Query("find_next_charger_alts") findNextChargerAlts: Boolean?,
        @Query("initial_soc_perc") initialSoC: Float?,
        @Query("arrival_soc_perc") arrivalSoc: Float?,
        @Query("charger_soc_perc") stationSoc: Float?,
        @Query("preferred_network_ids") preferredNetworkIds: Any?,
        @Query("allowed_dbs") allowedDBs: String?,
        @Query("network_preferences") networkPreferences: String?,
        @Query("group_preferences") groupPreferences: String?,
        @Query("access_preferences") accessPreferences: String?,
        @Query("realtime_weather") considerWeather: Boolean?,
        @Query("realtime_traffic") considerTraffic: Boolean?,
        @Query("realtime_chargers") considerChargingAvailabilityForecast: Boolean?,
        @Query("allow_ferry") allowFerry: Boolean?,
        @Query("allow_motorway") allowMotorway: Boolean?,
        @Query("allow_toll") allowToll: Boolean?,
        @Query("amenity_categories_maxdist") amenityMaxDistance: Int?,
        @Query("amenity_search") amenitySearch: String?,
        @Query("find_amenity_alts") findAmenityAlts: Boolean,
        @Query("exclude_ids") excludeIds: String?,
        @Query("max_speed") maxSpeed: Double?
    ): Single<PlanResponse>

    /**
     * Sends the progress container as the request body, converted by the registered converter,
     * while route_steps and plan_uuid travel as query parameters.
     */
    @POST("refresh_plan?path_steps=false&path_polyline=true")
    fun refreshPlan(
        @Header("Authorization") authorization: String,
        @Query("route_steps") routeSteps: String,
        @Query("plan_uuid") planUuid: String,
        @Query("current_soc_perc") currentSoC: Float?,
        @Body mapboxRouteProgressContainer: MapboxRouteProgressContainer
    ): Single<PlanResponse>

    @POST("tlm/get_telemetry")
    fun getDongleTelemetry(
        @Header("Authorization") authorization: String,
        @Query("token") dongleToken: String
    ): Single<TelemetryResponse>

    /**
     * The barcode argument goes out as the serial query parameter.
     */
    @POST("tlm/register_device")
    fun registerDongle(
        @Header("Authorization") authorization: String,
        @Query("serial") barcode: String,
        @Query("typecode") typeCode: String?,
        @Query("clear_previous_tokens") clearPreviousTokens: Boolean?
    ): Single<RegisterDongleResponse>
}
