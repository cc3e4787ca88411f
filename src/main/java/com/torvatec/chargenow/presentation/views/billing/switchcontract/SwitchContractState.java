/*
 * The states the switch contract presenter emits. The private constructor limits subclasses to the
 * nested classes, so Selection is the only one.
 */
package com.torvatec.chargenow.presentation.views.billing.switchcontract;

import com.torvatec.chargenow.billing.invoice.Contract;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SwitchContractState {
    private SwitchContractState() {}

    public static final class Selection extends SwitchContractState {
        @NotNull
        private final Contract contract;

        public Selection(@NotNull Contract contract) {
            this.contract = contract;
        }

        @NotNull
        public final Contract getContract() {
            return contract;
        }

        /**
         * Two Selections are equal when their contracts are equal under Contract's own equals, so
         * equality follows that contract's definition.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                if (o instanceof Selection) {
                    Selection other = (Selection) o;
                    if (Objects.equals(contract, other.contract)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Built from the same field as equals, so equal Selections share a hash code.
            return contract != null ? contract.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "Selection(contract=" + contract + ")";
        }
    }
}
