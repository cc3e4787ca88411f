/*
 * Returns each value unchanged after casting it to OwnRatingsState, through one shared instance; a
 * value of any other type fails with ClassCastException.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings;

import io.reactivex.rxjava3.functions.Function;

final class OwnRatingPassThrough<T, R> implements Function {

    public static final OwnRatingPassThrough INSTANCE = new OwnRatingPassThrough();

    public final OwnRatingsState passThrough(OwnRatingsState it) {
        return it;
    }

    @Override
    public Object apply(Object value) {
        return this.passThrough((OwnRatingsState) value);
    }

}
