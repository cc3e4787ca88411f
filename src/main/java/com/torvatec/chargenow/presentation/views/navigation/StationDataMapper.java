/*
 * Wraps each next-station panel model from the presenter's station pipeline in a
 * ShowNextStationPanel event, and throws on null input.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class StationDataMapper<T, R> implements Function<NextStationPanelModel, NavigationEvent.ShowNextStationPanel> {
    public static final StationDataMapper INSTANCE = new StationDataMapper<>();

    StationDataMapper() {
    }

    @Override
    public final NavigationEvent.ShowNextStationPanel apply(final NextStationPanelModel it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new NavigationEvent.ShowNextStationPanel(it);
    }
}
