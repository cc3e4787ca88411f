/*
 * Models each update the charging-record screen can receive as its own immutable value class under
 * one abstract parent: an error message, a usage summary with its record list, a contract list, an
 * info dialog, or a visibility flag for the info button, the charging type or pricing. The
 * producer builds one of these and the consumer tells them apart by type, reading the fields
 * through getters. Equality and hashing are by value, so two states built from equal data compare
 * equal even when they are different objects.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import java.util.List;

import com.torvatec.chargenow.billing.invoice.Contract;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ChargingRecordViewState {
    /**
     * Private, so subclasses cannot call it directly and go through the constructor below.
     */
    private ChargingRecordViewState() {
    }

    /**
     * The marker argument is never read; it only gives the nested subclasses a visible constructor
     * that forwards to the private one, and each passes null.
     */
    public ChargingRecordViewState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class ShowErrorMessage extends ChargingRecordViewState {
        @NotNull
        private final String errorMessage;

        public ShowErrorMessage(@NotNull String errorMessage) {
            // Passing null selects the marker constructor, the only one a subclass can call.
            super(null);
            this.errorMessage = errorMessage;
        }

        @NotNull
        public final String getErrorMessage() {
            return this.errorMessage;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Identical references short-circuit to true; otherwise the other object must be a
            // ShowErrorMessage whose message matches under Intrinsics.areEqual, which also treats
            // two nulls as equal.
            if (this != other) {
                return other instanceof ShowErrorMessage && Intrinsics.areEqual(this.errorMessage, ((ShowErrorMessage) other).errorMessage);
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Guarded for null even though the field is annotated NotNull, so a null message
            // hashes to 0 instead of throwing.
            return this.errorMessage != null ? this.errorMessage.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowErrorMessage(errorMessage=" + this.errorMessage + ")";
        }
    }

    /**
     * Carries a usage summary, the record list and whether contract names should be shown with the
     * records.
     */
    public static final class ShowChargingData extends ChargingRecordViewState {
        @NotNull
        private final ChargingSummary usage;
        @NotNull
        private final List<ChargingRecord> records;
        private final boolean showContractName;

        @NotNull
        public final ChargingSummary getUsage() {
            return this.usage;
        }

        @NotNull
        public final List<ChargingRecord> getRecords() {
            return this.records;
        }

        public final boolean getShowContractName() {
            return this.showContractName;
        }

        public ShowChargingData(@NotNull ChargingSummary usage, @NotNull List<ChargingRecord> records, boolean showContractName) {
            super(null);
            this.usage = usage;
            this.records = records;
            this.showContractName = showContractName;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof ShowChargingData) {
                    ShowChargingData showChargingData = (ShowChargingData) other;
                    // Summary and records are compared with equals, so two lists match only when
                    // they hold equal records in the same order.
                    if (Intrinsics.areEqual(this.usage, showChargingData.usage) && Intrinsics.areEqual(this.records, showChargingData.records)) {
                        if (this.showContractName == showChargingData.showContractName) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            ChargingSummary chargingSummary = this.usage;
            // The hash folds the three fields as (usage * 31 + records) * 31 + flag; with usage
            // hash 2, records hash 3 and the flag true, this gives (2 * 31 + 3) * 31 + 1 = 2016.
            int result = (chargingSummary != null ? chargingSummary.hashCode() : 0) * 31;
            List<ChargingRecord> records = this.records;
            result = (result + (records != null ? records.hashCode() : 0)) * 31;
            int showContractNameHash = this.showContractName ? 1 : 0;
            // showContractNameHash is already 0 or 1, so the conditional adds the same value it
            // tests.
            return result + (showContractNameHash != 0 ? 1 : showContractNameHash);
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowChargingData(usage=" + this.usage + ", records=" + this.records + ", showContractName=" + this.showContractName + ")";
        }
    }

    /**
     * Wraps the contracts to list; equality follows the list's element-wise equals.
     */
    public static final class ShowContractsList extends ChargingRecordViewState {
        @NotNull
        private final List<Contract> contracts;

        @NotNull
        public final List<Contract> getContracts() {
            return this.contracts;
        }

        public ShowContractsList(@NotNull List<Contract> contracts) {
            super(null);
            this.contracts = contracts;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                // States with the same contracts in the same order are equal; null lists count as
                // equal to each other.
                return other instanceof ShowContractsList && Intrinsics.areEqual(this.contracts, ((ShowContractsList) other).contracts);
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.contracts != null ? this.contracts.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowContractsList(contracts=" + this.contracts + ")";
        }
    }

    public static final class ShowInfoTextDialog extends ChargingRecordViewState {
        /**
         * Whether the dialog should be shown in its fleet-app variant.
         */
        private final boolean fleetsApp;

        public final boolean getFleetsApp() {
            return this.fleetsApp;
        }

        public ShowInfoTextDialog(boolean fleetsApp) {
            super(null);
            this.fleetsApp = fleetsApp;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                return other instanceof ShowInfoTextDialog && this.fleetsApp == ((ShowInfoTextDialog) other).fleetsApp;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // True hashes to 1 and false to 0; the same pattern is used by every single-flag state
            // below.
            int result = this.fleetsApp ? 1 : 0;
            return result != 0 ? 1 : result;
        }

        @Override
        @NotNull
        public String toString() {
            // The label reads isFleetsApp although the field is fleetsApp.
            return "ShowInfoTextDialog(isFleetsApp=" + this.fleetsApp + ")";
        }
    }

    public static final class ShowInfoTextButton extends ChargingRecordViewState {
        /**
         * Whether the info-text button should be shown.
         */
        private final boolean visible;

        public final boolean getVisible() {
            return this.visible;
        }

        public ShowInfoTextButton(boolean visible) {
            super(null);
            this.visible = visible;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                return other instanceof ShowInfoTextButton && this.visible == ((ShowInfoTextButton) other).visible;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = this.visible ? 1 : 0;
            return result != 0 ? 1 : result;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowInfoTextButton(isVisible=" + this.visible + ")";
        }
    }

    public static final class ShowChargingType extends ChargingRecordViewState {
        /**
         * Whether the charging type should be shown.
         */
        private final boolean visible;

        public final boolean getVisible() {
            return this.visible;
        }

        public ShowChargingType(boolean visible) {
            super(null);
            this.visible = visible;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                return other instanceof ShowChargingType && this.visible == ((ShowChargingType) other).visible;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = this.visible ? 1 : 0;
            return result != 0 ? 1 : result;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowChargingType(isVisible=" + this.visible + ")";
        }
    }

    public static final class SetupPricingVisibility extends ChargingRecordViewState {
        /**
         * Whether pricing should be shown.
         */
        private final boolean showPricing;

        public final boolean getShowPricing() {
            return this.showPricing;
        }

        public SetupPricingVisibility(boolean showPricing) {
            super(null);
            this.showPricing = showPricing;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                // Only another SetupPricingVisibility with the same flag is equal; states of other
                // types never are, even when their flags match.
                return other instanceof SetupPricingVisibility && this.showPricing == ((SetupPricingVisibility) other).showPricing;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = this.showPricing ? 1 : 0;
            return result != 0 ? 1 : result;
        }

        @Override
        @NotNull
        public String toString() {
            return "SetupPricingVisibility(showPricing=" + this.showPricing + ")";
        }
    }
}
