/*
 * Value type pairing a required station with optional connector details; equality and hashing
 * cover both fields, so two selections of the same station and connector compare equal.
 */
package com.torvatec.chargenow.selection;

import com.torvatec.chargenow.availability.ConnectorInformation;
import com.torvatec.chargenow.availability.PointOfInterest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents the selection of a station and its connector information. Connector information can be null.
 */
public final class SelectedFillingStation {
    @NotNull
    private final PointOfInterest station;
    @Nullable
    private final ConnectorInformation connectorInformation;

    public SelectedFillingStation(@NotNull PointOfInterest station, @Nullable ConnectorInformation connectorInformation) {
        Intrinsics.checkNotNullParameter(station, "station");
        this.station = station;
        this.connectorInformation = connectorInformation;
    }

    @Nullable
    public final ConnectorInformation getConnectorInformation() {
        return this.connectorInformation;
    }

    @NotNull
    public final PointOfInterest getStation() {
        return this.station;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // A reference match returns true at once; otherwise the other object must be a
        // SelectedFillingStation whose station and connector both match.
        if (this != o) {
            if (o instanceof SelectedFillingStation) {
                SelectedFillingStation other = (SelectedFillingStation)o;
                // Intrinsics.areEqual handles nulls, so two selections without connector
                // information are equal when their stations are.
                if (Intrinsics.areEqual(this.station, other.station) && Intrinsics.areEqual(this.connectorInformation, other.connectorInformation)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        PointOfInterest station = this.station;
        int connectorHash = 0;
        // The result is the station hash times 31 plus the connector hash, with 0 for a null
        // connector; for example, a station hash of 5 and no connector gives 155.
        int result = (station != null ? station.hashCode() : 0) * 31;
        ConnectorInformation connector = this.connectorInformation;
        if (connector != null) {
            connectorHash = connector.hashCode();
        }

        return result + connectorHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "SelectedFillingStation(station=" + this.station + ", connectorInformation=" + this.connectorInformation + ")";
    }
}
