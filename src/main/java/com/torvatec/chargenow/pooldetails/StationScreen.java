package com.torvatec.chargenow.pooldetails;

import android.app.Activity;
import android.content.Context;

import com.torvatec.chargenow.favorites3.FavoriteStationActions;

import j.a.a.b.i_2;

import org.jetbrains.annotations.NotNull;

/**
 * Besides lifecycle hooks, a screen exposes favorite actions and a stream of ScreenEvent values.
 */
public interface StationScreen extends FavoriteStationActions {
    void bindActivity(@NotNull Activity activity);

    @NotNull i_2<ScreenEvent> observeViewState();

    void onAttach(@NotNull Context context);

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
