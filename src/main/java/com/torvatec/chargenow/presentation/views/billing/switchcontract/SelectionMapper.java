/*
 * Ignores the Unit emitted when a user update completes and produces a Selection state holding the
 * contract captured at construction. The state therefore names the contract that was just sent.
 */
package com.torvatec.chargenow.presentation.views.billing.switchcontract;

import com.torvatec.chargenow.billing.invoice.Contract;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

final class SelectionMapper implements Function<Unit, SwitchContractState.Selection> {
    private final Contract contract;

    SelectionMapper(Contract contract) {
        this.contract = contract;
    }

    @Override
    public SwitchContractState.Selection apply(Unit unit) {
        return new SwitchContractState.Selection(contract);
    }
}
