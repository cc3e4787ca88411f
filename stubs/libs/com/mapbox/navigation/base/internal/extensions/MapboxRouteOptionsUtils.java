// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.base.internal.extensions.MapboxRouteOptionsUtils (Kotlin file RouteOptionsUtils.kt; no registry serves that SDK).
package com.mapbox.navigation.base.internal.extensions;

import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.core.constants.Constants;

/** The RouteOptions.Builder extension the app calls from Java. */
public final class MapboxRouteOptionsUtils {

    private MapboxRouteOptionsUtils() {
    }

    /**
     * Fills in the parameters navigation needs: the Mapbox API base URL, the "mapbox" user, the
     * driving profile, polyline6 geometries and an empty request UUID. Returns the same builder.
     */
    public static RouteOptions.Builder applyDefaultParams(RouteOptions.Builder builder) {
        builder.baseUrl(Constants.BASE_API_URL);
        builder.user(DirectionsCriteria.PROFILE_DEFAULT_USER);
        builder.profile(DirectionsCriteria.PROFILE_DRIVING);
        builder.geometries(DirectionsCriteria.GEOMETRY_POLYLINE6);
        builder.requestUuid("");
        return builder;
    }
}
