/*
 * Turns a status response into the domain ChargePointsStatus by copying each DTO's id, operational
 * state and timestamp into a ChargePointAvailability, keeping response order.
 */
package com.torvatec.chargenow.data.dynamicdata;

import com.torvatec.chargenow.availability.ChargePointAvailability;
import com.torvatec.chargenow.availability.ChargePointsStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DynamicDataMapper {

    /**
     * Maps every ChargePointAvailabilityDto in response order; items are neither filtered nor
     * deduplicated.
     */
    public static final ChargePointsStatus mapStatuses(ChargePointsStatusResponse response) {
        return DynamicDataMapper.mapStatusList(response);
    }

    private static final ChargePointAvailability mapStatus(ChargePointAvailabilityDto status) {

        // The three fields are copied as they are, with no validation or defaulting.
        return new ChargePointAvailability(status.getId(), status.getOperationalState(), status.getTimestamp());

    }

    private static final ChargePointsStatus mapStatusList(ChargePointsStatusResponse response) {

        Iterable iterable = response.getChargePointStatuses();
        // Presizes the list to the source size, or to 10 when the iterable is not a Collection; an
        // empty response yields an empty ChargePointsStatus.
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));

        for (ChargePointAvailabilityDto item : (Iterable<ChargePointAvailabilityDto>) iterable) {
            destination.add(DynamicDataMapper.mapStatus(item));
        }

        return new ChargePointsStatus((List) destination);

    }
}
