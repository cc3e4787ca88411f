/*
 * Orders charge point items by their charge point's EVSE id in natural order; compareValues places
 * a null id before any non-null id.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import java.util.Comparator;

public final class DistanceComparator<T> implements Comparator {

    public final int compare(Object lhs, Object rhs) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((ChargePointItem) lhs).getChargePoint().getEvseId(), ((ChargePointItem) rhs)
            .getChargePoint()
            .getEvseId());
    }
}
