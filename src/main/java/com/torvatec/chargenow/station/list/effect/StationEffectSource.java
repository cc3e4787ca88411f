package com.torvatec.chargenow.station.list.effect;

import com.torvatec.chargenow.favorites3.FavoriteStationActions;

import j.a.a.b.i_2;

import org.jetbrains.annotations.NotNull;

/**
 * Implementors also supply the favorite actions inherited from FavoriteStationActions.
 */
public interface StationEffectSource extends FavoriteStationActions {
    @NotNull i_2<StationEffect> observeEffects();
}
