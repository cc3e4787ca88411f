/*
 * Turns route requests between coordinates into calls to the directions API and converts the
 * responses into route objects for the app. Each public method formats coordinates as text and
 * calls the API on the IO scheduler. It then checks the response with validateResponse and decodes
 * step polylines into point lists on the computation scheduler. calculateRoute and
 * fetchRouteSummary fall back to a plain or empty result on any error, while recalculateRoute lets
 * errors reach the subscriber. fetchRouteSummary asks for alternatives and sorts them into a
 * RouteMap by distance and duration, and recalculateRoute reorders and updates the stops of an
 * existing ERoute in place.
 */
package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.exception.MessageIllegalStateException;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.data.mapdirections.DirectionsResponse;
import com.torvatec.chargenow.data.mapdirections.DirectionsRoute;
import com.torvatec.chargenow.data.mapdirections.IMapDirectionsApi;
import com.torvatec.chargenow.data.mapdirections.GDADistance;
import com.torvatec.chargenow.data.mapdirections.GDADuration;
import com.torvatec.chargenow.data.mapdirections.RouteLeg;
import com.torvatec.chargenow.data.mapdirections.RouteStep;
import com.torvatec.chargenow.data.mapdirections.TravelMode;
import com.torvatec.chargenow.data.searchitems.ERoute;
import com.torvatec.chargenow.data.searchitems.Waypoint;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

public final class DirectionsRepository implements RoutingService {

    /**
     * Supplies the IO scheduler for the API calls and the computation scheduler for building
     * routes from the responses.
     */
    private final SchedulerProvider schedulerProvider;
    private final IMapDirectionsApi mapDirectionsApiService;
    /**
     * Sent with every directions request as the access token.
     */
    private final String googleMapsApiToken;

    public DirectionsRepository(@NotNull SchedulerProvider schedulerProvider,
                                @NotNull IMapDirectionsApi mapDirectionsApiService,
                                @NotNull String googleMapsApiToken) {
        this.schedulerProvider = schedulerProvider;
        this.mapDirectionsApiService = mapDirectionsApiService;
        this.googleMapsApiToken = googleMapsApiToken;
    }

    /**
     * Returns one route for the given travel mode, without alternatives, built from the first leg
     * of the first route. Any failure, whether a network error, a non-OK status or an empty
     * response, is replaced by a RouteInfo with two bare waypoints and no points, so subscribers
     * get a value instead of an error.
     */
    @NotNull
    @Override
    public Single<RouteInfo> calculateRoute(@NotNull final LatLng start,
                                       @NotNull final LatLng destination,
                                       @NotNull TravelMode travelMode) {

        String startString = formatLatLng(start);
        String destinationString = formatLatLng(destination);

        // Passes the language code of the device locale, and false to turn off alternative routes.
        return mapDirectionsApiService.getRoute(startString, destinationString, googleMapsApiToken, Locale.getDefault().getLanguage(), false, travelMode.getApiKey())
                .flatMap(new Function<DirectionsResponse, SingleSource<? extends RouteInfo>>() {
                    @Override
                    public SingleSource<? extends RouteInfo> apply(DirectionsResponse directionsResponse) {
                        validateResponse(directionsResponse);
                        // validateResponse has already thrown for an empty route list, so get(0)
                        // finds a route.
                        return buildRouteFromPoints(start, destination, directionsResponse.getRoutes().get(0));
                    }
                })
                .onErrorReturn(new Function<Throwable, RouteInfo>() {
                    @Override
                    public RouteInfo apply(Throwable e) {
                        return createPlainRoute(start, destination);
                    }
                })
                .subscribeOn(schedulerProvider.getIoScheduler());
    }

    /**
     * Requests driving routes with alternatives and labels them by preference. Each route is built
     * into an ERoute, the list is grouped by groupRoutesByType, and the result is wrapped with the
     * original endpoints. On any error the plan holds an empty RouteMap.
     */
    @NotNull
    @Override
    public Single<RoutePlan> fetchRouteSummary(@NotNull final LatLng start,
                                          @NotNull final LatLng destination) {
        String startString = formatLatLng(start);
        String destinationString = formatLatLng(destination);

        // The travel mode is the API's default, driving
        return mapDirectionsApiService.getRoute(startString, destinationString, googleMapsApiToken, Locale.getDefault().getLanguage(), true, TravelMode.DRIVING.getApiKey())
                .flatMap(new Function<DirectionsResponse, SingleSource<? extends List<ERoute>>>() {
                    @Override
                    public SingleSource<? extends List<ERoute>> apply(DirectionsResponse directionsResponse) {
                        validateResponse(directionsResponse);
                        // flatMapSingle runs the builders concurrently on the computation
                        // scheduler, so the list order follows completion rather than the order in
                        // the response.
                        return Flowable.just(directionsResponse.getRoutes())
                                .flatMapIterable(new RouteListToIterableMapper<>())
                                .flatMapSingle(new Function<DirectionsRoute, SingleSource<? extends ERoute>>() {
                                    @Override
                                    public SingleSource<? extends ERoute> apply(DirectionsRoute route) {
                                        return buildERoute(start, destination, route);
                                    }
                                })
                                .toList();
                    }
                })
                .map(new Function<List<ERoute>, RouteMap>() {
                    @Override
                    public RouteMap apply(List<ERoute> eRoutes) {
                        return groupRoutesByType(eRoutes);
                    }
                })
                .map(new Function<RouteMap, RoutePlan>() {
                    @Override
                    public RoutePlan apply(RouteMap it) {
                        return new RoutePlan(start, destination, it);
                    }
                })
                .onErrorReturn(new Function<Throwable, RoutePlan>() {
                    @Override
                    public RoutePlan apply(Throwable e) {
                        return new RoutePlan(start, destination, new RouteMap());
                    }
                })
                .subscribeOn(schedulerProvider.getIoScheduler());
    }

    /**
     * Asks for a route through the stops of an existing ERoute, letting the API reorder them, and
     * writes the result back into that same ERoute. No fallback is attached, so any API or
     * validation error reaches the subscriber.
     */
    @NotNull
    @Override
    public Single<ERoute> recalculateRoute(@NotNull final ERoute eRoute) {
        String startString = formatLatLng(eRoute.getStart().getLatLng());
        String destinationString = formatLatLng(eRoute.getDestination().getLatLng());
        // An empty stop list yields an empty waypoints string.
        String waypointsString = formatWaypoints(eRoute.getStops());

        // No alternatives, the API's default
        return mapDirectionsApiService.getRouteWithWaypoints(startString, destinationString, waypointsString, googleMapsApiToken, Locale.getDefault().getLanguage(), false)
                .flatMap(new Function<DirectionsResponse, SingleSource<? extends ERoute>>() {
                    @Override
                    public SingleSource<ERoute> apply(DirectionsResponse directionsResponse) {
                        validateResponse(directionsResponse);
                        return buildERouteFromLeg(directionsResponse.getRoutes().get(0), eRoute);
                    }
                })
                .subscribeOn(schedulerProvider.getIoScheduler());
    }

    /**
     * Builds the full ERoute, then keeps only its start, destination and points as a RouteInfo.
     */
    private Single<RouteInfo> buildRouteFromPoints(final LatLng start,
                                              final LatLng destination,
                                              final DirectionsRoute route) {
        return buildERoute(start, destination, route)
                .map(new RouteToRouteComparisonMapper<>());
    }

    /**
     * Uses only the first leg, so it fits a route without stops. Step polylines are decoded and
     * joined in order, and the leg's addresses, distance and duration are copied onto new start
     * and destination waypoints. A missing value leaves that waypoint field unset rather than
     * setting a default.
     */
    private Single<ERoute> buildERoute(final LatLng start,
                                  final LatLng destination,
                                  final DirectionsRoute route) {
        return Single.fromCallable(new Callable<ERoute>() {
            @Override
            public ERoute call() {
                List<LatLng> routePoints = new ArrayList<LatLng>();
                Waypoint startItem = new Waypoint(Waypoint.WaypointType.START, start);
                Waypoint destinationItem = new Waypoint(Waypoint.WaypointType.DESTINATION, destination);

                RouteLeg leg = route.getLegs().get(0);
                for (RouteStep step : leg.getSteps()) {
                    // Steps without a polyline add no points.
                    if (step.getPolyline() != null) {
                        List<LatLng> points = com.google.maps.android.PolyUtil.decode(step.getPolyline().getPoints());
                        routePoints.addAll(points);
                    }
                }
                String startAddress = leg.getStartAddress();
                if (startAddress != null) {
                    startItem.setAddress(startAddress);
                    startItem.setName(startAddress);
                }
                String destinationAddress = leg.getEndAddress();
                if (destinationAddress != null) {
                    destinationItem.setAddress(destinationAddress);
                    destinationItem.setName(destinationAddress);
                }
                GDADistance distance = leg.getDistance();
                if (distance != null) {
                    destinationItem.setDistanceFromPrevious(distance);
                }
                GDADuration duration = leg.getDuration();
                if (duration != null) {
                    destinationItem.setDurationFromPrevious(duration);
                }
                // The stop list is always empty here.
                return new ERoute(startItem, destinationItem, new ArrayList<Waypoint>(), routePoints);
            }
        }).subscribeOn(schedulerProvider.getComputationScheduler());
    }


    /**
     * Rebuilds an existing ERoute from a response that has stops, with one leg per hop: with n
     * stops there are n+1 legs, leg i ends at stop i for i below n, and the last leg ends at the
     * destination. Each leg's duration and distance go to the waypoint where that leg ends, with
     * empty defaults when the API omits them. The joined polyline points replace the old ones, and
     * the passed ERoute is changed and returned.
     */
    private Single<ERoute> buildERouteFromLeg(final DirectionsRoute route,
                                         final ERoute eRoute) {
        return Single.fromCallable(new Callable<ERoute>() {
            @Override
            public ERoute call() {
                List<LatLng> routePoints = new ArrayList<LatLng>();
                List<Waypoint> sortedWaypoints = new ArrayList<Waypoint>();

                // Put the stops into the order returned by the directions service
                for (Number wayPointId : route.getWaypointOrder()) {
                    // Example: stops [A, B, C] with waypoint order [2, 0, 1] become [C, A, B].
                    sortedWaypoints.add(eRoute.getStops().get(wayPointId.intValue()));
                }

                // The list is cleared and refilled instead of being replaced, so any holder of the
                // same list sees the new order.
                eRoute.getStops().clear();
                eRoute.getStops().addAll(sortedWaypoints);

                for (int i = 0; i < route.getLegs().size(); i++) {
                    RouteLeg leg = route.getLegs().get(i);
                    for (RouteStep step : leg.getSteps()) {
                        if (step.getPolyline() != null) {
                            List<LatLng> points = com.google.maps.android.PolyUtil.decode(step.getPolyline().getPoints());
                            routePoints.addAll(points);
                        }
                    }
                    // The last leg belongs to the destination, and the others match the reordered
                    // stops by index.
                    if (i == route.getLegs().size() - 1) {
                        Waypoint destinationItem = eRoute.getDestination();
                        destinationItem.setDurationFromPrevious(leg.getDuration() != null ? leg.getDuration() : new GDADuration());
                        destinationItem.setDistanceFromPrevious(leg.getDistance() != null ? leg.getDistance() : new GDADistance());
                    } else {
                        Waypoint waypointItem = eRoute.getStops().get(i);
                        waypointItem.setDurationFromPrevious(leg.getDuration() != null ? leg.getDuration() : new GDADuration());
                        waypointItem.setDistanceFromPrevious(leg.getDistance() != null ? leg.getDistance() : new GDADistance());
                    }
                }

                eRoute.replaceRoutePoints(routePoints);

                return eRoute;
            }
        }).subscribeOn(schedulerProvider.getComputationScheduler());
    }

    /**
     * Fallback for calculateRoute: the two endpoints as bare waypoints, with no addresses, and an
     * empty point list.
     */
    private RouteInfo createPlainRoute(final LatLng start,
                                       final LatLng destination) {
        Waypoint startItem = new Waypoint(Waypoint.WaypointType.START, start);
        Waypoint destinationItem = new Waypoint(Waypoint.WaypointType.DESTINATION, destination);
        return new RouteInfo(startItem, destinationItem, new ArrayList<LatLng>());
    }

    /**
     * Compares getAttempts of each route's total distance and getLimit of its total duration.
     * Strict less-than keeps the earlier route on ties. Example: A (10, 600), B (12, 500) and C
     * (15, 700) give SHORTEST A, FASTEST B and ALTERNATIVE C. A route that is both shortest and
     * fastest is stored only as SHORTFAST, and an empty list gives an empty map.
     */
    private RouteMap groupRoutesByType(List<ERoute> routes) {
        if (routes.isEmpty()) {
            return new RouteMap();
        }

        ERoute shortestRoute = routes.get(0);
        ERoute fastestRoute = routes.get(0);

        // Check for shortest and fastest routes
        for (ERoute route : routes) {
            if (route.getTotalDistance().getAttempts() < shortestRoute.getTotalDistance().getAttempts()) {
                shortestRoute = route;
            }
            if (route.getTotalDuration().getLimit() < fastestRoute.getTotalDuration().getLimit()) {
                fastestRoute = route;
            }
        }

        // Check for alternative routes
        ERoute alternativeRoute = null;
        // Keeps the last route that is neither shortest nor fastest, so with four or more routes
        // earlier candidates are overwritten.
        for (ERoute route : routes) {
            if (!route.equals(shortestRoute) && !route.equals(fastestRoute)) {
                alternativeRoute = route;
            }
        }

        ERoute shortFastRoute = null;
        // A single route is both shortest and fastest, so it ends up under SHORTFAST alone.
        if (shortestRoute.equals(fastestRoute)) {
            shortFastRoute = shortestRoute;
            shortestRoute = null;
            fastestRoute = null;
        }

        RouteMap routeMap = new RouteMap();
        if (fastestRoute != null) {
            routeMap.put(RoutePreference.FASTEST, fastestRoute);
        }
        if (shortestRoute != null) {
            routeMap.put(RoutePreference.SHORTEST, shortestRoute);
        }
        if (alternativeRoute != null) {
            routeMap.put(RoutePreference.ALTERNATIVE, alternativeRoute);
        }
        if (shortFastRoute != null) {
            routeMap.put(RoutePreference.SHORTFAST, shortFastRoute);
        }
        return routeMap;
    }


    /**
     * Throws for a non-OK status, using the status as the message, for an empty route list, or for
     * any route without legs, so later get(0) calls on routes and legs find an element. Because it
     * is thrown inside flatMap, the exception becomes the stream's error.
     */
    private void validateResponse(DirectionsResponse response) {
        if (response.getStatus() != DirectionsResponse.DirectionsStatus.OK) {
            throw new MessageIllegalStateException(String.valueOf(response.getStatus()));
        }
        if (response.getRoutes().isEmpty()) {
            throw new MessageIllegalStateException("No routes available.");
        }
        for (DirectionsRoute route : response.getRoutes()) {
            if (route.getLegs().isEmpty()) {
                throw new MessageIllegalStateException("No legs in route found.");
            }
        }
    }

    /**
     * %f prints six decimals, so latitude 52.5 and longitude 13.4 give 52.500000,13.400000.
     */
    private String formatLatLng(LatLng latLng) {
        // Locale.US keeps a dot as the decimal separator
        String format = String.format(Locale.US, "%f,%f", Arrays.copyOf(new Object[]{latLng.latitude, latLng.longitude}, 2));
        return format;
    }

    /**
     * Joins the stop coordinates with | after an optimize:true prefix, which lets the directions
     * API choose the stop order. Two stops give optimize:true|lat1,lng1|lat2,lng2, and an empty
     * list gives an empty string.
     */
    private String formatWaypoints(List<Waypoint> items) {
        StringBuffer sb = new StringBuffer();
        if (!items.isEmpty()) {
            sb.append("optimize:true|");
            int size = items.size();
            for (int i = 0; i < size; i++) {
                sb.append(formatLatLng(items.get(i).getLatLng()));
                // No separator follows the last coordinate.
                if (i < items.size() - 1) {
                    sb.append("|");
                }
            }
        }
        String sbString = sb.toString();
        return sbString;
    }
}
