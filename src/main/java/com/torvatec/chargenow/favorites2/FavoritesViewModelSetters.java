package com.torvatec.chargenow.favorites2;

import com.torvatec.chargenow.feedback.Callback;

/**
 * Static setters that assign FavoritesSheet fields directly, with no null check; each call
 * replaces the earlier value.
 */
public final class FavoritesViewModelSetters {

    public static void setDisposables(FavoritesSheet authRepository, io.reactivex.rxjava3.disposables.CompositeDisposable value) {
        authRepository.compositeSubscription = value;
    }

    public static void setRouter(FavoritesSheet authRepository, Callback value) {
        authRepository.hapticFeedbackGenerator = value;
    }

    public static void setFavoritesRepository(FavoritesSheet authRepository, FavoritesRepository value) {
        authRepository.viewModel = value;
    }

}
