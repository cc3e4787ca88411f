/*
 * Captures the generic list-of-entities type so Gson can rebuild stored trip options.
 */
package com.torvatec.chargenow.trip;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class TripPlanningOptionsTypeToken extends TypeToken<List<? extends com.torvatec.chargenow.entity.trip.TripPlanningOptions>> {
    TripPlanningOptionsTypeToken() {}
}
