/*
 * Gives Gson the RouteStep list type used to serialize the remaining steps on refresh.
 */
package com.torvatec.chargenow.data.abrp;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import com.torvatec.chargenow.trip.planning.RouteStep;

public final class RouteStepListTypeToken extends TypeToken<List<? extends RouteStep>> {
  RouteStepListTypeToken() {}
}
