/*
 * A user's saved car: a model plus an optional custom name and driving speed. The two-argument
 * constructor copies the model's recommendedMaxSpeed as drivingSpeed, and newUserCar adds a random
 * UUID string as the id.
 */
package com.torvatec.chargenow.usercar

import com.torvatec.chargenow.data.abrp.CarModel
import com.google.gson.annotations.SerializedName
import java.util.UUID

data class UserCar(
    @SerializedName("id") val id: String,
    @SerializedName("customName") var customName: String?,
    @SerializedName("carModel") var carModel: CarModel,
    @SerializedName("drivingSpeed") var drivingSpeed: Double?
) {
    constructor(id: String, carModel: CarModel) : this(
        id = id,
        customName = null,
        carModel = carModel,
        drivingSpeed = carModel.recommendedMaxSpeed
    )

    companion object {

        fun newUserCar(carModel: CarModel): UserCar {
            return UserCar(UUID.randomUUID().toString(), carModel)
        }
    }
}
