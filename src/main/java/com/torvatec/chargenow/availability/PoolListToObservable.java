/*
 * Rx mapper that turns a list of pools into a Flowable emitting each pool in list order, which
 * lets fetchDynamicPoolDataByIds flatMap every pool into its own status request.
 */
package com.torvatec.chargenow.availability;

import io.reactivex.rxjava3.core.Flowable;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import org.reactivestreams.Publisher;

final class PoolListToObservable<T, R> implements Function<List<PointOfInterest.Pool>, Publisher<? extends PointOfInterest.Pool>> {

    @Override
    public final Publisher<? extends PointOfInterest.Pool> apply(List<PointOfInterest.Pool> pools) {
        return Flowable.fromIterable(pools);
    }

    public static final PoolListToObservable INSTANCE = new PoolListToObservable<>();
}
