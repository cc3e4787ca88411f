package com.torvatec.chargenow.pooldetails;

import android.app.Activity;
import android.content.Context;

import com.torvatec.chargenow.favorites3.FavoriteStationActions;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

/**
 * Besides lifecycle hooks, a screen exposes favorite actions and a stream of ScreenEvent values.
 */
public interface StationScreen extends FavoriteStationActions {
    void bindActivity(@NotNull Activity activity);

    @NotNull Flowable<ScreenEvent> observeViewState();

    void onAttach(@NotNull Context context);

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    /** Starts charging at the pool the way it allows: remote start, card or no authentication. */
    void startCharging();
}
