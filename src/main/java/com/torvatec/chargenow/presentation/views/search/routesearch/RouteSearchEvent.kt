package com.torvatec.chargenow.presentation.views.search.routesearch

import com.torvatec.chargenow.data.searchitems.RouteSearchItem
import com.torvatec.chargenow.navigation.RoutePlan
import com.torvatec.chargenow.presentation.customviews.CustomLoadingIndicator

/** What the route search presenter tells its screen. */
sealed class RouteSearchEvent {
    /** Whether the current location is known; initial: it became the start (no end was set). */
    data class CurrentLocationAvailable(val available: Boolean, val initial: Boolean) : RouteSearchEvent()

    data class LoadingChanged(val option: CustomLoadingIndicator.LoadingOption) : RouteSearchEvent()

    /** The route alternatives between start and destination. */
    data class ShowRouteDirections(val routeDirections: RoutePlan) : RouteSearchEvent()

    /** The chosen route, stored as a recent route. */
    data class RouteSelected(val route: RouteSearchItem) : RouteSearchEvent()

    data class ErrorOccurred(val throwable: Throwable) : RouteSearchEvent()

    /** No route was found. */
    object EmptyEvent : RouteSearchEvent()
}
