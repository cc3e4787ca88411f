// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.route.offboard.MapboxOffboardRouter (no registry serves that SDK).
package com.mapbox.navigation.route.offboard;

import android.content.Context;

import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.core.utils.MapboxUtils;
import com.mapbox.geojson.Point;
import com.mapbox.navigation.base.route.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The router MapboxNavigation uses when its NavigationOptions name none: it asks a Directions
 * server through the Directions client of mapbox-sdk-services (MapboxDirections) for the route
 * options it is given. The server is the one the app's string resource MAPBOX_DIRECTIONS_BASE_URL
 * names (res/values/config.xml); without that setting, the base URL of the route options.
 */
public class MapboxOffboardRouter implements Router {

    /** Name of the string resource holding the Directions server's base URL. */
    public static final String BASE_URL_SETTING = "MAPBOX_DIRECTIONS_BASE_URL";

    /**
     * The Directions client takes only token-shaped strings (pk., sk., tk.); the stand-in server
     * asks for no token, so an app without one sends this.
     */
    static final String NO_TOKEN = "pk.none";

    private final String accessToken;
    private final String baseUrl;
    private final List<MapboxDirections> inFlight = new ArrayList<>();

    public MapboxOffboardRouter(Context context, String accessToken) {
        this.accessToken = accessToken;
        int setting = context.getResources().getIdentifier(BASE_URL_SETTING, "string", context.getPackageName());
        this.baseUrl = setting != 0 ? context.getString(setting) : null;
    }

    @Override
    public void getRoute(RouteOptions routeOptions, final Callback callback) {
        final MapboxDirections directions;
        try {
            directions = directionsFor(routeOptions);
        } catch (RuntimeException e) {
            callback.onFailure(e);
            return;
        }
        synchronized (inFlight) {
            inFlight.add(directions);
        }
        directions.enqueueCall(new retrofit2.Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                done(directions);
                DirectionsResponse body = response.body();
                if (response.isSuccessful() && body != null && body.routes() != null && !body.routes().isEmpty()) {
                    callback.onResponse(new ArrayList<DirectionsRoute>(body.routes()));
                } else {
                    callback.onFailure(new IllegalStateException("No route: HTTP " + response.code()
                            + (body != null ? " " + body.code() + " " + body.message() : "")));
                }
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                done(directions);
                if (call.isCanceled()) {
                    callback.onCanceled();
                } else {
                    callback.onFailure(throwable);
                }
            }
        });
    }

    @Override
    public void cancel() {
        List<MapboxDirections> calls;
        synchronized (inFlight) {
            calls = new ArrayList<>(inFlight);
            inFlight.clear();
        }
        for (MapboxDirections directions : calls) {
            directions.cancelCall();
        }
    }

    private void done(MapboxDirections directions) {
        synchronized (inFlight) {
            inFlight.remove(directions);
        }
    }

    /** The Directions request for the route options: first coordinate origin, last destination. */
    private MapboxDirections directionsFor(RouteOptions options) {
        List<Point> coordinates = options.coordinates();
        String token = options.accessToken() != null ? options.accessToken() : accessToken;
        MapboxDirections.Builder builder = MapboxDirections.builder()
                .baseUrl(baseUrl != null ? baseUrl : options.baseUrl())
                .accessToken(MapboxUtils.isAccessTokenValid(token) ? token : NO_TOKEN)
                .user(options.user())
                .profile(options.profile())
                .origin(coordinates.get(0))
                .destination(coordinates.get(coordinates.size() - 1))
                .waypoints(new ArrayList<>(coordinates.subList(1, coordinates.size() - 1)))
                .geometries(options.geometries())
                .steps(options.steps())
                .voiceInstructions(options.voiceInstructions())
                .bannerInstructions(options.bannerInstructions())
                .alternatives(options.alternatives());
        if (options.language() != null) {
            builder.language(new Locale(options.language().split("[_-]")[0]));
        }
        return builder.build();
    }
}
