/*
 * Formats invoice fields for display: the gross amount with two fraction digits and a leading
 * minus for credit notes, the billing period as a localized date range, and the calendar year of
 * the period start in the device's time zone. The presenter uses year and formattedPeriod to group
 * invoices, and the adapter uses formattedAmount for each row.
 */
package com.torvatec.chargenow.presentation.views.billing.invoice;

import android.text.format.DateUtils;

import com.torvatec.chargenow.App;
import com.torvatec.chargenow.billing.invoice.Invoice;
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils;

import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import org.jetbrains.annotations.NotNull;

public final class InvoiceFormatterKt {

  @NotNull
  public static final String formattedAmount(@NotNull Invoice $this$formattedAmount) {
    Intrinsics.checkNotNullParameter($this$formattedAmount, "$this$formattedAmount");
    String amount = new DefaultFormattingUtils().formatFraction($this$formattedAmount.getGrossAmount(), 2);
    switch ($this$formattedAmount.getType()) {
      case CREDIT_NOTE: {
        // A credit note only gets a '-' in front of the formatted text; every other type keeps the
        // text as is.
        amount = '-' + amount;
        break;
      }
      default:
        break;
    }
    return amount;
  }

  @NotNull
  public static final String formattedPeriod(@NotNull Invoice $this$formattedPeriod) {
    Intrinsics.checkNotNullParameter($this$formattedPeriod, "$this$formattedPeriod");
    // Start and end are epoch milliseconds; flags 0 asks for the default range format, and the app
    // context supplies the locale.
    String period = DateUtils.formatDateRange(App.Companion.getAppContext(),
        $this$formattedPeriod.getPeriodStart(), $this$formattedPeriod.getPeriodEnd(), 0);
    Intrinsics.checkNotNullExpressionValue(period, "DateUtils.formatDateRang\u2026eriodEnd,\n        0\n    )");
    return period;
  }

  public static final int year(@NotNull Invoice invoice) {
    Intrinsics.checkNotNullParameter(invoice, "$this$year");
    // The system default zone decides the year, so a period starting just around the year change
    // can land in different years on devices in different zones.
    LocalDateTime localDateTime = Instant.ofEpochMilli(invoice.getPeriodStart()).atZone(ZoneId.systemDefault()).toLocalDateTime();
    Intrinsics.checkNotNullExpressionValue(localDateTime, "Instant.ofEpochMilli(per\u2026       .toLocalDateTime()");
    return localDateTime.getYear();
  }
}
