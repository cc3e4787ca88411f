/*
 * Returns each value unchanged after casting it to PoolRatingState, through one shared instance; a
 * value of any other type fails with ClassCastException.
 */
package com.torvatec.chargenow.presentation.views.rating.poolrating;

import io.reactivex.rxjava3.functions.Function;

final class PoolRatingPassThrough<T, R> implements Function {

    public static final PoolRatingPassThrough INSTANCE = new PoolRatingPassThrough();

    public final PoolRatingState passThrough(PoolRatingState it) {
        return it;
    }

    @Override
    public Object apply(Object value) {
        return this.passThrough((PoolRatingState) value);
    }

}
