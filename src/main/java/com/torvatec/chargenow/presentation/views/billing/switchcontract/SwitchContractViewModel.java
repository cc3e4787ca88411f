/*
 * Link between the switch contract screen and its presenter: the contract list, selections and
 * cancel go in, Selection states come out.
 */
package com.torvatec.chargenow.presentation.views.billing.switchcontract;

import com.torvatec.chargenow.billing.invoice.Contract;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SwitchContractViewModel {
    @NotNull
    Flowable<SwitchContractState> getStates();

    void onCancel();

    void setContracts(@NotNull List<Contract> contracts);

    void selectContract(@NotNull Contract contract);
}
