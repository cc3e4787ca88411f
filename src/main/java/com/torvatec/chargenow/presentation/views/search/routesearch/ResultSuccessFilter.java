/*
 * Passes only CurrentLocationAvailable events whose getInitial() is true; the presenter uses it to
 * drop location results unless neither route end was set.
 */
package com.torvatec.chargenow.presentation.views.search.routesearch;

import io.reactivex.rxjava3.functions.Predicate;

final class ResultSuccessFilter<T> implements Predicate<RouteSearchEvent.CurrentLocationAvailable> {
    public static final ResultSuccessFilter INSTANCE = new ResultSuccessFilter();

    ResultSuccessFilter() {
    }

    @Override
    public final boolean test(RouteSearchEvent.CurrentLocationAvailable result) {
        return result.getInitial();
    }
}
