/*
 * Flat-map function that ignores the plan it receives and returns an empty Flowable. A stream that
 * runs only for its side effects therefore emits no events downstream.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.torvatec.chargenow.data.abrp.PlanResponse;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import org.reactivestreams.Publisher;

final class EmptyPlanMapper<T, R> implements Function<PlanResponse.Plan, Publisher<? extends NavigationEvent>> {
    public static final EmptyPlanMapper INSTANCE = new EmptyPlanMapper<>();

    EmptyPlanMapper() {
    }

    @Override
    public final Flowable<NavigationEvent> apply(PlanResponse.Plan aPlan) {
        return Flowable.empty();
    }
}
