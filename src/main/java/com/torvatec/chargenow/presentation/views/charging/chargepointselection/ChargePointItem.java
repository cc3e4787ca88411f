/*
 * Immutable row model that pairs a charge point with its connector list and operational state.
 * These are the three values ChargePointViewHolder.bindChargePoint receives for one row.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import com.torvatec.chargenow.data.dynamicdata.ChargePointOperationalState;
import com.torvatec.chargenow.data.poistaticdata.ChargePoint;
import com.torvatec.chargenow.availability.ConnectorInformation;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Holds final references only, so an item's fields never change after construction.
 */
public final class ChargePointItem {
    @NotNull
    private final ChargePoint chargePoint;
    /**
     * The list is stored as given, not copied, so changes made later to the caller's list appear
     * in later binds.
     */
    @NotNull
    private final List<ConnectorInformation> connectorInformation;
    @NotNull
    private final ChargePointOperationalState operationalState;

    /**
     * Parameters come in the same order bindChargePoint takes them, so onBindViewHolder passes the
     * three getters straight through.
     */
    public ChargePointItem(@NotNull ChargePoint chargePoint, @NotNull List<ConnectorInformation> list, @NotNull ChargePointOperationalState chargePointOperationalState) {
        this.chargePoint = chargePoint;
        this.connectorInformation = list;
        this.operationalState = chargePointOperationalState;
    }

    @NotNull
    public final ChargePoint getChargePoint() {
        return this.chargePoint;
    }

    @NotNull
    public final List<ConnectorInformation> getConnectorInformation() {
        return this.connectorInformation;
    }

    @NotNull
    public final ChargePointOperationalState getOperationalState() {
        return this.operationalState;
    }
}
