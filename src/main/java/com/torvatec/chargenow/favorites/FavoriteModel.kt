package com.torvatec.chargenow.favorites

import com.torvatec.chargenow.config.Attempts
import com.torvatec.chargenow.data.favoritefillingstation.FavoriteFillingStation

/**
 * A stored favourite as the favourites list shows it: station is its distance from the current
 * location, isSelected whether the map's filter lets it through.
 */
sealed class FavoriteModel {
    abstract val id: String
    abstract val name: String
    abstract val address: String
    abstract val latitude: Double
    abstract val longitude: Double

    var station: Attempts? = null
    var isSelected: Boolean = true

    class FavoritePoolModel(val favorite: FavoriteFillingStation.FavoritePool) : FavoriteModel() {
        override val id get() = favorite.id
        override val name get() = favorite.name
        override val address get() = favorite.address
        override val latitude get() = favorite.lat
        override val longitude get() = favorite.long
    }

    class FavoriteGasStationModel(val favorite: FavoriteFillingStation.FavoriteGasStation) : FavoriteModel() {
        override val id get() = favorite.id
        override val name get() = favorite.name
        override val address get() = favorite.address
        override val latitude get() = favorite.lat
        override val longitude get() = favorite.long
    }
}
