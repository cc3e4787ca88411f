package com.torvatec.chargenow.presentation.views.billing.contract;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

/**
 * Results of refreshContracts and refreshPromoCodes reach the caller as states through
 * observeState, not as return values.
 */
public interface ContractPresenter {

    /**
     * Subscribe to states emitted by the presenter.
     *
     * @return Flowable of the contract page states.
     */
    @NotNull
    Flowable<ContractState> observeState();

    /**
     * Starts loading the list of promotional codes.
     */
    void refreshPromoCodes();

    /**
     * Methods to start getting a list of all available contracts for the current user.
     */
    void refreshContracts();
}
