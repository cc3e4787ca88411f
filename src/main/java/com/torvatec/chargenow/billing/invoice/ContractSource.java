package com.torvatec.chargenow.billing.invoice;

import j.a.a.b.x;

import java.util.List;

import com.torvatec.chargenow.availability.PointOfInterest;

import org.jetbrains.annotations.NotNull;

/**
 * getContracts returns pricing for a single point-of-interest pool.
 */
public interface ContractSource {
    @NotNull
    j.a.a.b.i_2<PricingLinkDisplay> observeContracts();

    @NotNull
    x<List<PricingData>> getContracts(@NotNull PointOfInterest.Pool poi);

}
