/*
 * Checks promo codes the user enters and turns each answer into a Valid or Invalid state for the
 * screen. A code passed to submitPromoCode goes into a relay. It is sent to the payment source as
 * a one-element list, the boolean answer is tracked as a coupon analytics event and mapped to a
 * state, and getStates delivers the result on the main thread.
 */
package com.torvatec.chargenow.presentation.views.billing.promocode;

import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.billing.invoice.PaymentSource;
import com.torvatec.chargenow.config.SchedulerProvider;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PromoCodePresenter implements PromoCodeViewModel {
    private final PaymentSource promoCodeService;
    private final AnalyticsService analyticsService;
    private final SchedulerProvider schedulerProvider;
    private final BehaviorRelay<String> promoCodeRelay;
    private final Flowable<Boolean> validity;
    private final Flowable<PromoCodeState> states;
    private final List<Flowable<? extends PromoCodeState>> sources;

    public PromoCodePresenter(@NotNull PaymentSource promoCodeService, @NotNull AnalyticsService analyticsService,
            @NotNull SchedulerProvider schedulerProvider) {
        this.promoCodeService = promoCodeService;
        this.analyticsService = analyticsService;
        this.schedulerProvider = schedulerProvider;
        promoCodeRelay = BehaviorRelay.create();
        // LATEST backpressure keeps only the newest code if checks fall behind. switchMapSingle
        // drops a pending check once a newer code arrives, so only the latest submission's answer
        // reaches the view.
        validity = promoCodeRelay
                .toFlowable(BackpressureStrategy.LATEST)
                .switchMapSingle(code -> this.promoCodeService.checkPaymentStatus(Collections.singletonList(code)));
        states = validity
                .doOnNext(valid -> this.analyticsService.trackEvent(new AnalyticsEvent.TrackAddCouponsEvent(valid)))
                .map(PromoCodeValidityMapper.INSTANCE);
        sources = Collections.singletonList(states);
    }

    @Override
    @NotNull
    public Flowable<PromoCodeState> getStates() {
        // Each subscriber subscribes to the relay again, and the relay replays the last code. A
        // second subscriber therefore triggers its own check and its own analytics event.
        return Flowable.merge(sources)
                .observeOn(schedulerProvider.getMainThreadScheduler());
    }

    @Override
    public void submitPromoCode(@NotNull String promoCode) {
        promoCodeRelay.accept(promoCode);
    }
}
