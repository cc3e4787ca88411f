/*
 * Adds favorite-station actions to a stream of StationEffect values, which EffectBinder hands to
 * StationDetailsFragment as its viewModel.
 */
package com.torvatec.chargenow.station.list.effect;

import com.torvatec.chargenow.favorites3.FavoriteStationActions;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface StationEffectSource extends FavoriteStationActions {
    @NotNull Flowable<StationEffect> observeEffects();
}
