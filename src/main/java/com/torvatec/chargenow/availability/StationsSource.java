/*
 * Contract for loading stations and pools, their dynamic status data and the technical CPO groups,
 * each returned as an RxJava Single. StationsSourceDefaults holds static helpers that emulate
 * Kotlin default arguments for the two pool lookups, filling in forCommuter when its mask bit is
 * set.
 */
package com.torvatec.chargenow.availability;

import com.torvatec.chargenow.business.utils.Option;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Access to charging stations and pools with their static and dynamic data.
 */
public interface StationsSource {
    @NotNull
    Single<List<TechnicalCpoGroup>> getTechnicalCpoGroups();

    /**
     * In StationsInteractor, subscribing loads the groups and updates the filter store; only Unit
     * is emitted.
     */
    @NotNull
    Single<Unit> getLoadSubscription();

    @NotNull
    Single<Option<PointOfInterest>> fetchDynamicStation(@NotNull PointOfInterest station);

    @NotNull
    Single<List<PointOfInterest>> fetchStationsInViewport(@NotNull Viewport viewport);

    /**
     * Unlike fetchStationsInViewport, this returns the raw cluster result and lets the caller
     * exclude pools by id.
     */
    @NotNull
    Single<Option<ClusterResult>> fetchStationsResult(@NotNull Viewport viewport, @NotNull List<String> excludedPoolIds);

    @NotNull
    Single<List<PointOfInterest.Pool>> fetchDynamicPoolDataByIds(@NotNull List<String> poolIds, boolean forCommuter);

    @NotNull
    Single<Option<PointOfInterest.Pool>> fetchDynamicPoolDataById(@NotNull String poolId, boolean forCommuter);

    @NotNull
    Single<List<PointOfInterest>> fetchDynamicStations(@NotNull List<? extends PointOfInterest> stations);

    @NotNull
    Single<List<PointOfInterest>> fetchStationsNearby(double latitude, double longitude, double radiusMeters);

    final class StationsSourceDefaults {
        public static Single fetchDynamicPoolDataByIds$default(StationsSource source, List poolIds, boolean forCommuter, int mask, Object marker) {
            // A non-null marker signals a super call, which this emulation rejects with
            // UnsupportedOperationException.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchDynamicPoolDataByIds");
            } else {
                // Bit 2 is set when forCommuter was not given, which makes it default to true;
                // with mask 0 the passed value is kept.
                if ((mask & 2) != 0) {
                    forCommuter = true;
                }

                return source.fetchDynamicPoolDataByIds(poolIds, forCommuter);
            }
        }

        public static Single fetchDynamicPoolDataById$default(StationsSource source, String poolId, boolean forCommuter, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchDynamicPoolDataById");
            } else {
                if ((mask & 2) != 0) {
                    forCommuter = true;
                }

                return source.fetchDynamicPoolDataById(poolId, forCommuter);
            }
        }
    }
}
