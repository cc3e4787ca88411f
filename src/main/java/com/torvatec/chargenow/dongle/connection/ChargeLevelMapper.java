/*
 * Extracts the stateOfCharging value from an optional telemetry result. DongleConnectionManager
 * maps its telemetry stream through this mapper to build its chargingPower stream.
 */
package com.torvatec.chargenow.dongle.connection;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.abrp.TelemetryResponse;
import com.torvatec.chargenow.extension.OptionalExtensions;

import io.reactivex.rxjava3.functions.Function;

final class ChargeLevelMapper<T, R> implements Function {
    public static final ChargeLevelMapper INSTANCE = new ChargeLevelMapper();

    public final Option<Float> apply(Option<TelemetryResponse.TelemetryResult> it) {
        TelemetryResponse.TelemetryResult telemetryResult = OptionalExtensions.toNullable(it);
        TelemetryResponse.Telemetry telemetry;
        Float stateOfCharging;
        // A missing result, missing telemetry or a null reading all leave stateOfCharging null
        // before it is handed to toOptional.
        if (telemetryResult != null && (telemetry = telemetryResult.getTelemetry()) != null) {
            stateOfCharging = telemetry.getStateOfCharging();
        } else {
            stateOfCharging = null;
        }
        return OptionalExtensions.toOptional(stateOfCharging);
    }

    @Override
    public Object apply(Object it) {
        // Bridges the untyped Function interface; any input that is not an Option fails with a
        // ClassCastException.
        return apply((Option) it);
    }

}
