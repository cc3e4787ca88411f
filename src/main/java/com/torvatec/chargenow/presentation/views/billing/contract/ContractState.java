/*
 * Models the UI states of the contract page as one abstract base with six final nested subclasses.
 * ContractsLoaded, PromoCodes and ErrorMessage carry data and compare by value; Loading, Hidden
 * and Idle each have a single shared instance and rely on identity. Every subclass reaches the
 * private constructor through the marker constructor by passing null.
 */
package com.torvatec.chargenow.presentation.views.billing.contract;

import com.torvatec.chargenow.billing.invoice.Contract;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The UI state of the contract page with all different sub states.
 */
public abstract class ContractState {

    /**
     * Reached by subclasses through the marker constructor below.
     */
    private ContractState() {
    }

    /**
     * The marker argument is ignored; subclasses pass null.
     */
    public ContractState(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * The state with the loaded contracts.
     *
     * @property selectedContract The selected contract of the current user.
     * @property contracts        The list of all available contracts.
     */
    public static final class ContractsLoaded extends ContractState {

        @NotNull
        private final Contract selectedContract;

        @NotNull
        private final List<Contract> contracts;

        @NotNull
        public final List<Contract> getContracts() {
            return this.contracts;
        }

        @NotNull
        public final Contract getSelectedContract() {
            return this.selectedContract;
        }

        /**
         * Both arguments are checked, and a null one throws before any field is set.
         */
        public ContractsLoaded(@NotNull Contract selectedContract, @NotNull List<Contract> contracts) {
            super(null);
            Intrinsics.checkNotNullParameter(selectedContract, "selectedContract");
            Intrinsics.checkNotNullParameter(contracts, "contracts");
            this.selectedContract = selectedContract;
            this.contracts = contracts;
        }

        /**
         * Equal when it is the same object, or another ContractsLoaded whose selected contract and
         * list are both equal; Intrinsics.areEqual compares null-safely, and lists compare element
         * by element in order.
         */
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof ContractsLoaded) {
                    ContractsLoaded other = (ContractsLoaded) obj;
                    if (Intrinsics.areEqual(this.selectedContract, other.selectedContract) && Intrinsics.areEqual(this.contracts, other.contracts)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Combines the two hashes as 31 times the contract hash plus the list hash; for hashes 2
         * and 5 that gives 2 * 31 + 5 = 67, matching equals, which compares the same two fields.
         */
        public int hashCode() {
            Contract selected = this.selectedContract;
            int result = (selected != null ? selected.hashCode() : 0) * 31;
            List contractList = this.contracts;
            return result + (contractList != null ? contractList.hashCode() : 0);
        }

        @NotNull
        public String toString() {
            return "ContractsLoaded(selectedContract=" + this.selectedContract + ", contracts=" + this.contracts + ")";
        }
    }

    /**
     * The state with the list of promotional codes.
     *
     * @property promoCodes The list of all the available promotional codes.
     */
    public static final class PromoCodes extends ContractState {

        @NotNull
        private final List<PromoCodeModel> promoCodes;

        @NotNull
        public final List<PromoCodeModel> getPromoCodes() {
            return this.promoCodes;
        }

        public PromoCodes(@NotNull List<PromoCodeModel> promoCodes) {
            super(null);
            Intrinsics.checkNotNullParameter(promoCodes, "promoCodes");
            this.promoCodes = promoCodes;
        }

        /**
         * Equal when the other object is a PromoCodes holding an equal list; since PromoCodeModel
         * defines no equals, models match only as the same objects, so two separately mapped
         * non-empty lists never compare equal.
         */
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof PromoCodes) {
                    PromoCodes other = (PromoCodes) obj;
                    if (Intrinsics.areEqual(this.promoCodes, other.promoCodes)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Uses the list hash alone, consistent with equals.
         */
        public int hashCode() {
            List codes = this.promoCodes;
            return codes != null ? codes.hashCode() : 0;
        }

        @NotNull
        public String toString() {
            return "PromoCodes(promoCodes=" + this.promoCodes + ")";
        }
    }

    /**
     * The state highlights the error messages from the pages.
     *
     * @property message The error message text.
     */
    public static final class ErrorMessage extends ContractState {

        @NotNull
        private final String message;

        @NotNull
        public final String getMessage() {
            return message;
        }

        /**
         * A null message throws instead of building a state.
         */
        public ErrorMessage(@NotNull String message) {
            super(null);
            Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
        }

        /**
         * Compares only the message text, so two errors with the same wording are equal.
         */
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof ErrorMessage) {
                    ErrorMessage errorMessage = (ErrorMessage) obj;
                    if (Intrinsics.areEqual(this.message, errorMessage.message)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            String text = this.message;
            return text != null ? text.hashCode() : 0;
        }

        @NotNull
        public String toString() {
            return "ErrorMessage(message=" + this.message + ")";
        }
    }

    /**
     * Emitted once neither the contracts nor the promotional codes are loading.
     */
    public static final class Loading extends ContractState {

        /**
         * The single Loading value, created in the static block; no equals is defined, so
         * comparison is by identity.
         */
        @NotNull
        public static final Loading INSTANCE;

        private Loading() {
            super(null);
        }

        static {
            Loading instance = new Loading();
            INSTANCE = instance;
        }
    }

    /**
     * Emitted when the pricing link is hidden.
     */
    public static final class Hidden extends ContractState {

        /**
         * Single shared Hidden value; the private constructor stops further instances.
         */
        @NotNull
        public static final Hidden INSTANCE;

        private Hidden() {
            super(null);
        }

        static {
            Hidden instance = new Hidden();
            INSTANCE = instance;
        }
    }

    /**
     * Emitted when there is no selected contract or the contracts could not be loaded.
     */
    public static final class Idle extends ContractState {

        /**
         * Single shared Idle value, also used when the contracts stream fails.
         */
        @NotNull
        public static final Idle INSTANCE;

        private Idle() {
            super(null);
        }

        static {
            Idle instance = new Idle();
            INSTANCE = instance;
        }
    }
}
