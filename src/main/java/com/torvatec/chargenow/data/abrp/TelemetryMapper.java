/*
 * Wraps the telemetry response's result with OptionalExtensions.toOptional, so callers receive an
 * Option. Unlike the car-model and charger mappers, it checks no response status.
 */
package com.torvatec.chargenow.data.abrp;

import io.reactivex.rxjava3.functions.Function;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.extension.OptionalExtensions;

final class TelemetryMapper implements Function<TelemetryResponse, Option<TelemetryResponse.TelemetryResult>> {

  public static final TelemetryMapper INSTANCE = new TelemetryMapper();

  @Override
  public final Option<TelemetryResponse.TelemetryResult> apply(TelemetryResponse response) {
    return OptionalExtensions.toOptional(response.getResult());
  }
}
