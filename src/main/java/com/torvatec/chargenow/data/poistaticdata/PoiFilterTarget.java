/*
 * Setter interface shared by PoolFilterCriteria and FilterCriteria, so that
 * PoiStaticDataRepository.applyFilters can fill either one with the same code. applyFilters passes
 * null, never an empty list, for an option group with nothing enabled, and passes null rather than
 * FALSE when the 24-hour switch is off.
 */
package com.torvatec.chargenow.data.poistaticdata;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface PoiFilterTarget {
    void setPlugTypes(@Nullable List<? extends PlugType> plugTypes);

    void setAttachmentTypes(@Nullable List<? extends CableAttachedType> attachmentTypes);

    void setAuthenticationTypes(@Nullable List<? extends AuthenticationMethod> authenticationTypes);

    void setPaymentTypes(@Nullable List<? extends PaymentMethod> paymentTypes);

    void setParkingTypes(@Nullable List<? extends ParkingType> parkingTypes);

    void setOpen24Hours(@Nullable Boolean open24Hours);

    void setMinPower(@Nullable Integer minPower);

    void setMaxPower(@Nullable Integer maxPower);

    void setChargePointIds(@Nullable List<String> ids);
}
