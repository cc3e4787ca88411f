/*
 * Maps a selected point of interest to its id; here only pools reach it after LoadedResultFilter,
 * and the id is what fetchStationState looks up.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import com.torvatec.chargenow.availability.PointOfInterest;

import io.reactivex.rxjava3.functions.Function;

final class PoolIdSelector<T, R> implements Function<PointOfInterest, String> {

    public static final PoolIdSelector INSTANCE = new PoolIdSelector();

    @Override
    public final String apply(PointOfInterest element) {
        return element.getId();
    }
}
