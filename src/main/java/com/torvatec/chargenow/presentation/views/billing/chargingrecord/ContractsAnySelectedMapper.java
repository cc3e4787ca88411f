/*
 * Emits ShowChargingType(true) when at least one contract is a home owner and false for an empty
 * list or when none is; selection flags play no part.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.billing.invoice.Contract;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

final class ContractsAnySelectedMapper implements Function<List<Contract>, ChargingRecordViewState.ShowChargingType> {
    static final ContractsAnySelectedMapper INSTANCE = new ContractsAnySelectedMapper();

    @Override
    public ChargingRecordViewState.ShowChargingType apply(List<Contract> contracts) {
        boolean anyHomeOwner = false;
        for (Contract contract : contracts) {
            if (contract.isHomeOwner()) {
                anyHomeOwner = true;
                // Stops at the first match because the answer cannot change afterwards.
                break;
            }
        }
        return new ChargingRecordViewState.ShowChargingType(anyHomeOwner);
    }
}
