/*
 * Narrows an ERoute to a RouteInfo that holds only its start, destination and route points.
 */
package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.data.searchitems.ERoute;

import io.reactivex.rxjava3.functions.Function;

class RouteToRouteComparisonMapper<T, R> implements Function<ERoute, RouteInfo> {

    @Override
    public RouteInfo apply(ERoute route) {
        return new RouteInfo(route.getStart(), route.getDestination(), route.getRoutePoints());
    }
}
