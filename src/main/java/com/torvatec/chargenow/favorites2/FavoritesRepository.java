/*
 * Data contract for the favorites list: a stream of FavoritesState, removal by id or by a list of
 * ids, replacement of the whole list in the given order, and handling of a picked favorite.
 */
package com.torvatec.chargenow.favorites2;

import com.torvatec.chargenow.favorites.FavoriteModel;

import java.util.List;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface FavoritesRepository {

    @NotNull
    Flowable<FavoritesState> getFavoritesState();

    boolean removeFavorite(@NotNull String id);

    void removeFavorites(@NotNull List<String> favoriteIds);

    boolean saveFavorites(@NotNull List<? extends FavoriteModel> updatedFavorites);

    void onFavoriteSelected(@NotNull FavoriteModel favorite);
}
