/*
 * Drives the invoice screen as three reactive streams merged into one view-state stream.
 * refreshInvoices pushes a signal that fetches invoices, groups them by year and period, and emits
 * InvoicesLoaded. downloadInvoice pushes an id that downloads the PDF into the cache directory and
 * emits FileReady. Failures on either path push localized text into the error relay, which emits
 * ErrorState. Relays keep no past values, so the view must subscribe to getViewStates before it
 * triggers any action.
 */
package com.torvatec.chargenow.presentation.views.billing.invoice;

import android.content.Context;

import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.billing.invoice.Invoice;
import com.torvatec.chargenow.billing.invoice.InvoiceService;
import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.exception.MessageException;
import com.torvatec.chargenow.R;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.reactivestreams.Publisher;

import org.jetbrains.annotations.NotNull;

public final class InvoicePresenterImpl implements InvoiceViewModel {

  @NotNull
  private final InvoiceService invoiceService;

  @NotNull
  private final AnalyticsService analyticsService;

  @NotNull
  private final SchedulerProvider schedulerProvider;

  /**
   * Carries each refresh request; a PublishRelay only delivers to current subscribers, so a
   * request sent before anyone subscribes is lost.
   */
  @NotNull
  private final com.jakewharton.rxrelay3.PublishRelay<Unit> refreshRelay = com.jakewharton.rxrelay3.PublishRelay.create();

  /**
   * Carries the ids of invoices to download.
   */
  @NotNull
  private final com.jakewharton.rxrelay3.PublishRelay<String> downloadRelay = com.jakewharton.rxrelay3.PublishRelay.create();

  /**
   * Receives localized error text from both fetch failures and download failures.
   */
  @NotNull
  private final com.jakewharton.rxrelay3.PublishRelay<String> errorRelay = com.jakewharton.rxrelay3.PublishRelay.create();

  /**
   * Built from the localized list title plus ".pdf", e.g. a title of Invoices gives Invoices.pdf;
   * every download is given this same name.
   */
  @NotNull
  private final String pdfFileName;

  /**
   * Holds the invoice, file and error streams for merging; their order in the list does not fix
   * the order of emissions.
   */
  @NotNull
  private final List<Flowable<? extends InvoiceViewState>> sources;

  @NotNull
  private final Flowable<InvoiceViewState.InvoicesLoaded> invoicesSource;

  @NotNull
  private final Flowable<InvoiceViewState.ErrorState> errorSource;

  @NotNull
  private final Flowable<InvoiceViewState.FileReady> fileSource;

  /**
   * Buckets invoices by period-start year in order of first appearance. Within each year it splits
   * them by exact period start, latest first. E.g. starts 100, 300 and 100 in one year give the
   * groups [300] then [100, 100], each titled by the period of its first invoice.
   */
  @NotNull
  private Map<Integer, List<InvoiceGroup>> groupInvoicesByYear(List<Invoice> readInvoices) {
    Map<Integer, List<Invoice>> invoicesByYear = new LinkedHashMap<>();
    for (Invoice invoice : readInvoices) {
      Integer year = InvoiceFormatterKt.year(invoice);
      List<Invoice> yearInvoices = invoicesByYear.get(year);
      if (yearInvoices == null) {
        yearInvoices = new ArrayList<>();
        invoicesByYear.put(year, yearInvoices);
      }
      yearInvoices.add(invoice);
    }

    Map<Integer, List<InvoiceGroup>> groupsByYear =
        new LinkedHashMap<>(MapsKt.mapCapacity(invoicesByYear.size()));
    for (Map.Entry<Integer, List<Invoice>> entry : invoicesByYear.entrySet()) {
      Integer year = entry.getKey();
      // invoices sharing a period start form one group, latest period first
      Iterable<List<Invoice>> invoiceGroups = MapsKt.toSortedMap(groupByToDate(entry.getValue()),
          new DescendingLongComparator<Long>()).values();
      Intrinsics.checkNotNullExpressionValue(invoiceGroups, "entry.value\n            \u2026                  .values");

      List<InvoiceGroup> groups = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(invoiceGroups, 10));
      for (List<Invoice> invoiceEntry : invoiceGroups) {
        Intrinsics.checkNotNullExpressionValue(invoiceEntry, "it");
        // The title comes from the first invoice alone, so a same-start invoice with a different
        // end still shows under that range. A group is never empty, because groupByToDate creates
        // a list only while adding to it.
        String period = InvoiceFormatterKt.formattedPeriod(CollectionsKt.first(invoiceEntry));
        groups.add(new InvoiceGroup(period, invoiceEntry));
      }

      groupsByYear.put(year, groups);
    }

    return MapsKt.toMap(groupsByYear);
  }

  /**
   * Keys by exact period start in milliseconds, so only invoices with identical starts share a
   * list; each list keeps input order.
   */
  private Map<Long, List<Invoice>> groupByToDate(List<Invoice> invoiceList) {
    Map<Long, List<Invoice>> groupedMap = new LinkedHashMap<>();
    for (Invoice invoice : invoiceList) {
        Long key = invoice.getPeriodStart();
        List<Invoice> invoiceFromSameDateList = groupedMap.get(key);
        if (invoiceFromSameDateList == null) {
            invoiceFromSameDateList = new ArrayList<>();
            invoiceFromSameDateList.add(invoice);
            groupedMap.put(key, invoiceFromSameDateList);
        } else {
          invoiceFromSameDateList.add(invoice);
        }

    }
    return groupedMap;

  }

  /**
   * A MessageException maps to the fetch-specific text and anything else to the generic text. The
   * string is looked up at call time, in the current locale, and then pushed to errorRelay.
   */
  private final void emitError(Throwable errorMessage) {
    errorMessage.getMessage();
    int resourceId = errorMessage instanceof MessageException ? R.string.invoices_fetching_data_failed_error : R.string.generic_error;
    errorRelay.accept(ResourceHelper.getString$default(ResourceHelper.INSTANCE, resourceId, null, 2, null));
  }

  @Override
  @NotNull
  public Flowable<InvoiceViewState> getViewStates() {
    // observeOn delivers every state on the main thread so the view can update widgets. Each call
    // builds a new merged Flowable over the same sources.
    Flowable<InvoiceViewState> viewStates =
        Flowable.merge(sources).observeOn(schedulerProvider.getMainThreadScheduler());
    return viewStates;
  }

  @Override
  public void onInvoicesClicked() {
    analyticsService.trackEvent(AnalyticsEvent.ClickOnInvoicesEvent.INSTANCE);
  }

  @Override
  public void refreshInvoices() {
    // Unit carries no data; only the signal matters.
    refreshRelay.accept(Unit.INSTANCE);
  }

  @Override
  public void downloadInvoice(@NotNull final String invoiceId) {
    Intrinsics.checkNotNullParameter(invoiceId, "invoiceId");
    downloadRelay.accept(invoiceId);
  }

  public InvoicePresenterImpl(@NotNull InvoiceService billingService,
      @NotNull AnalyticsService analyticsService,
      @NotNull SchedulerProvider schedulerProvider,
      @NotNull final Context context) {
    super();
    Intrinsics.checkNotNullParameter(billingService, "billingService");
    Intrinsics.checkNotNullParameter(analyticsService, "analyticsService");
    Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
    Intrinsics.checkNotNullParameter(context, "context");
    this.invoiceService = billingService;
    this.analyticsService = analyticsService;
    this.schedulerProvider = schedulerProvider;
    this.pdfFileName = ResourceHelper.getString$default(ResourceHelper.INSTANCE,
        R.string.activity_invoice_list_title, null, 2, null)
        + ".pdf";
    // LATEST keeps only the newest pending refresh when downstream lags. flatMapSingle lets
    // fetches overlap, so their results arrive in completion order.
    Flowable source = refreshRelay.toFlowable(BackpressureStrategy.LATEST)
        .flatMapSingle(new Function<Unit, SingleSource<? extends List<? extends Invoice>>>() {
          @Override
          public final SingleSource<? extends List<Invoice>> apply(Unit it) {
            // On failure the error becomes a MessageException, so the fetch-specific text shows.
            // An empty list is passed on, so the view also gets InvoicesLoaded with an empty map,
            // and the stream stays alive for later refreshes.
            return invoiceService.getInvoices().onErrorReturn(new Function<Throwable, List<Invoice>>() {
              @Override
              public final List<Invoice> apply(Throwable error) {
                emitError(new MessageException("Failed to fetch invoices."));
                return CollectionsKt.emptyList();
              }
            });
          }
        }).map(new Function() {
          public final InvoiceViewState.InvoicesLoaded apply(List invoices) {
            Intrinsics.checkNotNullExpressionValue(invoices, "invoices");
            // Year-keyed groups, each year's groups ordered with the latest period start first.
            Map invoicesGroupedByYear = groupInvoicesByYear((List<Invoice>) invoices);
            return new InvoiceViewState.InvoicesLoaded(invoicesGroupedByYear);
          }

          @Override
          public Object apply(Object invoices) {
            return apply((List) invoices);
          }
        });

    this.invoicesSource = source;
    // concatMap runs one download at a time, in the order the ids arrive.
    source = downloadRelay.toFlowable(BackpressureStrategy.LATEST)
        .concatMap(new Function<String, Publisher<? extends File>>() {
          @Override
          public final Publisher<? extends File> apply(String invoiceId) {
            InvoiceService service = invoiceService;
            Intrinsics.checkNotNullExpressionValue(invoiceId, "invoiceId");
            File cacheDir = context.getCacheDir();
            Intrinsics.checkNotNullExpressionValue(cacheDir, "context.cacheDir");
            // A failed download reports its error and then completes empty, so no FileReady is
            // emitted and the outer stream keeps taking ids.
            return service.downloadInvoice(invoiceId, cacheDir, pdfFileName).toFlowable()
                .doOnError(new Consumer<Throwable>() {
                  @Override
                  public final void accept(Throwable it) {
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    emitError(it);
                  }
                }).onErrorResumeWith(Flowable.empty());
          }
        }).map(DownloadedInvoiceMapper.INSTANCE);

    this.fileSource = source;
    // Error texts become ErrorState through the shared mapper.
    source = errorRelay.toFlowable(BackpressureStrategy.LATEST).map(ErrorMessageMapper.INSTANCE);
    this.errorSource = source;
    // These three streams feed getViewStates.
    sources = CollectionsKt.listOf(new Flowable[]{invoicesSource, this.fileSource, errorSource});
  }
}
