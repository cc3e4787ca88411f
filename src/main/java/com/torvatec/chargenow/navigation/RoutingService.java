/*
 * Declares the routing calls, each answered once as a Single: a route between two coordinates for
 * a travel mode, a route summary, and recalculation of an edited ERoute.
 */
package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.data.mapdirections.TravelMode;
import com.torvatec.chargenow.data.searchitems.ERoute;

import com.google.android.gms.maps.model.LatLng;

import io.reactivex.rxjava3.core.Single;

import org.jetbrains.annotations.NotNull;

public interface RoutingService {

  @NotNull
  Single<RouteInfo> calculateRoute(
      @NotNull LatLng start, @NotNull LatLng dest,
      @NotNull TravelMode travelMode);

  @NotNull
  Single<RoutePlan> fetchRouteSummary(@NotNull LatLng start, @NotNull LatLng dest);

  @NotNull
  Single<ERoute> recalculateRoute(@NotNull ERoute route);

  final class RoutingServiceDefaults {

    /**
     * Bit 4 of i marks the third argument as omitted. For example, i = 4 replaces travelMode with
     * DRIVING, while i = 0 keeps the given one. Any non-null obj2 is rejected.
     */
    public static Single calculateRouteWithDefaults(RoutingService obj,
        LatLng latLng, LatLng latLng2, TravelMode travelMode, int i, Object obj2) {
      if (obj2 != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: calculateRouteToPosition");
      } else if ((i & 4) != 0) {
        travelMode = TravelMode.DRIVING;
      }
      return obj.calculateRoute(latLng, latLng2, travelMode);
    }
  }
}
