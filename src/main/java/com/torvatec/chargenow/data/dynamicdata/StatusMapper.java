/*
 * Stateless RxJava Function, shared through INSTANCE, that hands each status response to
 * DynamicDataMapper.mapStatuses so it can be passed directly to Single.map.
 */
package com.torvatec.chargenow.data.dynamicdata;

import com.torvatec.chargenow.availability.ChargePointsStatus;

import io.reactivex.rxjava3.functions.Function;

final class StatusMapper<T, R> implements Function<ChargePointsStatusResponse, ChargePointsStatus> {

    public static final StatusMapper INSTANCE = new StatusMapper();

    StatusMapper() {
        super();
    }

    @Override
    public final ChargePointsStatus apply(ChargePointsStatusResponse it) {
        return DynamicDataMapper.mapStatuses(it);
    }
}
