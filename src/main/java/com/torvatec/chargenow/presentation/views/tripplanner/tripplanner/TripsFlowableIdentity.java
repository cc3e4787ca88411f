/*
 * Returns each inner Flowable of trips unchanged, so the presenter's switchMap subscribes to the
 * newest one. toTripsFlowable only narrows the type, and apply returns its argument directly.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import com.torvatec.chargenow.trip.planning.TripPlan;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import org.reactivestreams.Publisher;

final class TripsFlowableIdentity<T, R> implements Function {
    public static final TripsFlowableIdentity INSTANCE = new TripsFlowableIdentity();

    @Override
    public Object apply(Object tripsFlowable) {
        Flowable flowable = (Flowable) tripsFlowable;
        this.toTripsFlowable(flowable);
        return flowable;
    }

    public final Publisher<? extends List<TripPlan>> toTripsFlowable(Flowable<List<TripPlan>> tripsFlowable) {
        return tripsFlowable;
    }
}
