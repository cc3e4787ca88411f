/*
 * Contract for charge point availability: fetchStatuses takes a list of ids and returns a Single
 * that emits their ChargePointsStatus.
 */
package com.torvatec.chargenow.data.dynamicdata;

import com.torvatec.chargenow.availability.ChargePointsStatus;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Single source for dynamic data.
 */
public interface DynamicDataSource {

    @NotNull
    Single<ChargePointsStatus> fetchStatuses(@NotNull List<String> chargePointIds);
}
