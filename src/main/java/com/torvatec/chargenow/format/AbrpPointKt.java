/*
 * Turns a route plan step into a map point for the Mapbox GeoJSON API.
 */
package com.torvatec.chargenow.format;

import com.torvatec.chargenow.data.abrp.PlanResponse;

import com.mapbox.geojson.Point;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AbrpPointKt {
    @NotNull
    public static final Point toPoint(@NotNull PlanResponse.Step step) {
        Intrinsics.checkNotNullParameter(step, "$this$toPoint");
        // Point.fromLngLat takes longitude first, the reverse of the usual latitude, longitude
        // order.
        Point fromLngLat = Point.fromLngLat(step.getLongitude(), step.getLatitude());
        Intrinsics.checkNotNullExpressionValue(fromLngLat, "Point.fromLngLat(longitude, latitude)");
        return fromLngLat;
    }
}
