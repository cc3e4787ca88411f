/*
 * Contract for a station list: it reports item clicks, streams list state, and loads details for
 * one station asynchronously. A nested static helper supplies the default connector argument for
 * callers that omit it, then forwards to the instance method.
 */
package com.torvatec.chargenow.station.list.contract;

import com.torvatec.chargenow.availability.ConnectorInformation;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.business.utils.Option;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StationListContract {

    void onStationItemClicked(@NotNull final PointOfInterest station,
        @Nullable final ConnectorInformation selectedConnector);

    @NotNull Flowable<StationListState> observeState();

    @NotNull Single<Option<PointOfInterest>> loadStationDetails(@NotNull final PointOfInterest station);

    /**
     * Static helper for calls that leave out trailing arguments, with a bit mask telling which
     * ones were omitted.
     */
    final class DefaultImpls {
        // Bit 2 of the mask means the connector argument was omitted and defaults to null.
        public static void onStationItemClicked(StationListContract stationListContract,
            PointOfInterest pointOfInterest, ConnectorInformation connectorInformation,
            int mask, Object o) {
            if (o == null) {
                // For example, mask 2 turns any passed connector into null, while mask 0 forwards
                // it unchanged. No bit is checked for the station, so it is always forwarded as
                // given.
                if ((mask & 2) != 0) {
                    connectorInformation = (ConnectorInformation) null;
                }

                stationListContract.onStationItemClicked(pointOfInterest, connectorInformation);
            } else {
                // A non-null last argument is never accepted; the call fails instead of
                // dispatching.
                throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: onStationItemClicked");
            }
        }
    }
}
