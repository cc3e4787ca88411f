/*
 * Identity function over an inner Flowable of panel models. Used with flatMap, it lets the
 * presenter flatten the per-pulse Flowables into one stream of models.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;

final class StationFlowMapper<T, R> implements Function<Flowable<NextStationPanelModel>, Publisher<? extends NextStationPanelModel>> {
    public static final StationFlowMapper INSTANCE = new StationFlowMapper<>();

    StationFlowMapper() {
    }

    @Override
    public Publisher<? extends NextStationPanelModel> apply(Flowable<NextStationPanelModel> r1) {
        unwrapStationFlow(r1);
        return r1;
    }

    /**
     * Returns its argument unchanged, as apply does.
     */
    public final Publisher<? extends NextStationPanelModel> unwrapStationFlow(@NotNull Flowable<NextStationPanelModel> r1) {
        return r1;
    }
}
