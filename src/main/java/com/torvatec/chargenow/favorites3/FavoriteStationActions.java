/*
 * Three no-argument commands that the presenter turns into relay events.
 */
package com.torvatec.chargenow.favorites3;

public interface FavoriteStationActions {
    void addFavorite();

    void navigateToPool();

    void deleteFavorite();
}
