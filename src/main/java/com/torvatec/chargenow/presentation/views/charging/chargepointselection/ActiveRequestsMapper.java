/*
 * Turns the set of active request ids into a flag that is true when at least one id is present, so
 * an empty set yields false.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import io.reactivex.rxjava3.functions.Function;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

final class ActiveRequestsMapper<T, R> implements Function {

    public static final ActiveRequestsMapper INSTANCE = new ActiveRequestsMapper();

    public final Boolean apply(Set<String> activeRequestIds) {
        Intrinsics.checkNotNullExpressionValue(activeRequestIds, "activeRequestIds");
        return !activeRequestIds.isEmpty();
    }

    @Override
    public Object apply(Object o) {
        return apply((Set) o);
    }
}
