/*
 * Reactive contract for point-of-interest queries: clusters for a map viewport at a zoom level,
 * pool details for given pool ids, and the full list of technical CPO groups. Each method returns
 * a Single. PoiStaticDataRepository below implements it over the POI static data HTTP API.
 */
package com.torvatec.chargenow.data.poistaticdata;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.availability.ClusterResult;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.availability.TechnicalCpoGroup;
import com.torvatec.chargenow.filter.state.FilterSettings;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PoiDataSource {
    @NotNull
    Single<Option<ClusterResult>> searchPoiClusters2(
        @NotNull LatLng northWest,
        @NotNull LatLng southEast,
        int zoomLevel,
        @NotNull FilterSettings filter,
        @Nullable List<String> selectedFastestChargePoolIds
    );

    @NotNull
    Single<List<PointOfInterest.Pool>> searchPools2(
        @NotNull List<String> poolIds,
        @NotNull FilterSettings filter
    );

    @NotNull
    Single<List<TechnicalCpoGroup>> getPois();
}
