/*
 * Gson model of a pool's average rating, its availability flag and the number of ratings, returned
 * by the public rating API and mapped to AveragePoolRating.
 */
package com.torvatec.chargenow.data.publicrating

import com.torvatec.chargenow.poolrating.AveragePoolRating
import com.google.gson.annotations.SerializedName

data class AveragePoolRatingDto(
        @SerializedName("dcs_pool_id")
        val poolId: String,

        @SerializedName("average_rating")
        val averageRating: Float,

        @SerializedName("average_rating_available")
        val averageRatingAvailable: Boolean,

        @SerializedName("number_of_ratings")
        val numberOfRatings: Int) {
    /**
     * Copies all four fields by position, so the order must match the AveragePoolRating
     * constructor.
     */
    fun toDomain() = AveragePoolRating(
            poolId,
            averageRating,
            averageRatingAvailable,
            numberOfRatings)
}
