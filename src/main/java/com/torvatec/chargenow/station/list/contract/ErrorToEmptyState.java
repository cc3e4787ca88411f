/*
 * Turns any viewport-stream error into the Empty state, so the list shows nothing instead of
 * passing the error to the subscriber.
 */
package com.torvatec.chargenow.station.list.contract;

import io.reactivex.rxjava3.functions.Function;

final class ErrorToEmptyState<T, R> implements Function<Throwable, StationListState> {
    public static final ErrorToEmptyState INSTANCE = new ErrorToEmptyState();

    ErrorToEmptyState() {
    }

    @Override
    public final StationListState apply(Throwable it) {
        return StationListState.Empty.INSTANCE;
    }
}
