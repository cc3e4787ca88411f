/*
 * Wraps each CustomLoadingIndicator.LoadingOption pushed to the presenter's loading relay in a
 * RouteSearchEvent.LoadingChanged event, so indicator changes join the merged event stream.
 */
package com.torvatec.chargenow.presentation.views.search.routesearch;

import com.torvatec.chargenow.presentation.customviews.CustomLoadingIndicator;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class LoadingOptionMapper<T, R> implements Function<CustomLoadingIndicator.LoadingOption, RouteSearchEvent.LoadingChanged> {
    public static final LoadingOptionMapper INSTANCE = new LoadingOptionMapper();

    LoadingOptionMapper() {
    }

    @Override
    @NotNull
    public final RouteSearchEvent.LoadingChanged apply(@NotNull CustomLoadingIndicator.LoadingOption option) {
        // Throws NullPointerException for a null option rather than building an event around it.
        Intrinsics.checkNotNullExpressionValue(option, "option");
        return new RouteSearchEvent.LoadingChanged(option);
    }
}
