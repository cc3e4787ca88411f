/*
 * Builds the contract page state by merging five streams: contract lists, promo codes, error
 * messages, a Loading signal and a hidden pricing link. refreshContracts and refreshPromoCodes
 * raise a loading flag and push a request into a relay; each request starts a fetch via
 * flatMapSingle, whose path lowers the flag on success or failure. A combineLatest of both flags
 * emits Loading once both are false, and failures post a string resource message to the error
 * relay. The constructor builds the whole chain, and each observeState subscriber runs its own
 * fetches.
 */
package com.torvatec.chargenow.presentation.views.billing.contract;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.billing.invoice.Contract;
import com.torvatec.chargenow.billing.invoice.ContractSource;
import com.torvatec.chargenow.billing.invoice.PaymentSource;
import com.torvatec.chargenow.billing.invoice.PromoCodeInfo;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.user.UserService;
import com.torvatec.chargenow.R;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of the contract page that merges the contract, promo code, error, loading and pricing states.
 */
public final class ContractPresenterImpl implements ContractPresenter {

    private final PaymentSource promoCodeService;

    private final UserService userService;

    private final SchedulerProvider schedulerProvider;

    /**
     * True from refreshContracts, false once the fetch succeeds or fails; a PublishRelay keeps no
     * value, so a flag sent with no subscriber is lost.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<Boolean> contractsLoading;

    /**
     * True from refreshPromoCodes, false when the list becomes a state, which also happens after a
     * failed fetch since that turns into an empty list.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<Boolean> promoCodesLoading;

    private final com.jakewharton.rxrelay3.PublishRelay<Unit> promoCodesRequest;

    private final com.jakewharton.rxrelay3.PublishRelay<String> errorRelay;

    /**
     * As a BehaviorRelay it hands the latest request to each new subscriber, which then fetches at
     * once; before any refreshContracts call no fetch runs.
     */
    private final com.jakewharton.rxrelay3.BehaviorRelay<Unit> contractsRequest;

    private final Flowable<ContractState> contractsState;

    private final Flowable<ContractState.PromoCodes> promoCodesState;

    private final Flowable<ContractState.ErrorMessage> errorState;

    /**
     * combineLatest emits only after both flags have sent a value: calling only refreshContracts
     * leaves the promo side empty, so no Loading state appears.
     */
    private final Flowable<Boolean> idle;

    private final Flowable<ContractState.Loading> loadingState;

    private final Flowable<List<Contract>> contractsFlow;

    private final Flowable<List<PromoCodeInfo>> promoCodesFlow;

    private final Flowable<ContractState.Hidden> pricingState;

    @Override
    @NotNull
    public Flowable<com.torvatec.chargenow.presentation.views.billing.contract.ContractState> observeState() {

        // Each call builds a fresh merge, so states arrive in completion order rather than list
        // order, all delivered on the main thread scheduler.
        Flowable<com.torvatec.chargenow.presentation.views.billing.contract.ContractState> stateFlowable = Flowable.merge(sources).observeOn(schedulerProvider.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(stateFlowable, "Flowable.merge(sources).…er.mainThreadScheduler())");
        return stateFlowable;
    }

    @Override
    public void refreshPromoCodes() {
        // The flag goes up before the request: if the fetch finished synchronously inside accept,
        // the reverse order would send false then true and leave it stuck at true.
        promoCodesLoading.accept(true);
        promoCodesRequest.accept(Unit.INSTANCE);
    }

    @Override
    public void refreshContracts() {
        contractsLoading.accept(true);
        contractsRequest.accept(Unit.INSTANCE);
    }

    private final void postErrorMessage(int msgId) {
        // Resolves msgId to text and pushes it into errorRelay, where errorState wraps it as an
        // ErrorMessage.
        errorRelay.accept(ResourceHelper.getString$default(ResourceHelper.INSTANCE, msgId, null, 2, null));
    }

    /**
     * Filled in last in the constructor, after all five streams exist.
     */
    private final List<Flowable<? extends ContractState>> sources;

    public ContractPresenterImpl(@NotNull PaymentSource promoCodeService, @NotNull UserService userService, @NotNull SchedulerProvider schedulerProvider, @NotNull AnalyticsService analyticsService, @NotNull ContractSource pricingService) {
        super();
        Intrinsics.checkNotNullParameter(promoCodeService, "promoCodeService");
        Intrinsics.checkNotNullParameter(userService, "userService");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(analyticsService, "analyticsService");
        Intrinsics.checkNotNullParameter(pricingService, "pricingService");
        this.promoCodeService = promoCodeService;
        this.userService = userService;
        this.schedulerProvider = schedulerProvider;
        analyticsService.trackEvent(AnalyticsEvent.ClickOnContractsEvent.INSTANCE);
        this.contractsLoading = com.jakewharton.rxrelay3.PublishRelay.create();
        this.promoCodesLoading = com.jakewharton.rxrelay3.PublishRelay.create();
        this.promoCodesRequest = com.jakewharton.rxrelay3.PublishRelay.create();
        this.errorRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        this.contractsRequest = com.jakewharton.rxrelay3.BehaviorRelay.create();
        this.idle = Flowable.combineLatest(contractsLoading.toFlowable(BackpressureStrategy.LATEST), promoCodesLoading.toFlowable(BackpressureStrategy.LATEST), BothIdleCombiner.INSTANCE);
        this.loadingState = idle.filter(TrueFilter.INSTANCE).map(LoadingMapper.INSTANCE);
        // Only HIDDEN passes, so other display values produce no state.
        this.pricingState = pricingService.observeContracts().filter(HiddenPricingFilter.INSTANCE).map(PricingHiddenMapper.INSTANCE);
        // flatMapSingle runs one fetch per request without cancelling earlier ones, so overlapping
        // requests may emit in any order.
        this.contractsFlow = this.contractsRequest.toFlowable(BackpressureStrategy.LATEST).flatMapSingle(new Function<Unit, SingleSource<? extends List<Contract>>>() {
            @Override
            public final SingleSource<? extends List<Contract>> apply(Unit request) {
                return userService.fetchAllUsers().map(new Function<List<Contract>, List<Contract>>() {
                    @Override
                    public List<Contract> apply(List<Contract> list) {
                        return handleContracts(list);
                    }
                }).onErrorReturn(new Function<Throwable, List<Contract>>() {
                    @Override
                    public final List<Contract> apply(Throwable error) {
                        // handleContracts is skipped on failure, so the flag is cleared here; the
                        // empty list still reaches contractsState.
                        postErrorMessage(R.string.contracts_fetching_failed_error);
                        contractsLoading.accept(false);
                        return CollectionsKt.emptyList();
                    }
                });
            }
        });
        // Pairs the list with the current user's selected contract; with none selected, the list
        // is dropped and Idle is emitted.
        this.contractsState = this.contractsFlow.map(new Function<List<Contract>, ContractState>() {
            public final ContractState apply(@NotNull List<Contract> contracts) {
                ContractState state;
                Contract selected = userService.getCurrentUser();
                if (selected != null) {
                    Intrinsics.checkNotNullExpressionValue(contracts, "contracts");
                    state = new ContractState.ContractsLoaded(selected, contracts);
                } else {
                    state = ContractState.Idle.INSTANCE;
                }

                return state;
            }
        }).onErrorReturn(ErrorToIdleMapper.INSTANCE);
        this.promoCodesFlow = this.promoCodesRequest.toFlowable(BackpressureStrategy.LATEST).flatMapSingle(new Function<Unit, SingleSource<? extends List<PromoCodeInfo>>>() {
            @Override
            public final SingleSource<? extends List<PromoCodeInfo>> apply(Unit request) {
                // Failure becomes an empty list, so the stream keeps running.
                return promoCodeService.getPaymentRecords().onErrorReturn(new Function<Throwable, List<PromoCodeInfo>>() {
                    @Override
                    public final List<PromoCodeInfo> apply(Throwable error) {
                        return CollectionsKt.emptyList();
                    }
                });
            }
        });
        this.promoCodesState = this.promoCodesFlow.map(PromoCodeModelMapper.INSTANCE).map(new Function<List<PromoCodeModel>, ContractState.PromoCodes>() {
            public final ContractState.PromoCodes apply(@NotNull List<PromoCodeModel> promoCodeModels) {
                promoCodesLoading.accept(false);
                Intrinsics.checkNotNullExpressionValue(promoCodeModels, "promoCodeModels");
                return new ContractState.PromoCodes(promoCodeModels);
            }
        }).onErrorReturn(ErrorToPromoCodesMapper.INSTANCE);
        this.errorState = this.errorRelay.toFlowable(BackpressureStrategy.LATEST).map(MessageToErrorMapper.INSTANCE);
        List stateSources = CollectionsKt.listOf(new Flowable[]{this.contractsState, this.promoCodesState, this.errorState, this.loadingState, this.pricingState});
        this.sources = stateSources;
    }

    /**
     * An empty list posts the no-contracts message yet is still returned, so with a selected
     * contract the page gets both an ErrorMessage and an empty ContractsLoaded.
     */
    private final List<Contract> handleContracts(List<Contract> list) {
        if (list.isEmpty()) {
            postErrorMessage(R.string.contracts_no_contracts_available_error);
        }
        contractsLoading.accept(false);
        return list;
    }

    /**
     * Static accessors exposing private members to code holding the presenter.
     */
    public static final com.jakewharton.rxrelay3.PublishRelay access$getContractsLoading$p(ContractPresenterImpl $this) {
        return $this.contractsLoading;
    }

    public static final PaymentSource access$getPromoCodeService$p(ContractPresenterImpl $this) {
        return $this.promoCodeService;
    }

    public static final com.jakewharton.rxrelay3.PublishRelay access$getPromoCodesLoading$p(ContractPresenterImpl $this) {
        return $this.promoCodesLoading;
    }

    public static final UserService access$getUserService$p(ContractPresenterImpl $this) {
        return $this.userService;
    }

    public static final void access$showErrorMessage(ContractPresenterImpl $this, int msgId) {
        $this.postErrorMessage(msgId);
    }
}
