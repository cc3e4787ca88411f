package com.torvatec.chargenow.data.privaterating

import com.torvatec.chargenow.poolrating.PoolRating
import com.google.gson.annotations.SerializedName
import java.util.Date

data class PoolRatingDto(
        @SerializedName("dcs_pool_id")
        val poolId: String,

        @SerializedName("rating_id")
        val ratingId: String,

        @SerializedName("rating")
        val rating: Int,

        @SerializedName("rated_at")
        val ratedAt: Date) {

    /**
     * Passes fields by position, so their order here must match the PoolRating constructor.
     */
    fun toDomain(): PoolRating =
        PoolRating(
                poolId,
                ratingId,
                rating,
                ratedAt
        )
}
