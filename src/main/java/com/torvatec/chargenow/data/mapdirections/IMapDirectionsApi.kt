/*
 * Retrofit declarations for two GET calls on directions/json, each emitting one DirectionsResponse
 * through an RxJava Single.
 */
package com.torvatec.chargenow.data.mapdirections

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface IMapDirectionsApi {

    /**
     * mode defaults to TravelMode.DRIVING.apiKey, so the call sends mode=driving; the Boolean
     * alternatives is sent as true or false.
     */
    @GET("directions/json")
    fun getRoute(@Query("origin") origin: String,
                 @Query("destination") destination: String,
                 @Query("key") key: String,
                 @Query("language") language: String,
                 @Query("alternatives") alternatives: Boolean,
                 @Query("mode") mode: String = TravelMode.DRIVING.apiKey): Single<DirectionsResponse>

    /**
     * Uses the same endpoint with an added waypoints query and no mode parameter; alternatives
     * defaults to false here.
     */
    @GET("directions/json")
    fun getRouteWithWaypoints(@Query("origin") origin: String,
                              @Query("destination") destination: String,
                              @Query("waypoints") waypoints: String,
                              @Query("key") key: String,
                              @Query("language") language: String,
                              @Query("alternatives") alternatives: Boolean = false): Single<DirectionsResponse>
}
