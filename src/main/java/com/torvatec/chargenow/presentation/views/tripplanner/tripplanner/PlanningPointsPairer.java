/*
 * Pairs each plan response with the planning points that produced it. The later trip-building step
 * then uses the same start and destination that were sent to the planner.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.tripplanner;

import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.trip.planning.PlanningPoints;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Pair;
import kotlin.TuplesKt;

final class PlanningPointsPairer<T, R> implements Function<PlanResponse, Pair<? extends PlanningPoints, ? extends PlanResponse>> {
    /**
     * Captured when the plan request is made and the same for every response of that request.
     */
    final PlanningPoints planningPoints;

    @Override
    public final Pair<PlanningPoints, PlanResponse> apply(PlanResponse it) {
        return TuplesKt.to(this.planningPoints, it);
    }

    PlanningPointsPairer(PlanningPoints planningPoints) {
        this.planningPoints = planningPoints;
    }
}
