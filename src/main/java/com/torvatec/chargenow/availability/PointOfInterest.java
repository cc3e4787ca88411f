/*
 * Models map points of interest as an abstract base with two nested kinds: a Pool of charge points
 * and a GasStation. The base holds mutable visible and favorite flags, and each kind must supply
 * an id, a position, an availability answer and whether a charge point status is present. A Pool
 * is built once with its static pool data. Its charge point status and pricing list can be
 * replaced later through setters, and buildStationInfo merges charge points, pricing and
 * availabilities into connector information. Each kind defines equality and hashing over its own
 * fields only.
 */
package com.torvatec.chargenow.availability;

import com.torvatec.chargenow.data.poistaticdata.ChargePoint;
import com.torvatec.chargenow.data.poistaticdata.ChargingStation;
import com.torvatec.chargenow.data.poistaticdata.PoolLocation;
import com.torvatec.chargenow.billing.invoice.PricingData;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PointOfInterest {

    /**
     * These flags are mutable and live in the base, so no subclass's equals, hashCode or toString
     * reads them; toggling them never changes how a Pool or GasStation compares or hashes.
     */
    private boolean visible;
    private boolean favorite;

    public final boolean getFavorite() {
        return favorite;
    }

    public final boolean getVisible() {
        return visible;
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    @NotNull
    public abstract String getId();

    @NotNull
    public abstract LatLng getPosition();

    /**
     * Pool answers this with a null check on its status field, while GasStation returns a stored
     * flag.
     */
    public abstract boolean hasChargePointsStatus();

    public abstract boolean isAvailable();

    /**
     * Both nested kinds go through the public marker constructor with a null argument, which
     * ignores it and delegates here.
     */
    private PointOfInterest() {
    }

    public PointOfInterest(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Pool extends PointOfInterest {
        /**
         * Stored exactly as passed; nothing in this class ties it to the size of allChargePoints.
         */
        private final int chargePointCount;
        @NotNull
        private final List<ChargePoint> allChargePoints;
        @NotNull
        private final String id;
        @NotNull
        private final List<ChargingStation> chargingStations;
        /**
         * Null until a status is supplied, either at construction or through the setter. It drives
         * getStatus, hasChargePointsStatus and the availabilities used by buildStationInfo.
         */
        @Nullable
        private ChargePointsStatus chargePointsStatus;
        private final boolean freeCharge;
        private final boolean indoor;
        private final boolean open24h;
        private final boolean appAccess;
        private final boolean rfidAccess;
        private final boolean restrictedAccess;
        @Nullable
        private final String hotline;
        @Nullable
        private final String operatorName;
        @Nullable
        private final String pricingLink;
        @Nullable
        private final PoolLocation location;
        @NotNull
        private final LatLng position;
        /**
         * Replaceable after construction; buildStationInfo treats null as an empty list.
         */
        @Nullable
        private List<PricingData> pricingInformation;
        @Nullable
        private final TechnicalCpoLogo technicalCpoLogo;

        /**
         * Every Pool reports true, because the final field is set to true in the only constructor
         * that assigns it, and the mask constructor delegates there.
         */
        @Override
        public boolean isAvailable() {
            return available;
        }

        private final boolean available;

        /**
         * Compares identity first, then instance type. It then checks id, position, count,
         * operator, logo, the six access and feature flags, the hotline, both lists, the location,
         * the status, the pricing list and the pricing link, and any mismatch returns false. The
         * available field and the base flags are not compared. The status and pricing list can
         * change after construction, so the same Pool can stop equaling another one.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof Pool) {
                    Pool pool = (Pool) obj;
                    if (Intrinsics.areEqual(getId(), pool.getId()) && Intrinsics.areEqual(getPosition(), pool.getPosition())) {
                        if ((this.chargePointCount == pool.chargePointCount) && Intrinsics.areEqual(this.operatorName, pool.operatorName) && Intrinsics.areEqual(this.technicalCpoLogo, pool.technicalCpoLogo)) {
                            if (this.rfidAccess == pool.rfidAccess) {
                                if (this.appAccess == pool.appAccess) {
                                    if (this.open24h == pool.open24h) {
                                        if (this.freeCharge == pool.freeCharge) {
                                            if (this.indoor == pool.indoor) {
                                                if ((this.restrictedAccess == pool.restrictedAccess) && Intrinsics.areEqual(this.hotline, pool.hotline) && Intrinsics.areEqual(this.allChargePoints, pool.allChargePoints) && Intrinsics.areEqual(this.chargingStations, pool.chargingStations) && Intrinsics.areEqual(this.location, pool.location) && Intrinsics.areEqual(this.chargePointsStatus, pool.chargePointsStatus) && Intrinsics.areEqual(this.pricingInformation, pool.pricingInformation) && Intrinsics.areEqual(this.pricingLink, pool.pricingLink)) {
                                                    return true;
                                                }
                                                return false;
                                            }
                                            return false;
                                        }
                                        return false;
                                    }
                                    return false;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        /**
         * Mixes the same fields as equals, in the same order, so equal Pools hash alike. Each step
         * adds a field's hash, with null as 0 and a flag as 1 or 0, then multiplies by 31, and
         * overflow wraps in int arithmetic. For example, a running value of 2 followed by
         * rfidAccess true gives (2 + 1) * 31 = 93. Replacing the status or pricing list changes
         * the result, which misplaces a Pool already used as a hash key.
         */
        @Override
        public int hashCode() {
            String id = getId();
            int result = (id != null ? id.hashCode() : 0) * 31;
            LatLng position = getPosition();
            result = (((result + (position != null ? position.hashCode() : 0)) * 31) + this.chargePointCount) * 31;
            String operatorName = this.operatorName;
            result = (result + (operatorName != null ? operatorName.hashCode() : 0)) * 31;
            TechnicalCpoLogo technicalCpoLogo = this.technicalCpoLogo;
            result = (result + (technicalCpoLogo != null ? technicalCpoLogo.hashCode() : 0)) * 31;
            result = (result + (this.rfidAccess ? 1 : 0)) * 31;
            result = (result + (this.appAccess ? 1 : 0)) * 31;
            result = (result + (this.open24h ? 1 : 0)) * 31;
            result = (result + (this.freeCharge ? 1 : 0)) * 31;
            result = (result + (this.indoor ? 1 : 0)) * 31;
            result = (result + (this.restrictedAccess ? 1 : 0)) * 31;
            String hotline = this.hotline;
            result = (result + (hotline != null ? hotline.hashCode() : 0)) * 31;
            List<ChargePoint> allChargePoints = this.allChargePoints;
            result = (result + (allChargePoints != null ? allChargePoints.hashCode() : 0)) * 31;
            List<ChargingStation> chargingStations = this.chargingStations;
            result = (result + (chargingStations != null ? chargingStations.hashCode() : 0)) * 31;
            PoolLocation location = this.location;
            result = (result + (location != null ? location.hashCode() : 0)) * 31;
            ChargePointsStatus chargePointsStatus = this.chargePointsStatus;
            result = (result + (chargePointsStatus != null ? chargePointsStatus.hashCode() : 0)) * 31;
            List<PricingData> pricingInformation = this.pricingInformation;
            result = (result + (pricingInformation != null ? pricingInformation.hashCode() : 0)) * 31;
            String pricingLink = this.pricingLink;
            return result + (pricingLink != null ? pricingLink.hashCode() : 0);
        }

        @Override
        @NotNull
        public String toString() {
            // Prints the same fields that equals compares, in the same order, so it leaves out
            // available and the base flags.
            return "Pool(" + "id=" + getId() + ", " + "position=" + getPosition() + ", " + "chargePointCount=" + this.chargePointCount + ", " + "operatorName=" + this.operatorName + ", " + "technicalCpoLogo=" + this.technicalCpoLogo + ", " + "rfidAccess=" + this.rfidAccess + ", " + "appAccess=" + this.appAccess + ", " + "open24h=" + this.open24h + ", " + "freeCharge=" + this.freeCharge + ", " + "indoor=" + this.indoor + ", " + "restrictedAccess=" + this.restrictedAccess + ", " + "hotline=" + this.hotline + ", " + "allChargePoints=" + this.allChargePoints + ", " + "chargingStations=" + this.chargingStations + ", " + "location=" + this.location + ", " + "chargePointsStatus=" + this.chargePointsStatus + ", " + "pricingInformation=" + this.pricingInformation + ", " + "pricingLink=" + this.pricingLink + ")";
        }

        /**
         * The four parameters marked non-null are checked before any field is assigned, so a null
         * there fails before the object is half-built. The lists are kept by reference, exactly as
         * passed.
         */
        public Pool(@NotNull String id, @NotNull LatLng position, int chargePointCount, @Nullable String operatorName, @Nullable TechnicalCpoLogo technicalCpoLogo, boolean rfidAccess, boolean appAccess, boolean open24h, boolean freeCharge, boolean indoor, boolean restrictedAccess, @Nullable String hotline, @NotNull List<ChargePoint> allChargePoints, @NotNull List<ChargingStation> chargingStations, @Nullable PoolLocation location, @Nullable ChargePointsStatus chargePointsStatus, @Nullable List<PricingData> pricingInformation, @Nullable String pricingLink) {
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(position, "position");
            Intrinsics.checkNotNullParameter(allChargePoints, "allChargePoints");
            Intrinsics.checkNotNullParameter(chargingStations, "chargingStations");
            this.id = id;
            this.position = position;
            this.chargePointCount = chargePointCount;
            this.operatorName = operatorName;
            this.technicalCpoLogo = technicalCpoLogo;
            this.rfidAccess = rfidAccess;
            this.appAccess = appAccess;
            this.open24h = open24h;
            this.freeCharge = freeCharge;
            this.indoor = indoor;
            this.restrictedAccess = restrictedAccess;
            this.hotline = hotline;
            this.allChargePoints = allChargePoints;
            this.chargingStations = chargingStations;
            this.location = location;
            this.chargePointsStatus = chargePointsStatus;
            this.pricingInformation = pricingInformation;
            this.pricingLink = pricingLink;
            this.available = true;
        }

        // Fills in default values for the parameters whose bits are set in mask.
        public Pool(String id, LatLng position, int chargePointCount, String operatorName, TechnicalCpoLogo technicalCpoLogo, boolean rfidAccess, boolean appAccess, boolean open24h, boolean freeCharge, boolean indoor, boolean restrictedAccess, String hotline, List allChargePoints, List chargingStations, PoolLocation location, ChargePointsStatus chargePointsStatus, List pricingInformation, String pricingLink, int mask, DefaultConstructorMarker marker) {
            // Bits 1, 2 and 4 are never read, so id, position and chargePointCount are always
            // taken as passed. A set bit swaps in null, false or an empty list for its parameter.
            // For example, a mask of 12288 (4096 + 8192) passes both charge point and station
            // lists as empty lists and leaves the rest untouched.
            this(id, position, chargePointCount, (mask & 8) != 0 ? null : operatorName, (mask & 16) != 0 ? null : technicalCpoLogo, (mask & 32) != 0 ? false : rfidAccess, (mask & 64) != 0 ? false : appAccess, (mask & 128) != 0 ? false : open24h, (mask & 256) != 0 ? false : freeCharge, (mask & 512) != 0 ? false : indoor, (mask & 1024) != 0 ? false : restrictedAccess, (mask & 2048) != 0 ? null : hotline, (mask & 4096) != 0 ? CollectionsKt.emptyList() : allChargePoints, (mask & 8192) != 0 ? CollectionsKt.emptyList() : chargingStations, (mask & 16384) != 0 ? null : location, (32768 & mask) != 0 ? null : chargePointsStatus, (65536 & mask) != 0 ? null : pricingInformation, (mask & 131072) != 0 ? null : pricingLink);
        }

        @Override
        @NotNull
        public String getId() {
            return this.id;
        }

        @Override
        @NotNull
        public LatLng getPosition() {
            return this.position;
        }

        @NotNull
        public final List<ChargePoint> getAllChargePoints() {
            return this.allChargePoints;
        }

        public final boolean getAppAccess() {
            return this.appAccess;
        }

        public final int getChargePointCount() {
            return this.chargePointCount;
        }

        @Nullable
        public final ChargePointsStatus getChargePointsStatus() {
            return this.chargePointsStatus;
        }

        @NotNull
        public final List<ChargingStation> getChargingStations() {
            return this.chargingStations;
        }

        /**
         * Swaps a null pricing list or a missing status for empty lists, so fromChargePoints
         * always receives three non-null lists. Calling it before pricing or status arrives yields
         * connector information built with no prices or availabilities. The charge point list
         * itself is passed unchanged.
         */
        @NotNull
        public final List<ConnectorInformation> buildStationInfo() {
            ConnectorInformation.Companion companion = ConnectorInformation.Companion;
            List<ChargePoint> allChargePoints = this.allChargePoints;
            List<PricingData> pricingInformation = this.pricingInformation;
            if (pricingInformation == null) {
                pricingInformation = CollectionsKt.emptyList();
            }
            ChargePointsStatus chargePointsStatus = this.chargePointsStatus;
            List<ChargePointAvailability> availabilities = chargePointsStatus != null ? chargePointsStatus.getAvailabilities() : null;
            if (availabilities == null) {
                availabilities = CollectionsKt.emptyList();
            }
            return companion.fromChargePoints(allChargePoints, pricingInformation, availabilities);
        }

        public final boolean isFreeCharge() {
            return this.freeCharge;
        }

        @Nullable
        public final String getHotline() {
            return this.hotline;
        }

        public final boolean isIndoor() {
            return this.indoor;
        }

        @Nullable
        public final PoolLocation getLocation() {
            return this.location;
        }

        public final boolean isOpen24h() {
            return this.open24h;
        }

        @Nullable
        public final String getOperatorName() {
            return this.operatorName;
        }

        @Nullable
        public final String getPricingLink() {
            return this.pricingLink;
        }

        public final boolean isRestrictedAccess() {
            return this.restrictedAccess;
        }

        public final boolean isRfidAccess() {
            return this.rfidAccess;
        }

        /**
         * Falls back to UNKNOWN in two cases: when no status object is held, and when the held
         * object reports a null status.
         */
        @NotNull
        public final ChargePointStatus getStatus() {
            ChargePointStatus status;
            ChargePointsStatus chargePointsStatus = this.chargePointsStatus;
            if (chargePointsStatus == null || (status = chargePointsStatus.getStatus()) == null) {
                return ChargePointStatus.UNKNOWN;
            }
            return status;
        }

        @Nullable
        public final TechnicalCpoLogo getTechnicalCpoLogo() {
            return this.technicalCpoLogo;
        }

        /**
         * Setting a non-null value makes hasChargePointsStatus return true, and setting null makes
         * it false again. Either way, getStatus, buildStationInfo, equals and hashCode see the new
         * value.
         */
        public final void setChargePointsStatus(@Nullable ChargePointsStatus chargePointsStatus) {
            this.chargePointsStatus = chargePointsStatus;
        }

        @Override
        public boolean hasChargePointsStatus() {
            return this.chargePointsStatus != null;
        }

        /**
         * Takes effect on the next buildStationInfo call; null again means no pricing.
         */
        public final void setPricingInformation(@Nullable List<PricingData> pricingInformation) {
            this.pricingInformation = pricingInformation;
        }
    }

    /**
     * Equality, hashing and toString use gasStationId and gasStationPosition, whereas getId and
     * getPosition read stationId and position.
     */
    public static final class GasStation extends PointOfInterest {
        private boolean available;
        private String gasStationId;
        private LatLng gasStationPosition;
        @NotNull
        private String stationId;
        @NotNull
        private LatLng position;
        private boolean hasStatus;

        @Override
        public boolean isAvailable() {
            return available;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Identity returns true at once. Otherwise only another GasStation with the same
            // gasStationId and gasStationPosition is equal, with two nulls counting as a match.
            if (this != obj) {
                if (obj instanceof GasStation) {
                    GasStation gasStation = (GasStation) obj;
                    if (!Intrinsics.areEqual(this.gasStationId, gasStation.gasStationId) || !Intrinsics.areEqual(this.gasStationPosition, gasStation.gasStationPosition)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        /**
         * Combines the id hash times 31 with the position hash, where null gives 0. For example,
         * an id hash of 5 and a position hash of 7 give 5 * 31 + 7 = 162.
         */
        @Override
        public int hashCode() {
            String gasStationId = this.gasStationId;
            int positionHash = 0;
            int result = (gasStationId != null ? gasStationId.hashCode() : 0) * 31;
            LatLng gasStationPosition = this.gasStationPosition;
            if (gasStationPosition != null) {
                positionHash = gasStationPosition.hashCode();
            }
            return result + positionHash;
        }

        @Override
        @NotNull
        public String toString() {
            return "GasStation(" + "gasStationId=" + this.gasStationId + ", " + "gasStationPosition=" + this.gasStationPosition + ")";
        }

        /**
         * No field is assigned here, so available and hasStatus keep Java's default of false.
         */
        protected GasStation() {
            super((DefaultConstructorMarker) null);
        }

        @Override
        @NotNull
        public String getId() {
            return this.stationId;
        }

        @Override
        @NotNull
        public LatLng getPosition() {
            return this.position;
        }

        /**
         * Returns the stored flag rather than checking any status object, unlike Pool.
         */
        @Override
        public boolean hasChargePointsStatus() {
            return this.hasStatus;
        }
    }

}
