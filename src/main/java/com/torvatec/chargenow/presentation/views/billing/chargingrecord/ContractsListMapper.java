/*
 * Wraps the contract list, with its selection flags already applied, in a ShowContractsList state
 * so the view can show which contracts are chosen.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.billing.invoice.Contract;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

final class ContractsListMapper implements Function<List<Contract>, ChargingRecordViewState.ShowContractsList> {
    static final ContractsListMapper INSTANCE = new ContractsListMapper();

    @Override
    public ChargingRecordViewState.ShowContractsList apply(List<Contract> contracts) {
        return new ChargingRecordViewState.ShowContractsList(contracts);
    }
}
