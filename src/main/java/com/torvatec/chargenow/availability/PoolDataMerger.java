/*
 * Writes a fetched charge point status into the pool given at construction and returns that same,
 * now changed, pool, so each pool needs its own instance.
 */
package com.torvatec.chargenow.availability;

import io.reactivex.rxjava3.functions.Function;

final class PoolDataMerger<T, R> implements Function<ChargePointsStatus, PointOfInterest.Pool> {
    final PointOfInterest.Pool pool;

    @Override
    public final PointOfInterest.Pool apply(ChargePointsStatus it) {
        pool.setChargePointsStatus(it);
        return pool;
    }

    PoolDataMerger(PointOfInterest.Pool pool) {
        this.pool = pool;
    }
}
