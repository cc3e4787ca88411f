/*
 * Rx mapper that hands the first pool of a list, or null when the list is empty, to toOptional.
 * fetchDynamicPoolDataById maps through the shared INSTANCE to get one optional pool.
 */
package com.torvatec.chargenow.availability;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.extension.OptionalExtensions;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class FirstPoolMapper<T, R> implements Function<List<PointOfInterest.Pool>, Option<PointOfInterest.Pool>> {

    public static final FirstPoolMapper INSTANCE = new FirstPoolMapper<>();

    @Override
    public final Option<PointOfInterest.Pool> apply(List<PointOfInterest.Pool> it) {
        return OptionalExtensions.toOptional(CollectionsKt.firstOrNull(it));
    }
}
