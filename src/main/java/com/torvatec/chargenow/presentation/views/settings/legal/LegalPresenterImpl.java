/*
 * Turns locale requests into legal-screen events. loadTerms and loadPricelist push a locale into
 * one of two relays; the constructor builds one pipeline per relay that calls the invoice service,
 * maps success to a LegalEvent and turns a failure into ShowError. getEvents merges both pipelines
 * and delivers on the main thread, and no service call happens until something subscribes to that
 * stream.
 */
package com.torvatec.chargenow.presentation.views.settings.legal;

import android.content.Context;

import com.torvatec.chargenow.billing.invoice.InvoiceService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.R;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LegalPresenterImpl implements LegalPresenter {
  /**
   * BehaviorRelay keeps the latest locale, so a subscriber that arrives after loadTerms still
   * triggers that terms request.
   */
  private final com.jakewharton.rxrelay3.BehaviorRelay<String> termsLocaleSubject;
  /**
   * PublishRelay keeps nothing, so a loadPricelist call made while nobody is subscribed produces
   * no event.
   */
  private final com.jakewharton.rxrelay3.PublishRelay<String> pricelistLocaleSubject;
  private final Flowable<String> termsFlowable;
  private final Flowable<LegalEvent> termsEvents;
  private final Flowable<Unit> pricelistFlowable;
  private final Flowable<LegalEvent> pricelistEvents;
  private final List<Flowable<? extends LegalEvent>> eventSources;
  private final InvoiceService billingService;
  private final SchedulerProvider scheduler;
  private final Context context;

  @Override
  @NotNull
  public Flowable<LegalEvent> getEvents() {
    // Each call builds a new merged stream; every subscription subscribes to both relays on its
    // own and so runs its own service calls for each locale.
    Flowable events = Flowable.merge(this.eventSources).observeOn(this.scheduler.getMainThreadScheduler());
    Intrinsics.checkNotNullExpressionValue(events, "Flowable.merge(sources).…er.mainThreadScheduler())");
    return events;
  }

  @Override
  public void loadPricelist(@NotNull String locale) {
    Intrinsics.checkNotNullParameter(locale, "locale");
    this.pricelistLocaleSubject.accept(locale);
  }

  @Override
  public void loadTerms(@NotNull String locale) {
    Intrinsics.checkNotNullParameter(locale, "locale");
    this.termsLocaleSubject.accept(locale);
  }

  public LegalPresenterImpl(@NotNull InvoiceService billingService, @NotNull SchedulerProvider scheduler, @NotNull Context context) {
    Intrinsics.checkNotNullParameter(billingService, "billingService");
    Intrinsics.checkNotNullParameter(scheduler, "scheduler");
    Intrinsics.checkNotNullParameter(context, "context");
    this.billingService = billingService;
    this.scheduler = scheduler;
    this.context = context;
    this.termsLocaleSubject = com.jakewharton.rxrelay3.BehaviorRelay.create();
    this.pricelistLocaleSubject = com.jakewharton.rxrelay3.PublishRelay.create();
    // LATEST keeps only the newest pending locale when downstream lags; flatMapSingle starts one
    // template request per locale and emits results as they complete, so after loadTerms("de")
    // then loadTerms("en"), the "en" terms arrive first if that request finishes first.
    Flowable flowable = this.termsLocaleSubject.toFlowable(BackpressureStrategy.LATEST).flatMapSingle((Function)(new Function<String, io.reactivex.rxjava3.core.SingleSource<? extends String>>() {

      @NotNull
      public final io.reactivex.rxjava3.core.SingleSource<? extends String> apply(@NotNull String locale) {
        Intrinsics.checkNotNullExpressionValue(locale, "locale");
        return billingService.getInvoiceTemplate(locale);
      }

    }));
    this.termsFlowable = flowable;
    // Successful HTML becomes a ShowTerms event.
    flowable = this.termsFlowable.map((Function)(new Function<String, LegalEvent>() {

      @NotNull
      public final LegalEvent apply(@NotNull String htmlString) {
        Intrinsics.checkNotNullExpressionValue(htmlString, "it");
        return (LegalEvent)(new LegalEvent.ShowTerms(htmlString));
      }

    })).onErrorReturn((Function)(new Function<Throwable, LegalEvent>() {

      // A failure from the relay or any template request is emitted as one ShowError, after which
      // this stream completes, so later loadTerms calls produce nothing for that subscription.
      @NotNull
      public final LegalEvent apply(@NotNull Throwable it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return (LegalEvent)(new LegalEvent.ShowError(it));
      }

    }));
    this.termsEvents = flowable;
    flowable = this.pricelistLocaleSubject.toFlowable(BackpressureStrategy.LATEST).flatMapSingle((Function)(new Function<String, io.reactivex.rxjava3.core.SingleSource<? extends Unit>>() {

      @NotNull
      public final io.reactivex.rxjava3.core.SingleSource<? extends Unit> apply(@NotNull String locale) {
        InvoiceService service = billingService;
        Intrinsics.checkNotNullExpressionValue(locale, "locale");
        // The PDF is written into the app cache directory under a file name read from a string
        // resource.
        File cacheDir = context.getCacheDir();
        Intrinsics.checkNotNullExpressionValue(cacheDir, "context.cacheDir");
        String fileName = context.getResources().getString(R.string.pricelist_pdf);
        Intrinsics.checkNotNullExpressionValue(fileName, "context.resources.getStr…g(R.string.pricelist_pdf)");
        return service.saveInvoice(locale, cacheDir, fileName);
      }

    }));
    this.pricelistFlowable = flowable;
    // A saved file yields only Idle; the event carries no path or file.
    flowable = this.pricelistFlowable.map((Function)(new Function<Unit, LegalEvent>() {

      @NotNull
      public final LegalEvent apply(@NotNull Unit it) {
        return (LegalEvent)LegalEvent.Idle.instance;
      }

    })).onErrorReturn((Function)(new Function<Throwable, LegalEvent>() {

      // Same error handling as for terms: one ShowError, then the pricelist stream completes.
      @NotNull
      public final LegalEvent apply(@NotNull Throwable it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return (LegalEvent)(new LegalEvent.ShowError(it));
      }

    }));
    this.pricelistEvents = flowable;
    // Both pipelines are merged in getEvents; their order in this list does not fix the order in
    // which events arrive.
    this.eventSources = CollectionsKt.listOf(new Flowable[]{this.termsEvents, this.pricelistEvents});
  }
}
