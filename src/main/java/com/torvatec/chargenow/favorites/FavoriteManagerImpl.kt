/*
 * Keeps the favourites store as the only source of truth and mirrors it into a BehaviorRelay. Each
 * change goes to the store first; published then reloads the full list and pushes it only when the
 * store reports a change.
 */
package com.torvatec.chargenow.favorites

import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.data.favoritefillingstation.FavoriteFillingStation
import com.torvatec.chargenow.data.favoritefillingstation.FavoriteFillingStationStore
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

/** FavoriteManager over the favourites store (the app's preferences). */
class FavoriteManagerImpl(private val store: FavoriteFillingStationStore) : FavoriteManager {

    /**
     * Seeded from the store at construction, so a new subscriber receives the stored list without
     * waiting for a change.
     */
    private val favoritesRelay: BehaviorRelay<List<FavoriteFillingStation>> = BehaviorRelay.createDefault(store.get())

    /**
     * LATEST keeps only the newest list for a slow subscriber.
     */
    override fun observeFavorites(): Flowable<List<FavoriteFillingStation>> =
        favoritesRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Any other kind of point is not stored, returns false and emits nothing.
     */
    override fun addFavorite(station: PointOfInterest): Boolean = published(when (station) {
        is PointOfInterest.Pool -> store.addFavorite(FavoriteFillingStation.FavoritePool(station))
        is PointOfInterest.GasStation -> store.addFavorite(FavoriteFillingStation.FavoriteGasStation(station))
        else -> false
    })

    override fun removeFavorite(id: String): Boolean = published(store.removeFavoriteById(id))

    override fun removeFavorites(ids: List<String>): Boolean = published(store.removeFavoritesByIds(ids))

    override fun replaceFavorites(favorites: List<FavoriteFillingStation>): Boolean =
        published(store.saveFavorites(favorites))

    private fun published(changed: Boolean): Boolean {
        if (changed) {
            favoritesRelay.accept(store.get())
        }
        return changed
    }
}
