/*
 * Predicate that accepts a point of interest only when it is a Pool; any other subtype, or null,
 * fails the instanceof test.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import com.torvatec.chargenow.availability.PointOfInterest;

import io.reactivex.rxjava3.functions.Predicate;

final class LoadedResultFilter<T> implements Predicate<PointOfInterest> {

    public static final LoadedResultFilter INSTANCE = new LoadedResultFilter();

    @Override
    public final boolean test(PointOfInterest poi) {
        return poi instanceof PointOfInterest.Pool;
    }
}
