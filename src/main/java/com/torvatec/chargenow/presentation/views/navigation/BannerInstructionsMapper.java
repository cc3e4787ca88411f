/*
 * Stateless RxJava mapping function that wraps each banner instruction from the navigation stream
 * in a ShowBannerInstructions event. The presenter maps its banner stream through the shared
 * INSTANCE.
 */
package com.torvatec.chargenow.presentation.views.navigation;

import com.mapbox.api.directions.v5.models.BannerInstructions;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class BannerInstructionsMapper<T, R> implements Function<BannerInstructions, NavigationEvent.ShowBannerInstructions> {
    public static final BannerInstructionsMapper INSTANCE = new BannerInstructionsMapper<>();

    BannerInstructionsMapper() {
    }

    @Override
    public final NavigationEvent.ShowBannerInstructions apply(final BannerInstructions bannerInstructions) {
        // Throws if the input is null, so a null item errors the stream instead of producing an
        // event.
        Intrinsics.checkNotNullExpressionValue(bannerInstructions, "bannerInstructions");
        return new NavigationEvent.ShowBannerInstructions(bannerInstructions);
    }
}
