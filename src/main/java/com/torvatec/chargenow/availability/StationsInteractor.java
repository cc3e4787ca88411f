/*
 * Serves charging stations and pools by combining the static POI source, the dynamic status source
 * and the filter store. Viewport and nearby queries build a bounding box and go through
 * fetchStations, which asks for clusters only when the station-pool filter switch is on and
 * otherwise yields an empty Option. Dynamic lookups search pools by id, fetch charge point
 * statuses for each pool, write them into the pool and merge the results back into the caller's
 * station list by pool id. The constructor also prepares a reusable load step that matches the
 * filter's selected technical CPO groups against the loaded ones.
 */
package com.torvatec.chargenow.availability;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.dynamicdata.DynamicDataSource;
import com.torvatec.chargenow.data.poistaticdata.ChargePoint;
import com.torvatec.chargenow.data.poistaticdata.PoiDataSource;
import com.torvatec.chargenow.filter.state.FilterOption;
import com.torvatec.chargenow.filter.state.FilterSettings;
import com.torvatec.chargenow.filter.state.FilterStore;

import com.google.android.gms.maps.model.LatLng;

import com.google.maps.android.SphericalUtil;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.reactivestreams.Publisher;

import org.jetbrains.annotations.NotNull;

/**
 * Implements StationsSource using static and dynamic data.
 */
public final class StationsInteractor implements StationsSource {

    public StationsInteractor(@NotNull PoiDataSource poiStaticDataRepository, @NotNull DynamicDataSource dynamicDataRepository, @NotNull FilterStore filterService) {
        this.poiStaticDataRepository = poiStaticDataRepository;
        this.dynamicDataRepository = dynamicDataRepository;
        this.filterService = filterService;

        // Single is cold, so nothing loads here: each subscriber to getLoadSubscription fetches
        // the groups again and rewrites the filter store before Unit is emitted.
        loadSubscription = this.getTechnicalCpoGroups()
                .doOnSuccess(new Consumer<List<TechnicalCpoGroup>>() {
                    // Keeps the filter's groups whose name is among the loaded groups, using the loaded instances
                    @Override
                    public final void accept(List<TechnicalCpoGroup> technicalCpoGroups) {
                        FilterStore store = filterService;
                        // Example: selected [A, B] and loaded [A', C], where A' has the same name
                        // as A, gives [A']. B is dropped, and a name selected twice adds its
                        // loaded match twice.
                        List matchingGroups = new ArrayList();
                        Iterator selectedIterator = ((Iterable)filterService.getTechnicalCpoGroups()).iterator();

                        while(true) {
                            while(selectedIterator.hasNext()) {
                                final TechnicalCpoGroup selectedGroup = (TechnicalCpoGroup)selectedIterator.next();
                                Iterable loadedGroups = (Iterable)technicalCpoGroups;
                                Iterator loadedIterator = loadedGroups.iterator();
                                Object found;

                                // Linear search for the first loaded group with the same name;
                                // found stays null when the loaded list has none.
                                while(true) {
                                    TechnicalCpoGroup candidate;
                                    do {
                                        if (!loadedIterator.hasNext()) {
                                            found = null;
                                            break;
                                        }

                                        found = loadedIterator.next();
                                        candidate = (TechnicalCpoGroup)found;
                                    } while(!Intrinsics.areEqual(selectedGroup.getName(), candidate.getName()));

                                    break;
                                }

                                TechnicalCpoGroup match = (TechnicalCpoGroup)found;
                                if (match != null) {
                                    matchingGroups.add(match);
                                }
                            }

                            // Replaces the filter's whole selection, so an empty loaded list
                            // clears every selected group.
                            store.setTechnicalCpoGroups((List)matchingGroups);
                            return;
                        }
                    }
                })
                .map(NoOpTechnicalCpoGroupsConsumer.INSTANCE);
    }

    /**
     * Some yields the cluster result's filling stations and None an empty list; any other Option
     * subtype fails with NoWhenBranchMatchedException.
     */
    private final List<PointOfInterest> extractStations(Option<ClusterResult> stationResult) {
        if (stationResult instanceof Option.Some) {
            return ((ClusterResult)((Option.Some)stationResult).getElement()).getFillingStations();
        } else if (stationResult instanceof Option.None) {
            return CollectionsKt.emptyList();
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * With the STATION_POOL switch off, no cluster search is made and the Single emits None at
     * once. Otherwise the current filter and the exclusions, which may be null, go to
     * searchPoiClusters2.
     */
    private final Single<Option<ClusterResult>> fetchStations(LatLng northWest, LatLng southEast, int maxClusterLevel, List<String> excludedPoolIds) {
        return !filterService.getFilter().isSwitchActive(FilterOption.STATION_POOL) ? (Single) Single.just(Option.None.INSTANCE) : poiStaticDataRepository.searchPoiClusters2(northWest, southEast, maxClusterLevel, filterService.getFilter(), excludedPoolIds);
    }

    /**
     * Keeps the input order: gas stations pass through, and each pool is replaced by the first
     * enriched pool with an equal id, or kept as it is when none matches. Any other
     * PointOfInterest type is left out.
     */
    private final List<PointOfInterest> mergeStations(List<? extends PointOfInterest> stations, List<PointOfInterest.Pool> pools) {
        List result = new ArrayList();
        Iterator stationIterator = stations.iterator();
        Iterable poolCandidates;
        Object firstOrNull;
        while(stationIterator.hasNext()) {
            Object toMerge = stationIterator.next();
            if (toMerge instanceof PointOfInterest.GasStation) {
                result.add(toMerge);
            } else {
                if (!(toMerge instanceof PointOfInterest.Pool)) {
                    continue;
                }

                poolCandidates = (Iterable)pools;
                Iterator poolIterator = poolCandidates.iterator();

                while(true) {
                    if (!poolIterator.hasNext()) {
                        firstOrNull = null;
                        break;
                    }

                    Object element = poolIterator.next();
                    PointOfInterest.Pool it = (PointOfInterest.Pool)element;
                    if (Intrinsics.areEqual(it.getId(), ((PointOfInterest.Pool)toMerge).getId())) {
                        firstOrNull = element;
                        break;
                    }
                }

                PointOfInterest.Pool mergedData = (PointOfInterest.Pool)firstOrNull;
                if (mergedData == null) {
                    mergedData = (PointOfInterest.Pool)toMerge;
                }

                result.add(mergedData);
            }
        }

        return (List)result;
    }

    @Override
    @NotNull
    public Single<List<TechnicalCpoGroup>> getTechnicalCpoGroups() {
        // Each call starts a new getPois request on the static source; the constructor's load step
        // builds on this Single.
        return this.poiStaticDataRepository.getPois();
    }

    private final PoiDataSource poiStaticDataRepository;
    private final DynamicDataSource dynamicDataRepository;
    private final FilterStore filterService;
    /**
     * Built once in the constructor; see there for what each subscription does.
     */
    private final Single<Unit> loadSubscription;

    @Override
    public Single<Unit> getLoadSubscription() {
        return this.loadSubscription;
    }

    @Override
    @NotNull
    public Single<Option<PointOfInterest>> fetchDynamicStation(@NotNull PointOfInterest station) {
        // Reuses the batch path with a one-element list. FirstStationMapper unwraps the merged
        // result, which is empty only if the station was neither a gas station nor a pool.
        Single result = this.fetchDynamicStations((List) CollectionsKt.listOf(station)).map(FirstStationMapper.INSTANCE);
        return result;
    }

    @Override
    @NotNull
    public Single<List<PointOfInterest>> fetchStationsInViewport(@NotNull Viewport viewport) {
        // Uses a fixed cluster level of 10 and no excluded pools, whatever the viewport's zoom.
        Single result = this.fetchStations(viewport.getNorthWest(), viewport.getSouthEast(), 10, null).map(new Function<Option<ClusterResult>, List<PointOfInterest>>() {
            @Override
            public final List<PointOfInterest> apply(Option<ClusterResult> it) {
                return extractStations(it);
            }
        });
        return result;
    }

    @Override
    @NotNull
    public Single<Option<ClusterResult>> fetchStationsResult(@NotNull Viewport viewport, @NotNull List<String> excludedPoolIds) {
        // The cluster level is zoom divided by 2.1, truncated, with a floor of 1: zoom 15 gives 7,
        // and zoom 1 gives 0, which is raised to 1.
        return this.fetchStations(viewport.getNorthWest(), viewport.getSouthEast(), Math.max((int)((double)viewport.getZoom() / 2.1D), 1), excludedPoolIds);
    }

    @Override
    @NotNull
    public Single<List<PointOfInterest.Pool>> fetchDynamicPoolDataByIds(@NotNull List<String> poolIds, boolean forCommuter) {
        // When forCommuter is true, the user's current filter applies. Otherwise a fresh
        // FilterSettings built from fixed constructor values is used, so the user's choices do not
        // narrow the search.
        FilterSettings filter = forCommuter ? this.filterService.getFilter() : new FilterSettings(null, null, null, 0, 15, null);
        // Each found pool gets its own status request. Because flatMap merges results as they
        // arrive, the final list may not follow the order of poolIds or of the search result.
        return this.poiStaticDataRepository.searchPools2(poolIds, filter).flatMapPublisher(PoolListToObservable.INSTANCE).flatMap(new Function<PointOfInterest.Pool, Publisher<? extends PointOfInterest.Pool>>() {
            @Override
            public final Publisher<? extends PointOfInterest.Pool> apply(final PointOfInterest.Pool pool) {
                DynamicDataSource dataSource = StationsInteractor.this.dynamicDataRepository;
                List chargePoints = pool.getAllChargePoints();
                // The initial capacity is the charge point count, or 10 when that count is not
                // known.
                ArrayList<String> chargePointIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chargePoints, 10));
                Iterator chargePointIterator = chargePoints.iterator();

                while(chargePointIterator.hasNext()) {
                    ChargePoint it = (ChargePoint)chargePointIterator.next();
                    chargePointIds.add(it.getChargePointId());
                }

                // The status result is written into this same pool object, which is then emitted.
                return dataSource.fetchStatuses(chargePointIds).map(new PoolDataMerger<>(pool)).toFlowable();
            }
        }).toList();
    }

    @Override
    @NotNull
    public Single<Option<PointOfInterest.Pool>> fetchDynamicPoolDataById(@NotNull String poolId, boolean forCommuter) {
        // FirstPoolMapper passes null to toOptional when the search returns no pool for the id.
        Single result = this.fetchDynamicPoolDataByIds(CollectionsKt.listOf(poolId), forCommuter).map(FirstPoolMapper.INSTANCE);
        return result;
    }

    @Override
    @NotNull
    public Single<List<PointOfInterest>> fetchDynamicStations(@NotNull final List<? extends PointOfInterest> stations) {
        // Only pools need dynamic data, so their ids are collected first; gas stations and other
        // entries stay in stations for the merge.
        List pools = new ArrayList();
        Iterator stationIterator = stations.iterator();

        Object element;
        while(stationIterator.hasNext()) {
            element = stationIterator.next();
            if (element instanceof PointOfInterest.Pool) {
                pools.add(element);
            }
        }

        List poolIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(pools, 10));
        Iterator poolIterator = pools.iterator();

        while(poolIterator.hasNext()) {
            PointOfInterest.Pool pool = (PointOfInterest.Pool)poolIterator.next();
            poolIds.add(pool.getId());
        }

        // Mask bit 2 marks forCommuter as defaulted, so the false passed here is replaced by true
        // and the user's current filter applies. The search runs even when poolIds is empty.
        Single result = StationsSource.StationsSourceDefaults.fetchDynamicPoolDataByIds$default(this, poolIds, false, 2, null).map(new Function<List<PointOfInterest.Pool>, List<PointOfInterest>>() {
            @Override
            public final List<PointOfInterest> apply(List<PointOfInterest.Pool> poolData) {
                // stations is the caller's original list, captured so that its order and its gas
                // stations survive the merge.
                return mergeStations(stations, poolData);
            }
        });
        return result;
    }

    @Override
    @NotNull
    public Single<List<PointOfInterest>> fetchStationsNearby(double latitude, double longitude, double radiusMeters) {
        LatLng center = new LatLng(latitude, longitude);
        // Stretches the radius to the half-diagonal so that the box spanned by the two corners
        // contains the circle. A radius of 1000 m puts each corner about 1414 m away, at headings
        // 315 (north-west) and 135 (south-east), giving a square with 2000 m sides.
        radiusMeters *= Math.sqrt(2.0D);
        LatLng nw = SphericalUtil.computeOffset(center, radiusMeters, 315.0D);
        LatLng se = SphericalUtil.computeOffset(center, radiusMeters, 135.0D);
        int maxClusterLevel = 10;
        Single result = this.fetchStations(nw, se, maxClusterLevel, (List)null).map(new Function<Option<ClusterResult>, List<PointOfInterest>>() {
            @Override
            public final List<PointOfInterest> apply(Option<ClusterResult> it) {
                return extractStations(it);
            }
        });
        return result;
    }
}
