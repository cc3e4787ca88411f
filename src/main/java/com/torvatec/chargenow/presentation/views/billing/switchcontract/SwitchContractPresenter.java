/*
 * Drives the contract switch screen. It marks which contract is selected and sends each selection
 * to the user service. Once an update completes, getStates emits a Selection state on the main
 * thread. setContracts preselects the contract whose id matches the service's current one.
 * selectContract moves the selected flag and feeds the relay, and onCancel only records an
 * analytics event.
 */
package com.torvatec.chargenow.presentation.views.billing.switchcontract;

import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.billing.invoice.Contract;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.user.UserService;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * View model implementation of the switch contract view.
 */
public final class SwitchContractPresenter implements SwitchContractViewModel {
    private final AnalyticsService analyticsService;
    private final UserService userService;
    private final SchedulerProvider schedulerProvider;
    private final BehaviorRelay<Contract> selectedContractRelay;
    private final Flowable<SwitchContractState.Selection> selectionStates;
    private final List<Flowable<? extends SwitchContractState>> sources;

    /**
     * @param analyticsService service used for tracking.
     */
    public SwitchContractPresenter(@NotNull AnalyticsService analyticsService, @NotNull UserService userService,
            @NotNull SchedulerProvider schedulerProvider) {
        this.analyticsService = analyticsService;
        this.userService = userService;
        this.schedulerProvider = schedulerProvider;
        selectedContractRelay = BehaviorRelay.create();
        // switchMapSingle drops an update still in flight when the user picks another contract.
        // Only the latest pick produces a Selection state, and it carries that pick's contract.
        selectionStates = selectedContractRelay
                .toFlowable(BackpressureStrategy.LATEST)
                .switchMapSingle(contract -> this.userService.updateUser(contract).map(new SelectionMapper(contract)));
        sources = Collections.singletonList(selectionStates);
    }

    @Override
    @NotNull
    public Flowable<SwitchContractState> getStates() {
        return Flowable
                .merge(sources)
                .observeOn(schedulerProvider.getMainThreadScheduler());
    }

    @Override
    public void onCancel() {
        analyticsService.trackEvent(AnalyticsEvent.ClickOnSwitchContractsEvent.INSTANCE);
    }

    @Override
    public void setContracts(@NotNull List<Contract> contracts) {
        // Matching is by id rather than by equality, so a list holding different instances of the
        // current contract still finds it. If nothing matches or there is no current contract,
        // nothing is selected or sent.
        Contract selected = userService.getCurrentUser();
        if (selected != null) {
            for (Contract candidate : contracts) {
                if (Objects.equals(selected.getId(), candidate.getId())) {
                    selectContract(candidate);
                    return;
                }
            }
        }
    }

    @Override
    public void selectContract(@NotNull Contract contract) {
        // Clearing the old flag before setting the new one keeps only one flagged contract.
        // Re-selecting the same contract gives false and then true, so it ends selected. The
        // reverse order would leave it unselected. Each call also feeds the relay, which starts a
        // new user update.
        Contract previous = selectedContractRelay.getValue();
        if (previous != null) {
            previous.setSelected(false);
        }
        contract.setSelected(true);
        selectedContractRelay.accept(contract);
    }
}
