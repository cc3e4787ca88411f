/*
 * Turns user actions into one stream of ChargingRecordViewState values for the charging-record
 * screen. Each public action pushes into a relay, the relays become LATEST-backpressured
 * flowables, and these are combined with service calls into seven view-state flows that state()
 * merges onto the main thread. Contracts and the account type load only when refresh() fires,
 * while charging data loads for the current month as soon as state is subscribed and again on each
 * selectYearMonth. Service errors go into errorSubject and surface as ShowErrorMessage instead of
 * ending the stream.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.billing.invoice.ChargingData;
import com.torvatec.chargenow.billing.invoice.Contract;
import com.torvatec.chargenow.billing.invoice.InvoiceService;
import com.torvatec.chargenow.billing.invoice.PricingService;
import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.data.openinformer.AccessType;
import com.torvatec.chargenow.data.openinformer.AccountType;
import com.torvatec.chargenow.user.UserService;

import com.jakewharton.rxrelay3.BehaviorRelay;
import com.jakewharton.rxrelay3.PublishRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Function3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;
import org.threeten.bp.YearMonth;

public final class ChargingRecordPresenter implements ChargingRecordViewModel {
    private final SchedulerProvider schedulerProvider;
    /**
     * Fires on refresh() and is the only trigger for loading contracts and the account type.
     */
    private final PublishRelay<Unit> refreshSubject;
    /**
     * None means all contracts are selected and Some(id) means only the contract with that id; a
     * BehaviorRelay so late subscribers get the current filter.
     */
    private final BehaviorRelay<Option<String>> contractFilterSubject;
    /**
     * Gathers failures from the service calls below; each one becomes a ShowErrorMessage.
     */
    private final PublishRelay<Throwable> errorSubject;
    /**
     * Starts at the current month, so that month's charging data loads without any call to
     * selectYearMonth.
     */
    private final BehaviorRelay<YearMonth> yearMonthSubject;
    private final BehaviorRelay<ChargingType> chargingTypeSubject;
    /**
     * Fires on back(); each press is mapped to a ShowInfoTextDialog.
     */
    private final PublishRelay<Unit> backSubject;
    private final Flowable<Unit> refreshFlow;
    private final Flowable<Option<String>> contractFilterFlow;
    private final Flowable<Throwable> errorFlow;
    private final Flowable<YearMonth> yearMonthFlow;
    private final Flowable<ChargingType> chargingTypeFlow;
    private final Flowable<Unit> backFlow;
    private final Flowable<AccountType> openInformerFlow;
    private final Flowable<List<Contract>> contractsFlow;
    private final Flowable<List<ChargingData>> chargingRecordsFlow;
    private final Flowable<List<Contract>> selectedContractsFlow;
    private final Flowable<ChargingRecordViewState.ShowChargingType> hasSelectedContractsFlow;
    private final Flowable<ChargingRecordViewState.ShowChargingData> contentFlow;
    private final Flowable<Boolean> showPricingFlow;
    private final Flowable<ChargingRecordViewState.SetupPricingVisibility> pricingFlow;
    private final Flowable<ChargingRecordViewState.ShowInfoTextButton> openInformerStateFlow;
    private final Flowable<ChargingRecordViewState.ShowInfoTextDialog> pricingAvailableFlow;
    private final Flowable<ChargingRecordViewState.ShowContractsList> contractsSelectionFlow;
    private final Flowable<ChargingRecordViewState.ShowErrorMessage> errorStateFlow;
    /**
     * The flows merged by state(); a flow left out of this list never reaches the view.
     */
    private final List<Flowable<? extends ChargingRecordViewState>> stateSources;

    public ChargingRecordPresenter(@NotNull SchedulerProvider schedulerProvider,
            @NotNull InvoiceService billingService,
            @NotNull UserService userService,
            @NotNull AnalyticsService analyticsService,
            @NotNull PricingService pricingService,
            @NotNull FeatureFlagService featureFlagService) {
        this.schedulerProvider = schedulerProvider;
        // Tracked once per presenter construction, before anything subscribes.
        analyticsService.trackEvent(AnalyticsEvent.ClickOnDashboardEvent.INSTANCE);
        refreshSubject = PublishRelay.create();
        contractFilterSubject = BehaviorRelay.createDefault(Option.None.INSTANCE);
        errorSubject = PublishRelay.create();
        yearMonthSubject = BehaviorRelay.createDefault(YearMonth.now());
        chargingTypeSubject = BehaviorRelay.createDefault(ChargingType.ALL);
        backSubject = PublishRelay.create();
        // LATEST keeps only the newest pending value when downstream is slow, so a burst of
        // emissions collapses to the last one.
        BackpressureStrategy strategy = BackpressureStrategy.LATEST;
        refreshFlow = refreshSubject.toFlowable(strategy);
        contractFilterFlow = contractFilterSubject.toFlowable(strategy);
        errorFlow = errorSubject.toFlowable(strategy);
        yearMonthFlow = yearMonthSubject.toFlowable(strategy);
        chargingTypeFlow = chargingTypeSubject.toFlowable(strategy);
        backFlow = backSubject.toFlowable(strategy);
        // flatMap rather than switchMap, so every refresh gets its own account-type request and
        // all of their results arrive.
        openInformerFlow = refreshFlow.flatMap(new Function<Unit, Publisher<? extends AccountType>>() {
            @Override
            public Publisher<? extends AccountType> apply(Unit unit) {
                // The error is reported to errorSubject and then replaced by an empty flow, so the
                // outer refresh stream stays alive for the next refresh.
                return billingService.getAccountType().toFlowable().doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        errorSubject.accept(error);
                    }
                }).onErrorResumeWith(Flowable.empty());
            }
        });
        // A failed fetch yields an empty list, so a failed refresh still emits and empties the
        // contract list. replay(1).refCount() shares one upstream between the two flows built on
        // it and hands the last list to a subscriber that joins while another is active.
        contractsFlow = refreshFlow.flatMapSingle(new Function<Unit, SingleSource<? extends List<Contract>>>() {
            @Override
            public SingleSource<? extends List<Contract>> apply(Unit unit) {
                return userService.fetchAllUsers().onErrorReturn(new Function<Throwable, List<Contract>>() {
                    @Override
                    public List<Contract> apply(Throwable error) {
                        errorSubject.accept(error);
                        return CollectionsKt.emptyList();
                    }
                });
            }
        }).replay(1).refCount();
        // switchMapSingle drops the pending request when a new month arrives, so a slow answer for
        // an older month cannot overwrite a newer one. Errors yield an empty list so content still
        // updates.
        chargingRecordsFlow = yearMonthFlow.switchMapSingle(new Function<YearMonth, SingleSource<? extends List<ChargingData>>>() {
            @Override
            public SingleSource<? extends List<ChargingData>> apply(YearMonth yearMonth) {
                // getMonthValue gives 1 to 12, so January is passed as 1.
                return billingService.getChargingData(yearMonth.getYear(), yearMonth.getMonthValue())
                        .onErrorReturn(new Function<Throwable, List<ChargingData>>() {
                            @Override
                            public List<ChargingData> apply(Throwable error) {
                                errorSubject.accept(error);
                                return CollectionsKt.emptyList();
                            }
                        });
            }
        }).replay(1).refCount();
        // Re-runs whenever the contracts or the filter change, but emits nothing until contracts
        // have loaded after the first refresh().
        selectedContractsFlow = Flowable.combineLatest(contractsFlow, contractFilterFlow, ContractSelectionFunction.INSTANCE);
        // Works on the raw contract list, so the filter has no effect on this state.
        hasSelectedContractsFlow = contractsFlow.map(ContractsAnySelectedMapper.INSTANCE);
        // Emits only once all three sources have emitted, so no content appears before the first
        // refresh() has loaded contracts.
        contentFlow = Flowable.combineLatest(selectedContractsFlow, chargingRecordsFlow, chargingTypeFlow,
                new Function3<List<Contract>, List<ChargingData>, ChargingType, ChargingRecordViewState.ShowChargingData>() {
                    @Override
                    public ChargingRecordViewState.ShowChargingData apply(List<Contract> selectedContracts,
                            List<ChargingData> chargingRecords, ChargingType chargingTypeFilter) {
                        // Keeps only the contracts ContractSelectionFunction flagged as selected.
                        List<Contract> selected = new ArrayList<>();
                        for (Contract contract : selectedContracts) {
                            if (contract.isSelected()) {
                                selected.add(contract);
                            }
                        }
                        // Records are matched to contracts by id, collected here for the lookup
                        // below.
                        Collection<String> selectedContractIds =
                                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
                        for (Contract contract : selected) {
                            selectedContractIds.add(contract.getId());
                        }
                        List<ChargingData> matchingRecords = new ArrayList<>();
                        // Example: with filter Some("c1") and type HOME, a c1 record with category
                        // HOME is kept, while a c1 PUBLIC record or a c2 HOME record is dropped.
                        for (ChargingData record : chargingRecords) {
                            if (CollectionsKt.contains(selectedContractIds, record.getContractId())
                                    && matchesFilter(chargingTypeFilter, record.getCategory())) {
                                matchingRecords.add(record);
                            }
                        }
                        // The flag is read on every emission, so a change shows on the next
                        // combine; contract names appear only while it is off.
                        boolean showContractName = !featureFlagService.isEnabled();
                        // The summary is built from the filtered records only, so its figures
                        // follow the current contract and type filters.
                        ChargingSummary summary = ChargingSummary.companion.create(matchingRecords);
                        List<ChargingRecord> records =
                                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matchingRecords, 10));
                        for (ChargingData record : matchingRecords) {
                            records.add(ChargingRecord.companion.create(record));
                        }
                        return new ChargingRecordViewState.ShowChargingData(summary, records, showContractName);
                    }
                });
        // Each observeContracts emission becomes a show-pricing boolean that feeds both the
        // pricing state and the info button.
        showPricingFlow = pricingService.observeContracts().map(PricingInfoStateMapper.INSTANCE);
        pricingFlow = showPricingFlow.map(ShowPricingMapper.INSTANCE);
        // withLatestFrom drops an account type that arrives before showPricingFlow has emitted, so
        // no ShowInfoTextButton is produced for it.
        openInformerStateFlow = openInformerFlow.withLatestFrom(showPricingFlow, PricingVisibilityFunction.INSTANCE);
        // The feature flag is read on each back() rather than once here.
        pricingAvailableFlow = backFlow.map(new PricingAvailabilityMapper(featureFlagService));
        contractsSelectionFlow = selectedContractsFlow.map(ContractsListMapper.INSTANCE);
        errorStateFlow = errorFlow.map(ErrorStateMapper.INSTANCE);
        stateSources = CollectionsKt.<Flowable<? extends ChargingRecordViewState>>listOf(
                errorStateFlow,
                contractsSelectionFlow,
                hasSelectedContractsFlow,
                contentFlow,
                pricingFlow,
                openInformerStateFlow,
                pricingAvailableFlow);
    }

    /**
     * HOME matches only AccessType.HOME, PUBLIC matches PUBLIC or WORK, and ALL matches any
     * category. Example: a WORK record shows under PUBLIC but not under HOME.
     */
    private boolean matchesFilter(ChargingType chargingType, AccessType accessType) {
        switch (chargingType) {
            case ALL:
                return true;
            case HOME:
                return accessType == AccessType.HOME;
            case PUBLIC:
                return CollectionsKt.contains(CollectionsKt.listOf(AccessType.PUBLIC, AccessType.WORK), accessType);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    @NotNull
    public Flowable<ChargingRecordViewState> state() {
        // Each source's emissions pass through independently, observed on the main thread so the
        // view can touch widgets. refreshSubject keeps no value, so refresh() must be called after
        // subscribing or contracts never load.
        return Flowable.merge(stateSources).observeOn(schedulerProvider.getMainThreadScheduler());
    }

    @Override
    public void back() {
        backSubject.accept(Unit.INSTANCE);
    }

    @Override
    public void setChargingType(@NotNull ChargingType chargingType) {
        chargingTypeSubject.accept(chargingType);
    }

    @Override
    public void selectContract(@NotNull Contract contract) {
        // Narrows the selection to this contract's id; selectAllContracts returns to showing all.
        contractFilterSubject.accept(new Option.Some<>(contract.getId()));
    }

    @Override
    public void selectYearMonth(@NotNull YearMonth yearMonth) {
        yearMonthSubject.accept(yearMonth);
    }

    @Override
    public void selectAllContracts() {
        contractFilterSubject.accept(Option.None.INSTANCE);
    }

    @Override
    public void refresh() {
        refreshSubject.accept(Unit.INSTANCE);
    }
}
