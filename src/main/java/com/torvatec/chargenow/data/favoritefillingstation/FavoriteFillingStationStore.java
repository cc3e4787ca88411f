/*
 * Persistence contract for favorite filling stations: get() returns the stored list, saveFavorites
 * replaces it wholesale, and the add and remove methods change entries by id, each returning a
 * boolean.
 */
package com.torvatec.chargenow.data.favoritefillingstation;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Single Source of persistence for Favorite Filling Stations.
 */
public interface FavoriteFillingStationStore {

    boolean removeFavoriteById(@NotNull String fillingStationId);

    boolean saveFavorites(@NotNull List<? extends FavoriteFillingStation> favorites);

    boolean addFavorite(@NotNull FavoriteFillingStation favorite);

    boolean removeFavoritesByIds(@NotNull List<String> favoriteIds);

    @NotNull
    List<FavoriteFillingStation> get();
}
