/*
 * Chooses the label, text colour and background colour resources for a contract state. Each of the
 * three lookups reads the state's number from the WhenMappings table (ACTIVE 1, INACTIVE 2,
 * EXPIRED 3, LOCKED 4) and picks its resource with an if chain. A number with no branch, such as 0
 * for a state missing from the table, throws.
 */
package com.torvatec.chargenow.format;

import com.torvatec.chargenow.R;

import com.torvatec.chargenow.data.openinformer.ContractState;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ContractStateResourcesKt {

    public static class WhenMappings {
        public static final int[] $EnumSwitchMapping$0 = new int[ContractState.values().length];

        static {
            $EnumSwitchMapping$0[ContractState.ACTIVE.ordinal()] = 1;
            $EnumSwitchMapping$0[ContractState.INACTIVE.ordinal()] = 2;
            $EnumSwitchMapping$0[ContractState.EXPIRED.ordinal()] = 3;
            $EnumSwitchMapping$0[ContractState.LOCKED.ordinal()] = 4;
        }
    }

    /**
     * Every state gets its own label, unlike the colours below.
     */
    public static final int getStringRes(@NotNull ContractState $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$stringRes");
        int i = WhenMappings.$EnumSwitchMapping$0[$receiver.ordinal()];
        if (i == 1) {
            return R.string.contracts_contract_state_active;
        }
        if (i == 2) {
            return R.string.contracts_contract_state_inactive;
        }
        if (i == 3) {
            return R.string.contracts_contract_state_expired;
        }
        if (i == 4) {
            return R.string.contracts_contract_state_locked;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * INACTIVE and EXPIRED share a colour, so only the label tells them apart. ACTIVE uses the
     * success colour and LOCKED the error colour.
     */
    public static final int getTextColorRes(@NotNull ContractState $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$textColorRes");
        int i = WhenMappings.$EnumSwitchMapping$0[$receiver.ordinal()];
        if (i == 1) {
            return R.color.text_success;
        }
        if (i == 2 || i == 3) {
            return R.color.text_inactive;
        }
        if (i == 4) {
            return R.color.text_error;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Groups states the same way as the text colour: ACTIVE gets the success tint, INACTIVE and
     * EXPIRED the warning tint, and LOCKED the error tint. LOCKED therefore pairs text_error with
     * ui_error_light.
     */
    public static final int getBackgroundColorRes(@NotNull ContractState $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$backgroundColorRes");
        int i = WhenMappings.$EnumSwitchMapping$0[$receiver.ordinal()];
        if (i == 1) {
            return R.color.ui_success_light;
        }
        if (i == 2 || i == 3) {
            return R.color.ui_warning_light;
        }
        if (i == 4) {
            return R.color.ui_error_light;
        }
        throw new NoWhenBranchMatchedException();
    }
}
