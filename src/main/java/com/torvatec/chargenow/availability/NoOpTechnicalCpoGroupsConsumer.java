/*
 * Rx mapper that drops a list of technical CPO groups and yields Unit, so the load subscription in
 * StationsInteractor signals completion without exposing the groups. acceptTechnicalCpoGroups has
 * an empty body.
 */
package com.torvatec.chargenow.availability;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.Unit;

final class NoOpTechnicalCpoGroupsConsumer<T, R> implements Function<List<TechnicalCpoGroup>, Unit> {
    @Override
    public Unit apply(List<TechnicalCpoGroup> technicalCpoGroups) {
        acceptTechnicalCpoGroups(technicalCpoGroups);
        return Unit.INSTANCE;
    }

    public final void acceptTechnicalCpoGroups(List<TechnicalCpoGroup> technicalCpoGroups) {
    }

    public static final NoOpTechnicalCpoGroupsConsumer INSTANCE = new NoOpTechnicalCpoGroupsConsumer<>();
}
