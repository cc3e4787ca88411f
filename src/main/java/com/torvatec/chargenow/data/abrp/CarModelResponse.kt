package com.torvatec.chargenow.data.abrp

import com.google.gson.annotations.SerializedName

/**
 * Represents a response from ABRP API regarding Car Models
 *
 * @property carModels list of Car Models contained in the response
 * @property status status of the request
 * @property metadata response metadata
 */
data class CarModelResponse(
    @SerializedName("result")
    val carModels: List<CarModel>,
    @SerializedName("status")
    val status: String,
    @SerializedName("metadata")
    val metadata: Metadata
)
