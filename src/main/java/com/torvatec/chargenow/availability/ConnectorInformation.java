/*
 * Summarizes connectors from many charge points into one entry per plug type and power level, with
 * availability counts, attached-cable count, phase type and matching pricing.
 * Companion.fromChargePoints pairs each connector with its charge point and drops UNKNOWN plugs.
 * It then groups the rest in first-seen order and derives each entry from the group's connectors,
 * the availability records of the group's charge point ids, and the pricing list. The result is
 * sorted by power level, highest first, with PlugTypes.sortOrder breaking ties. Each
 * ConnectorInformation is an immutable value whose equality covers all nine fields.
 */
package com.torvatec.chargenow.availability;

import com.torvatec.chargenow.data.dynamicdata.ChargePointOperationalState;
import com.torvatec.chargenow.data.poistaticdata.CableAttachedType;
import com.torvatec.chargenow.data.poistaticdata.ChargePoint;
import com.torvatec.chargenow.data.poistaticdata.Connector;
import com.torvatec.chargenow.data.poistaticdata.CurrentType;
import com.torvatec.chargenow.data.poistaticdata.PlugType;
import com.torvatec.chargenow.billing.invoice.PricingData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectorInformation {
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    private final PlugType connectorType;
    /**
     * Counts availability records in the AVAILABLE state whose id is one of the group's charge
     * point ids, not connectors.
     */
    private final int availableConnectors;
    private final int offlineConnectors;
    private final int unknownConnectors;
    /**
     * Number of connectors in the group; it can differ from the state counts, which come from
     * availability records.
     */
    private final int totalConnectors;
    private final int attachedCables;
    /**
     * Part of the grouping key, so a null power level forms its own group apart from any numbered
     * level.
     */
    @Nullable
    private final Integer powerLevel;
    /**
     * Taken from the group's first connector only, or UNKNOWN when that is null.
     */
    @NotNull
    private final CurrentType phaseType;
    /**
     * Null when no pricing entry matches the plug's power type and one of the group's charge
     * points.
     */
    @Nullable
    private final PricingData pricingData;

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final List<ConnectorInformation> fromChargePoints(@NotNull List<ChargePoint> allChargePoints, @NotNull List<PricingData> pricingDataList, @NotNull List<ChargePointAvailability> availabilities) {
            Intrinsics.checkNotNullParameter(allChargePoints, "allChargePoints");
            Intrinsics.checkNotNullParameter(pricingDataList, "pricingDataList");
            Intrinsics.checkNotNullParameter(availabilities, "availabilities");
            // Keeps each connector's charge point beside it so the charge point ids are still
            // reachable after grouping by plug type.
            ArrayList<ConnectorWithChargePoint> connectorList = new ArrayList<>();
            for (ChargePoint chargePoint : allChargePoints) {
                Iterable<Connector> chargePointConnectors = chargePoint.getConnectors();
                // collectionSizeOrDefault uses the real size when the Iterable is a Collection and
                // 10 otherwise; it only sets the initial capacity.
                Collection<ConnectorWithChargePoint> pairedConnectors = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chargePointConnectors, 10));
                for (Connector connector : chargePointConnectors) {
                    pairedConnectors.add(new ConnectorWithChargePoint(connector, chargePoint));
                }
                CollectionsKt.addAll(connectorList, pairedConnectors);
            }
            // UNKNOWN plugs are removed here, so no output entry has that type and powerType is
            // never asked for UNKNOWN below.
            ArrayList<ConnectorWithChargePoint> filteredPlugTypes = new ArrayList<>();
            for (ConnectorWithChargePoint item : connectorList) {
                if (item.getConnector().getPlugType() != PlugType.UNKNOWN) {
                    filteredPlugTypes.add(item);
                }
            }
            // Group the connectors by plug type and power level.
            Map<Pair<PlugType, Integer>, List<ConnectorWithChargePoint>> groupedConnectors = new LinkedHashMap<>();
            // LinkedHashMap keeps groups in the order their first connector appeared, which
            // survives as the order among entries the final comparator ranks equal.
            for (ConnectorWithChargePoint item : filteredPlugTypes) {
                // Pair equality compares both parts, so (TYPE2, 22) and (TYPE2, 11) become two
                // separate entries.
                Pair<PlugType, Integer> groupKey = new Pair<>(item.getConnector().getPlugType(), item.getConnector().getPowerLevel());
                List<ConnectorWithChargePoint> group = groupedConnectors.get(groupKey);
                if (group == null) {
                    group = new ArrayList<>();
                    groupedConnectors.put(groupKey, group);
                }
                group.add(item);
            }
            Collection<ConnectorInformation> result = new ArrayList<>(groupedConnectors.size());
            for (Map.Entry<Pair<PlugType, Integer>, List<ConnectorWithChargePoint>> entry : groupedConnectors.entrySet()) {
                Pair<PlugType, Integer> groupKey = entry.getKey();
                List<ConnectorWithChargePoint> group = entry.getValue();
                PlugType plugType = groupKey.component1();
                Integer powerLevel = groupKey.component2();
                ArrayList<Connector> connectors = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(group, 10));
                for (ConnectorWithChargePoint item : group) {
                    connectors.add(item.getConnector());
                }
                // An id appears once per connector, so a charge point with two connectors in the
                // group is listed twice; contains below ignores the repeat.
                ArrayList<String> chargePointIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(group, 10));
                for (ConnectorWithChargePoint item : group) {
                    chargePointIds.add(item.getChargePoint().getChargePointId());
                }
                // Each availability record is checked against the id list with a linear contains,
                // so each record counts at most once per group.
                ArrayList<ChargePointAvailability> matchingAvailabilities = new ArrayList<>();
                for (ChargePointAvailability availability : availabilities) {
                    if (chargePointIds.contains(availability.getId())) {
                        matchingAvailabilities.add(availability);
                    }
                }
                // Groups the matching records by operational state in first-seen order; only three
                // states are read out below.
                Map<ChargePointOperationalState, List<ChargePointAvailability>> availabilitiesByState = new LinkedHashMap<>();
                for (ChargePointAvailability availability : matchingAvailabilities) {
                    ChargePointOperationalState state = availability.getOperationalState();
                    List<ChargePointAvailability> stateGroup = availabilitiesByState.get(state);
                    if (stateGroup == null) {
                        stateGroup = new ArrayList<>();
                        availabilitiesByState.put(state, stateGroup);
                    }
                    stateGroup.add(availability);
                }
                List<ChargePointAvailability> availableList = availabilitiesByState.get(ChargePointOperationalState.AVAILABLE);
                // A state with no records has no map entry and counts as 0.
                int available = availableList != null ? availableList.size() : 0;
                List<ChargePointAvailability> offlineList = availabilitiesByState.get(ChargePointOperationalState.OFFLINE);
                int offline = offlineList != null ? offlineList.size() : 0;
                List<ChargePointAvailability> unknownList = availabilitiesByState.get(ChargePointOperationalState.UNKNOWN);
                int unknown = unknownList != null ? unknownList.size() : 0;
                // For example, two connectors on charge point "A" plus one AVAILABLE record for
                // "A" give total 2 and available 1.
                int total = connectors.size();
                int withCable = 0;
                for (Connector connector : connectors) {
                    // Counts ATTACHED connectors; the check only triggers if the counter wraps
                    // past Integer.MAX_VALUE into negatives.
                    if (connector.getCableAttached() == CableAttachedType.ATTACHED && ++withCable < 0) {
                        // The counter overflowed.
                        CollectionsKt.throwCountOverflow();
                    }
                }
                // Every group holds at least one item, because a key is created only together with
                // its first item; the phase types of the other connectors are not consulted.
                Connector firstConnector = CollectionsKt.firstOrNull(connectors);
                CurrentType phaseType = firstConnector != null ? firstConnector.getPhaseType() : null;
                if (phaseType == null) {
                    phaseType = CurrentType.UNKNOWN;
                }
                // Pricing that matches the plug's power type and covers one of the group's charge points.
                PricingData pricingData = null;
                // The first match in list order wins. intersect yields the ids shared by the
                // pricing entry and the group, and a non-empty result means it covers at least one
                // of them.
                for (PricingData candidate : pricingDataList) {
                    if (candidate.getPowerType() == PlugTypes.powerType(plugType) && !CollectionsKt.intersect(candidate.getChargePointIds(), chargePointIds).isEmpty()) {
                        pricingData = candidate;
                        break;
                    }
                }
                result.add(new ConnectorInformation(plugType, available, offline, unknown, total, withCable, powerLevel, phaseType, pricingData));
            }
            // Sorts by power level first; plug type order decides only when two power levels
            // compare equal.
            Comparator<ConnectorInformation> powerLevelComparator = new PowerLevelComparator();
            return CollectionsKt.sortedWith(result, new ConnectorTypeComparator(powerLevelComparator));
        }

        // Orders by power level, highest first; a missing power level counts as 0.
        public static final class PowerLevelComparator implements Comparator<ConnectorInformation> {
            @Override
            public final int compare(ConnectorInformation first, ConnectorInformation second) {
                // Passing second before first reverses natural order: for levels 150 and 50,
                // compareValues(50, 150) is negative, so 150 sorts first.
                Integer secondPowerLevel = second.getPowerLevel();
                Integer zero = 0;
                // With null read as 0, a group with no power level ties with one of power level 0
                // and both follow all positive levels.
                Integer secondValue = secondPowerLevel == null ? zero : secondPowerLevel;
                Integer firstPowerLevel = first.getPowerLevel();
                return ComparisonsKt.compareValues(secondValue, firstPowerLevel != null ? firstPowerLevel : zero);
            }
        }

        // Falls back to the plug type's sort order when the given comparator sees no difference.
        public static final class ConnectorTypeComparator implements Comparator<ConnectorInformation> {
            /**
             * Compared first; its non-zero result is returned unchanged.
             */
            final Comparator<ConnectorInformation> primary;

            @Override
            public final int compare(ConnectorInformation first, ConnectorInformation second) {
                int compare = primary.compare(first, second);
                // On a tie, a lower sortOrder goes first, so CCS (0) precedes TYPE2 (2) at the
                // same power level.
                return compare == 0
                        ? ComparisonsKt.compareValues(Integer.valueOf(PlugTypes.sortOrder(first.getConnectorType())), Integer.valueOf(PlugTypes.sortOrder(second.getConnectorType()))) : compare;
            }

            public ConnectorTypeComparator(Comparator<ConnectorInformation> primary) {
                this.primary = primary;
            }
        }
    }

    /**
     * Pairs a connector with the charge point it belongs to; equality and hash use both parts.
     */
    private static final class ConnectorWithChargePoint {
        @NotNull
        private final Connector connector;
        @NotNull
        private final ChargePoint chargePoint;

        public ConnectorWithChargePoint(@NotNull Connector connector, @NotNull ChargePoint chargePoint) {
            Intrinsics.checkNotNullParameter(connector, "connector");
            Intrinsics.checkNotNullParameter(chargePoint, "chargePoint");
            this.connector = connector;
            this.chargePoint = chargePoint;
        }

        @NotNull
        public final ChargePoint getChargePoint() {
            return this.chargePoint;
        }

        @NotNull
        public final Connector getConnector() {
            return this.connector;
        }

        @Override // java.lang.Object
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ConnectorWithChargePoint)) {
                return false;
            }
            ConnectorWithChargePoint connectorWithChargePoint = (ConnectorWithChargePoint) obj;
            if (!Intrinsics.areEqual(this.connector, connectorWithChargePoint.connector) || !Intrinsics.areEqual(this.chargePoint, connectorWithChargePoint.chargePoint)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            Connector connector = this.connector;
            int i = 0;
            // Combines the two hashes as connector * 31 + chargePoint, matching the fields that
            // equals compares.
            int hashCode = (connector != null ? connector.hashCode() : 0) * 31;
            ChargePoint chargePoint = this.chargePoint;
            if (chargePoint != null) {
                i = chargePoint.hashCode();
            }
            return hashCode + i;
        }

        @Override // java.lang.Object
        @NotNull
        public String toString() {
            return "ConnectorWithChargePoint(connector=" + this.connector + ", chargePoint=" + this.chargePoint + ")";
        }
    }

    /**
     * Only type and phaseType are null-checked; the counts are stored as given without range
     * checks.
     */
    public ConnectorInformation(@NotNull PlugType type, int availableConnectors, int offlineConnectors, int unknownConnectors, int totalConnectors, int attachedCables, @Nullable Integer powerLevel, @NotNull CurrentType phaseType, @Nullable PricingData pricingData) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(phaseType, "phaseType");
        this.connectorType = type;
        this.availableConnectors = availableConnectors;
        this.offlineConnectors = offlineConnectors;
        this.unknownConnectors = unknownConnectors;
        this.totalConnectors = totalConnectors;
        this.attachedCables = attachedCables;
        this.powerLevel = powerLevel;
        this.phaseType = phaseType;
        this.pricingData = pricingData;
    }

    public final int getAttachedCables() {
        return this.attachedCables;
    }

    public final int getAvailableConnectors() {
        return this.availableConnectors;
    }

    public final int getOfflineConnectors() {
        return this.offlineConnectors;
    }

    @NotNull
    public final CurrentType getPhaseType() {
        return this.phaseType;
    }

    @Nullable
    public final Integer getPowerLevel() {
        return this.powerLevel;
    }

    @Nullable
    public final PricingData getPricingData() {
        return this.pricingData;
    }

    public final int getTotalConnectors() {
        return this.totalConnectors;
    }

    @NotNull
    public final PlugType getConnectorType() {
        return this.connectorType;
    }

    public final int getUnknownConnectors() {
        return this.unknownConnectors;
    }

    @Override // java.lang.Object
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectorInformation)) {
            return false;
        }
        ConnectorInformation connectorInformation = (ConnectorInformation) obj;
        // All nine fields must match, with pricingData compared through its own equals, so entries
        // that differ only in pricing are unequal.
        if (!Intrinsics.areEqual(this.connectorType, connectorInformation.connectorType) || this.availableConnectors != connectorInformation.availableConnectors || this.offlineConnectors != connectorInformation.offlineConnectors || this.unknownConnectors != connectorInformation.unknownConnectors || this.totalConnectors != connectorInformation.totalConnectors || this.attachedCables != connectorInformation.attachedCables || !Intrinsics.areEqual(this.powerLevel, connectorInformation.powerLevel) || !Intrinsics.areEqual(this.phaseType, connectorInformation.phaseType) || !Intrinsics.areEqual(this.pricingData, connectorInformation.pricingData)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PlugType plugType = this.connectorType;
        int i = 0;
        // Folds each field in with a multiplier of 31 in declaration order, using 0 for null, so
        // values that are equal give equal hashes.
        int hashCode = (((((((((((plugType != null ? plugType.hashCode() : 0) * 31) + this.availableConnectors) * 31) + this.offlineConnectors) * 31) + this.unknownConnectors) * 31) + this.totalConnectors) * 31) + this.attachedCables) * 31;
        Integer num = this.powerLevel;
        int hashCode2 = (hashCode + (num != null ? num.hashCode() : 0)) * 31;
        CurrentType currentType = this.phaseType;
        int hashCode3 = (hashCode2 + (currentType != null ? currentType.hashCode() : 0)) * 31;
        PricingData pricingData = this.pricingData;
        if (pricingData != null) {
            i = pricingData.hashCode();
        }
        return hashCode3 + i;
    }

    @Override // java.lang.Object
    @NotNull
    public String toString() {
        return "ConnectorInformation(type=" + this.connectorType + ", availableConnectors=" + this.availableConnectors + ", offlineConnectors=" + this.offlineConnectors + ", unknownConnectors=" + this.unknownConnectors + ", totalConnectors=" + this.totalConnectors + ", attachedCables=" + this.attachedCables + ", powerLevel=" + this.powerLevel + ", phaseType=" + this.phaseType + ", pricingData=" + this.pricingData + ")";
    }
}
