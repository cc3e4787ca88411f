/*
 * Passes each Single of plans through unchanged, so flatMapSingle can subscribe to the Single that
 * the combiner built and emit its plan. INSTANCE is the one shared, stateless instance, created in
 * the static initializer.
 */
package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.data.abrp.PlanResponse;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

final class IdentityFlowableMapper<T, R> implements Function<Single<PlanResponse.Plan>, SingleSource<? extends PlanResponse.Plan>> {
    public static final IdentityFlowableMapper INSTANCE;

    @Override
    @NotNull
    public final SingleSource<? extends PlanResponse.Plan> apply(@NotNull Single<PlanResponse.Plan> t) {
        return t;
    }

    static {
        IdentityFlowableMapper identityFlowableMapper = new IdentityFlowableMapper();
        INSTANCE = identityFlowableMapper;
    }
}
