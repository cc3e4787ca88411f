/*
 * Holds the trip planner's map selection in two relays: a PublishRelay of amenity lists and a
 * BehaviorRelay of the selected stop. showAmenities and showStop push values, and observeAmenities
 * and observeSelectedStop expose them as Flowables. release emits an empty amenity list and leaves
 * the selected stop as it is.
 */
package com.torvatec.chargenow.selection;

import com.torvatec.chargenow.trip.planning.StopInfo;
import com.torvatec.chargenow.data.abrp.Amenity;

import com.jakewharton.rxrelay3.BehaviorRelay;
import com.jakewharton.rxrelay3.PublishRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SelectionStore implements TripPlannerMapService {
    /**
     * A PublishRelay does not replay, so a subscriber never sees an amenity list that was emitted
     * before it subscribed.
     */
    private final PublishRelay<List<Amenity>> amenitiesRelay;
    /**
     * BehaviorRelay replays the latest stop to each new subscriber. Nothing is emitted before the
     * first showStop.
     */
    private final BehaviorRelay<StopInfo> selectedStopRelay;

    public SelectionStore() {
        PublishRelay<List<Amenity>> amenitiesRelay = PublishRelay.create();
        Intrinsics.checkNotNullExpressionValue(amenitiesRelay, "PublishRelay.create()");
        this.amenitiesRelay = amenitiesRelay;
        BehaviorRelay<StopInfo> selectedStopRelay = BehaviorRelay.create();
        Intrinsics.checkNotNullExpressionValue(selectedStopRelay, "BehaviorRelay.create()");
        this.selectedStopRelay = selectedStopRelay;
    }

    @Override
    public void showAmenities(@NotNull List<Amenity> amenityList) {
        Intrinsics.checkNotNullParameter(amenityList, "amenityList");
        this.amenitiesRelay.accept(amenityList);
    }

    @Override
    @NotNull
    public Flowable<List<Amenity>> observeAmenities() {
        // LATEST keeps only the newest undelivered item for a slow subscriber and drops older ones
        // instead of failing.
        Flowable<List<Amenity>> flowable = this.amenitiesRelay.toFlowable(BackpressureStrategy.LATEST);
        Intrinsics.checkNotNullExpressionValue(flowable, "amenitiesRelay.toFlowabl…kpressureStrategy.LATEST)");
        return flowable;
    }

    @Override
    @NotNull
    public Flowable<StopInfo> observeSelectedStop() {
        Flowable<StopInfo> flowable = this.selectedStopRelay.toFlowable(BackpressureStrategy.LATEST);
        Intrinsics.checkNotNullExpressionValue(flowable, "selectedStopRelay.toFlow…kpressureStrategy.LATEST)");
        return flowable;
    }

    @Override
    public void showStop(@NotNull StopInfo stop) {
        Intrinsics.checkNotNullParameter(stop, "stop");
        // A stop equal to the previous one is still emitted, because the relay compares nothing.
        this.selectedStopRelay.accept(stop);
    }

    @Override
    public void release() {
        // Subscribers see the empty list as the new amenity state, while selectedStopRelay keeps
        // replaying its last stop.
        this.amenitiesRelay.accept(CollectionsKt.emptyList());
    }
}
