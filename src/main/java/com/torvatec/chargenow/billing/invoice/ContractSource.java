/*
 * Declares contract access as a Flowable stream of pricing link displays and a one-shot Single
 * list of pricing data for one pool.
 */
package com.torvatec.chargenow.billing.invoice;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import com.torvatec.chargenow.availability.PointOfInterest;

import org.jetbrains.annotations.NotNull;

public interface ContractSource {
    @NotNull
    io.reactivex.rxjava3.core.Flowable<PricingLinkDisplay> observeContracts();

    @NotNull
    Single<List<PricingData>> getContracts(@NotNull PointOfInterest.Pool poi);

}
