/*
 * Reduces a station to its position: the last step of the presenter's navigate path, yielding one
 * coordinate per navigation request.
 */
package com.torvatec.chargenow.favorites3;

import com.torvatec.chargenow.availability.PointOfInterest;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.rxjava3.functions.Function;

final class StationToLatLng<T, R> implements Function<PointOfInterest, LatLng> {
    public static final StationToLatLng INSTANCE = new StationToLatLng();

    StationToLatLng() {
    }

    @Override
    public final LatLng apply(PointOfInterest it) {
        return it.getPosition();
    }
}
