/*
 * Wraps a Throwable in a RouteSearchEvent.ErrorOccurred event, so route failures reach subscribers
 * as ordinary events.
 */
package com.torvatec.chargenow.presentation.views.search.routesearch;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class ErrorStateMapper<T, R> implements Function<Throwable, RouteSearchEvent> {
    /**
     * Holds no state, so this one shared instance serves every stream that needs the mapping.
     */
    public static final ErrorStateMapper INSTANCE = new ErrorStateMapper();

    ErrorStateMapper() {
    }

    @Override
    @NotNull
    public final RouteSearchEvent apply(@NotNull Throwable it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return new RouteSearchEvent.ErrorOccurred(it);
    }
}
