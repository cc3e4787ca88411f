/*
 * Body for adding or updating a rating; it carries only the rating value.
 */
package com.torvatec.chargenow.data.privaterating

import com.google.gson.annotations.SerializedName

data class PostRatingDto(
    @SerializedName("rating")
    val rating: Int
)
