/*
 * Identity function over an inner Flowable of availability changes. The presenter's flatMap uses
 * it to flatten the per-refresh Flowables into one stream.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;

final class UnwrapRoutesMapper<T, R> implements Function<Flowable<AvailabilityChangeModel>, Publisher<? extends AvailabilityChangeModel>> {
    public static final UnwrapRoutesMapper INSTANCE = new UnwrapRoutesMapper<>();

    UnwrapRoutesMapper() {
    }

    @Override
    public Publisher<? extends AvailabilityChangeModel> apply(Flowable<AvailabilityChangeModel> r1) {
        unwrapRoutes(r1);
        return r1;
    }

    /**
     * Returns its argument unchanged, as apply does.
     */
    public final Publisher<? extends AvailabilityChangeModel> unwrapRoutes(@NotNull Flowable<AvailabilityChangeModel> r1) {
        return r1;
    }
}
