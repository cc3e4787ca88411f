/*
 * Turns submitted card numbers into card activation states. submitCardNumber pushes each number
 * into a PublishRelay. The constructor wires that relay, as a Flowable with the ERROR backpressure
 * strategy, through flatMap into ChargingService.registerCard. Each emitted result maps to
 * Success, and any error maps to InvalidCard with the error's message. states merges the
 * one-element sources list and delivers on the main-thread scheduler. A PublishRelay replays
 * nothing, so numbers submitted while nobody is subscribed to states are dropped.
 */
package com.torvatec.chargenow.presentation.views.billing.cardactivation;

import com.torvatec.chargenow.billing.invoice.ChargingService;
import com.torvatec.chargenow.config.SchedulerProvider;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;

public final class CardActivationPresenter implements CardActivationContract {
    private final Flowable<CardActivationState> stateStream;
    @NotNull
    private final List<Flowable<? extends CardActivationState>> sources;
    private final com.jakewharton.rxrelay3.PublishRelay<String> cardNumberSubject;
    private final SchedulerProvider schedulerProvider;
    private final ChargingService cardActivationService;

    @Override
    @NotNull
    public Flowable<CardActivationState> states() {
        // Each call builds a new merged Flowable. observeOn moves only the delivery of states onto
        // the main-thread scheduler; the registerCard work upstream is not moved by it.
        Flowable<CardActivationState> merged = Flowable.merge(this.sources).observeOn(this.schedulerProvider.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(merged, "Flowable.merge(sources).\u2026er.mainThreadScheduler())");
        return merged;
    }

    @Override
    public void submitCardNumber(@NotNull String cardNumber) {
        Intrinsics.checkNotNullParameter(cardNumber, "cardNumber");
        // Accepting never terminates the relay, so submissions can repeat after a failure.
        this.cardNumberSubject.accept(cardNumber);
    }

    public CardActivationPresenter(@NotNull ChargingService cardActivationService, @NotNull SchedulerProvider schedulerProvider) {
        Intrinsics.checkNotNullParameter(cardActivationService, "cardActivationService");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        this.cardActivationService = cardActivationService;
        this.schedulerProvider = schedulerProvider;

        this.cardNumberSubject = com.jakewharton.rxrelay3.PublishRelay.create();

        // Every submitted card number is sent to the service; success and failure both become a state.
        stateStream = cardNumberSubject.toFlowable(BackpressureStrategy.ERROR).flatMap(
                new Function<String, Publisher<? extends CardActivationState>>() {
                    @Override
                    public final Publisher<? extends CardActivationState> apply(String cardNumber) {
                        ChargingService cardActivationService = CardActivationPresenter.this.cardActivationService;
                        Intrinsics.checkNotNullExpressionValue(cardNumber, "cardNumber");
                        // onErrorReturn sits on each inner stream inside flatMap. A failed
                        // registration therefore yields one InvalidCard, and the outer stream
                        // stays open for later card numbers; an error reaching flatMap itself
                        // would end states for good.
                        return cardActivationService.registerCard(cardNumber).toFlowable().map(SuccessMapper.INSTANCE).onErrorReturn(ErrorMapper.INSTANCE);
                    }
                });
        // sources holds only stateStream, so states effectively re-emits that one stream.
        this.sources = CollectionsKt.listOf(stateStream);
    }

    public static final ChargingService access$getCardActivationService$p(CardActivationPresenter $this) {
        return $this.cardActivationService;
    }
}
