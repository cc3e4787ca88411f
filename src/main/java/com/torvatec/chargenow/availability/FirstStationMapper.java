/*
 * Rx mapper that hands the first station of a list, or null for an empty list, to toOptional.
 * fetchDynamicStation wraps one station in a list, enriches it, then maps through the shared
 * INSTANCE to unwrap it.
 */
package com.torvatec.chargenow.availability;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.extension.OptionalExtensions;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class FirstStationMapper<T, R> implements Function<List<? extends PointOfInterest>, Option<? extends PointOfInterest>> {

    @Override
    public final Option<PointOfInterest> apply(List<? extends PointOfInterest> stations) {
        return OptionalExtensions.toOptional(CollectionsKt.firstOrNull(stations));
    }

    public static final FirstStationMapper INSTANCE = new FirstStationMapper<>();
}
