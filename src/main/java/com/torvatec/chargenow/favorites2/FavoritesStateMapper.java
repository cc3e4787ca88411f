/*
 * Turns a list of favorite models into a FavoritesState: EmptyState for an empty list, otherwise
 * ShowFavorites with the count in parentheses as the title suffix.
 */
package com.torvatec.chargenow.favorites2;

import com.torvatec.chargenow.favorites.FavoriteModel;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

final class FavoritesStateMapper<T, R> implements Function<List<? extends FavoriteModel>, FavoritesState> {

    public static final FavoritesStateMapper INSTANCE = new FavoritesStateMapper<>();

    @Override
    public final FavoritesState apply(List<? extends FavoriteModel> it) {
        // the filter info is shown when at least one favorite is not selected
        return it.isEmpty()
            ? (FavoritesState) FavoritesState.EmptyState.INSTANCE
            : new FavoritesState.ShowFavorites(it, " (" + it.size() + ")",
                it.stream().anyMatch(model -> !model.isSelected()));
    }

}
