/*
 * Builds the selection screen's state stream from two merged sources: a reload path and a
 * charging-request flag. Reloads fire on a manual refresh or a 60-second tick and are dropped
 * while any charging request is active. Each reload fetches the latest selected pool's dynamic
 * data and maps it to a sorted list of ChargePointItem, or to an idle state when data is absent or
 * the fetch fails. The request flag itself is also emitted as ChargingRequestsState. Each
 * observeStates call builds its own subscription chain, delivered on the main thread, while
 * refresh pushes into one shared relay.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.availability.ChargePointAvailability;
import com.torvatec.chargenow.availability.ChargePointsStatus;
import com.torvatec.chargenow.availability.ConnectorInformation;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.availability.StationsSource;
import com.torvatec.chargenow.selection.MapService;
import com.torvatec.chargenow.remotecharging.RemoteChargingService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.data.dynamicdata.ChargePointOperationalState;
import com.torvatec.chargenow.data.poistaticdata.ChargePoint;
import com.torvatec.chargenow.data.poistaticdata.ChargingStation;
import com.torvatec.chargenow.data.poistaticdata.Connector;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * View model that loads the available charge points for a pool and exposes the charge point selection view state.
 */
public final class ChargePointSelectionViewModelImpl implements ChargePointSelectionViewModel {

    private final SchedulerProvider schedulers;
    private final StationsSource fillingStationService;
    /**
     * Hot relay shared by every chain built in observeStates; a refresh sent while nothing is
     * subscribed is lost, not queued.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<Unit> refreshSubject;
    private final Flowable<Long> pollTicks;
    private final Flowable<String> poolIds;
    private final Flowable<Boolean> hasActiveRequests;
    private final Flowable<Unit> updateTrigger;
    private final Flowable<? extends ChargePointSelectionState> updateStream;
    private final Flowable<ChargePointSelectionState.ChargingRequestsState> loadingState;
    private final List<Flowable<? extends ChargePointSelectionState>> sources;

    public ChargePointSelectionViewModelImpl(
        @NotNull SchedulerProvider rx1SchedulerProvider,
        @NotNull StationsSource fillingStationService,
        @NotNull RemoteChargingService remoteChargingService,
        @NotNull MapService mapService
    ) {
        Intrinsics.checkNotNullParameter(rx1SchedulerProvider, "rx1SchedulerProvider");
        Intrinsics.checkNotNullParameter(fillingStationService, "fillingStationService");
        Intrinsics.checkNotNullParameter(remoteChargingService, "remoteChargingService");
        Intrinsics.checkNotNullParameter(mapService, "mapService");
        this.schedulers = rx1SchedulerProvider;
        this.fillingStationService = fillingStationService;

        this.refreshSubject = com.jakewharton.rxrelay3.PublishRelay.create();
        // The first tick comes immediately at zero delay, then one every 60 seconds for as long as
        // a chain is subscribed.
        this.pollTicks = Flowable.interval(0L, 60L, TimeUnit.SECONDS);
        // Only selections that are pools pass, and their id is what fetchStationState later
        // receives.
        this.poolIds = OptionalExtensions.ignoreOptionalNone(mapService.getStationSelection())
            .filter(LoadedResultFilter.INSTANCE)
            .map(PoolIdSelector.INSTANCE);
        // True while the service reports any active session id, false for an empty set.
        this.hasActiveRequests = remoteChargingService.getActiveSessionIds()
            .map(ActiveRequestsMapper.INSTANCE);
        // Reload on refresh requests and every 60 seconds, but only while no charging request is active.
        this.updateTrigger = Flowable.merge(
            this.refreshSubject.toFlowable(BackpressureStrategy.LATEST),
            this.pollTicks
        )
            .withLatestFrom(
                this.hasActiveRequests,
                FlagCombiner.INSTANCE
            )
            .filter(NegatedBooleanFilter.INSTANCE)
            .map(NoOpConsumer.INSTANCE);
        // withLatestFrom drops a trigger when no pool id has arrived yet, and updateTrigger
        // likewise drops triggers until hasActiveRequests has emitted once. So the immediate first
        // tick is lost if the selection comes later, and loading waits for the next tick or
        // refresh. flatMapSingle subscribes to each fetch and merges results as they finish; a
        // failed fetch has already become None, so it reaches ViewStateMapper as IdleState.
        Flowable stream = this.updateTrigger
            .withLatestFrom(
                this.poolIds,
                (Trigger, PoolId) -> fetchStationState(PoolId)
            )
            .flatMapSingle(StreamIdentityMapper.INSTANCE)
            .map(ViewStateMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(stream, "updateStream\n           …          }\n            }");
        this.updateStream = stream;

        // Emits for every value hasActiveRequests delivers, both true and false, so the view
        // learns when requests start and end independently of reloads.
        this.loadingState = this.hasActiveRequests
            .map(ChargingRequestsStateMapper.INSTANCE);

        // List order does not set delivery order; merge interleaves both sources as they emit.
        this.sources = CollectionsKt.listOf(new Flowable[]{updateStream, this.loadingState});
    }

    @NotNull
    @Override
    public Flowable<ChargePointSelectionState> observeStates() {
        // Each call merges and subscribes the sources anew, so two observers mean two polling
        // timers and two sets of fetches.
        Flowable states = Flowable.merge(this.sources)
            .observeOn(this.schedulers.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(states, "Flowable.merge(sources).…er.mainThreadScheduler())");
        return states;
    }

    @Override
    public void refresh() {
        // Reaches only chains that are currently subscribed; the signal then still passes the
        // active-request filter and needs a known pool id.
        this.refreshSubject.accept(Unit.INSTANCE);
    }

    /**
     * Returns None when the pool is absent, has no status, or the fetch fails; otherwise returns
     * the pool's items sorted by EVSE id.
     */
    private Single<Option<List<ChargePointItem>>> fetchStationState(
        String poolId
    ) {
        Single result = StationsSource.StationsSourceDefaults.fetchDynamicPoolDataById$default(
            this.fillingStationService,
            poolId,
            false,
            2,
            null
        )
            .map(new Function<Option<PointOfInterest.Pool>, Option<List<ChargePointItem>>>() {
                @Override
                public final Option<List<ChargePointItem>> apply(
                    Option<PointOfInterest.Pool> poolOption
                ) {
                    Option mapped;
                    if (poolOption instanceof Option.Some) {
                        PointOfInterest.Pool pool = (PointOfInterest.Pool) ((Option.Some) poolOption)
                            .getElement();
                        ChargePointsStatus status = pool.getChargePointsStatus();
                        // A pool without a status yields None rather than an empty list, so the
                        // screen goes idle instead of showing zero charge points.
                        if (status != null) {
                            // DistanceComparator orders the items by their charge point's EVSE id.
                            List items = CollectionsKt.sortedWith(
                                buildChargePointItems(
                                    pool,
                                    status
                                ),
                                new DistanceComparator()
                            );
                            mapped = new Option.Some(items);
                        } else {
                            mapped = Option.None.INSTANCE;
                        }
                    } else {
                        // An Option that is neither Some nor None throws here; inside map this
                        // becomes an error, which onErrorReturn below turns into None.
                        if (!(poolOption instanceof Option.None)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        mapped = Option.None.INSTANCE;
                    }
                    return mapped;
                }
            })
            .onErrorReturn(ErrorToEmptyMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(result, "fillingStationService.fe…rReturn { Option.None }");
        return result;
    }

    /**
     * Builds the charge point items for the supplied pool and status.
     */
    private List<ChargePointItem> buildChargePointItems(
        PointOfInterest.Pool pool,
        ChargePointsStatus status
    ) {
        Iterable chargingStations = pool.getChargingStations();
        // Flattens the charge points of every station in station order; an empty pool gives an
        // empty list, which still becomes a ChargePointsState rather than idle.
        ArrayList chargePoints = new ArrayList();
        for (ChargingStation station : (Iterable<ChargingStation>) chargingStations) {
            CollectionsKt.addAll(chargePoints, station.getChargePoints());
        }
        // Sized to the number of charge points, because exactly one item is added per charge
        // point.
        ArrayList<ChargePointItem> items = new ArrayList(CollectionsKt.collectionSizeOrDefault(chargePoints, 10));
        for (ChargePoint chargePoint : (ArrayList<ChargePoint>) chargePoints) {
            // Station info is rebuilt for each charge point. Each entry is kept when its connector
            // type matches any plug type of this charge point. For example, a point with plug
            // types A and B and info entries A, C, A keeps both A entries.
            Iterable connectors = pool.buildStationInfo();
            ArrayList matchingConnectors = new ArrayList();
            for (Object connector : connectors) {
                Object connectorObject;
                Object connectorRef = connectorObject = connector;
                ConnectorInformation connectorInformation = (ConnectorInformation) connectorObject;
                Iterable chargePointConnectors = chargePoint.getConnectors();
                ArrayList plugTypes = new ArrayList(CollectionsKt.collectionSizeOrDefault(chargePointConnectors, 10));
                for (Connector connectorOfPoint : (Iterable<Connector>) chargePointConnectors) {
                    plugTypes.add(connectorOfPoint.getPlugType());
                }
                if (plugTypes.contains(connectorInformation.getConnectorType())) {
                    matchingConnectors.add(connectorRef);
                }
            }
            // Linear search for the first availability whose id equals the charge point id;
            // areEqual also matches two null ids.
            Iterator<ChargePointAvailability> availabilityIterator = status.getAvailabilities().iterator();
            Object matchingAvailability;
            do {
                if (!availabilityIterator.hasNext()) {
                    matchingAvailability = null;
                    break;
                }
                matchingAvailability = availabilityIterator.next();
            } while (!Intrinsics.areEqual(
                ((ChargePointAvailability) matchingAvailability).getId(),
                chargePoint.getChargePointId()
            ));
            ChargePointAvailability availability = (ChargePointAvailability) matchingAvailability;
            ChargePointOperationalState operationalState;
            // A missing availability and a null state both fall back to UNKNOWN, so every charge
            // point still gets an item.
            if (availability == null || (operationalState = availability.getOperationalState()) == null) {
                operationalState = ChargePointOperationalState.UNKNOWN;
            }
            items.add(new ChargePointItem(chargePoint, matchingConnectors, operationalState));
        }
        return items;
    }
}
