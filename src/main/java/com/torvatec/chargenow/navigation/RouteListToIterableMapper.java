/*
 * Passes a list of directions routes through unchanged as an Iterable, so flatMapIterable can emit
 * each route on its own.
 */
package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.data.mapdirections.DirectionsRoute;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

class RouteListToIterableMapper<T, R> implements Function<List<DirectionsRoute>, Iterable<DirectionsRoute>> {

    @Override
    public Iterable<DirectionsRoute> apply(List<DirectionsRoute> routes) {
        return routes;
    }
}
