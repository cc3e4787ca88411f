/*
 * Closed set of states the dongle connection screen renders. ShowConnectionState carries a status,
 * an optional serial and an optional ICU Calendar, and it compares by all three fields. The other
 * five states are shared singletons with identity equality. The private base constructor limits
 * subclasses to these nested classes.
 */
package com.torvatec.chargenow.presentation.views.vehicle.connectdongle;

import com.torvatec.chargenow.dongle.connection.ServiceStatus;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ConnectDongleState {

    private ConnectDongleState() {
    }

    public static final class ShowConnectionState extends ConnectDongleState {

        @NotNull
        private final ServiceStatus connectionState;

        /**
         * May be null; equals, hashCode and toString all handle a null serial.
         */
        @Nullable
        private final String dongleSerial;

        @Nullable
        private final com.ibm.icu.util.Calendar lastConnectionDate;

        /**
         * Only connectionState is checked for null; the serial and the date may both be null.
         */
        public ShowConnectionState(@NotNull ServiceStatus connectionState, @Nullable String dongleSerial, @Nullable com.ibm.icu.util.Calendar lastConnectionDate) {
            Intrinsics.checkNotNullParameter(connectionState, "connectionState");
            this.connectionState = connectionState;
            this.dongleSerial = dongleSerial;
            this.lastConnectionDate = lastConnectionDate;
        }

        @NotNull
        public final ServiceStatus getConnectionState() {
            return this.connectionState;
        }

        @Nullable
        public final String getDongleSerial() {
            return this.dongleSerial;
        }

        @Nullable
        public final com.ibm.icu.util.Calendar getLastConnectionDate() {
            return this.lastConnectionDate;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (!(other instanceof ShowConnectionState)) {
                    return false;
                }
                ShowConnectionState showConnectionState = (ShowConnectionState) other;
                // All three fields must match. Intrinsics.areEqual treats two nulls as equal, and
                // a Calendar is compared by its own equals.
                if (!Intrinsics.areEqual(this.connectionState, showConnectionState.connectionState) || !Intrinsics.areEqual(this.dongleSerial, showConnectionState.dongleSerial) || !Intrinsics.areEqual(this.lastConnectionDate, showConnectionState.lastConnectionDate)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            ServiceStatus serviceStatus = this.connectionState;
            int dateHash = 0;
            // This is the standard 31-based combination: ((status hash) * 31 + serial hash) * 31 +
            // date hash, using 0 for a null field. With serial and date both null, the result is
            // status hash * 961; for example, a status hash of 2 gives 1922.
            int hashCode = (serviceStatus != null ? serviceStatus.hashCode() : 0) * 31;
            String str = this.dongleSerial;
            int serialHash = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            com.ibm.icu.util.Calendar date = this.lastConnectionDate;
            if (date != null) {
                dateHash = date.hashCode();
            }
            return serialHash + dateHash;
        }

        @NotNull
        @Override
        public String toString() {
            // Each field is printed through its own toString, so a null serial or date appears as
            // "null".
            return "ShowConnectionState(connectionState=" + this.connectionState + ", dongleSerial=" + this.dongleSerial + ", lastConnectionDate=" + this.lastConnectionDate + ")";
        }
    }

    public static final class ShowDisconnected extends ConnectDongleState {
        /**
         * Like the other singleton states below, this one has no equals override, so instanceof or
         * a reference check against this instance identifies it.
         */
        @NotNull
        public static final ShowDisconnected instance = new ShowDisconnected();

        private ShowDisconnected() {
        }
    }

    /**
     * The view model emits this after a reset's connection state refresh fails.
     */
    public static final class ShowRetry extends ConnectDongleState {
        @NotNull
        public static final ShowRetry instance = new ShowRetry();

        private ShowRetry() {
        }
    }

    /**
     * The view model emits this for each item that a reset's connection state refresh produces.
     */
    public static final class ShowInactive extends ConnectDongleState {
        @NotNull
        public static final ShowInactive instance = new ShowInactive();

        private ShowInactive() {
        }
    }

    /**
     * The view model emits this for each item that a dongle registration produces.
     */
    public static final class ShowPairingSuccess extends ConnectDongleState {
        @NotNull
        public static final ShowPairingSuccess instance = new ShowPairingSuccess();

        private ShowPairingSuccess() {
        }
    }

    /**
     * The view model emits this when a dongle registration fails.
     */
    public static final class ShowPairing extends ConnectDongleState {
        @NotNull
        public static final ShowPairing instance = new ShowPairing();

        private ShowPairing() {
        }
    }
}
