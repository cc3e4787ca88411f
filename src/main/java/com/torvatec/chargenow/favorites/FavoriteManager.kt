package com.torvatec.chargenow.favorites

import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.data.favoritefillingstation.FavoriteFillingStation
import io.reactivex.rxjava3.core.Flowable

/**
 * The user's favourite pools and gas stations, shared by the map, the details screens and the
 * favourites list. Every change is stored and then emitted by observeFavorites.
 */
interface FavoriteManager {
    /** Emits the stored favourites at once and again after every change. */
    fun observeFavorites(): Flowable<List<FavoriteFillingStation>>

    /** Stores the pool or gas station as a favourite; true when stored. */
    fun addFavorite(station: PointOfInterest): Boolean

    /** Removes the favourite with this id; false when there was none. */
    fun removeFavorite(id: String): Boolean

    /** Removes the favourites with these ids; false when none of them was stored. */
    fun removeFavorites(ids: List<String>): Boolean

    /** Stores this list in place of the current one, e.g. after reordering. */
    fun replaceFavorites(favorites: List<FavoriteFillingStation>): Boolean
}
