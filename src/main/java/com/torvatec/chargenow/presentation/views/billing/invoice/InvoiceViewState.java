/*
 * Lists the states the invoice screen renders: an error text, a downloaded file, or invoices
 * grouped by year. The no-argument constructor is private, so the subclasses use the marker
 * constructor and pass null. Each subclass compares and hashes by its single field, so two states
 * with equal content are equal.
 */
package com.torvatec.chargenow.presentation.views.billing.invoice;

import java.io.File;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class InvoiceViewState {

  private InvoiceViewState() {
  }

  public InvoiceViewState(DefaultConstructorMarker marker) {
    this();
  }

  /**
   * Carries the localized text from the presenter's error relay.
   */
  public static final class ErrorState extends InvoiceViewState {

    @NotNull
    private final String message;

    public ErrorState(@NotNull String message) {
      super(null);
      Intrinsics.checkNotNullParameter(message, "message");
      this.message = message;
    }

    @NotNull
    public final String getMessage() {
      return message;
    }

    @Override
    public boolean equals(@Nullable Object o) {
      // The same instance is equal at once; otherwise it equals only another ErrorState whose
      // message compares equal, with the comparison handling null.
      if (this != o) {
        if (o instanceof ErrorState) {
          ErrorState other = (ErrorState) o;
          if (Intrinsics.areEqual(message, other.message)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      String value = message;
      // The constructor check rules out null here, but the zero branch keeps hashCode defined for
      // any value.
      return value != null ? value.hashCode() : 0;
    }

    @NotNull
    @Override
    public String toString() {
      return "ErrorMessage(message=" + message + ")";
    }
  }


  /**
   * Carries the downloaded PDF. File equality compares abstract paths, so two states for the same
   * path are equal even if the file's contents changed in between.
   */
  public static final class FileReady extends InvoiceViewState {

    @NotNull
    private final File file;

    public FileReady(@NotNull File file) {
      super(null);
      Intrinsics.checkNotNullParameter(file, "file");
      this.file = file;
    }

    @NotNull
    public final File getFile() {
      return file;
    }

    @Override
    public boolean equals(@Nullable Object o) {
      if (this != o) {
        if (o instanceof FileReady) {
          FileReady other = (FileReady) o;
          // Only another FileReady whose path-based File compares equal matches.
          if (Intrinsics.areEqual(file, other.file)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      File value = file;
      return value != null ? value.hashCode() : 0;
    }

    @NotNull
    @Override
    public String toString() {
      return "DownloadedInvoice(file=" + file + ")";
    }
  }


  /**
   * Keyed by period-start year, and each value lists that year's groups latest first. An empty map
   * comes from either no invoices or a failed fetch.
   */
  public static final class InvoicesLoaded extends InvoiceViewState {

    @NotNull
    private final Map<Integer, List<InvoiceGroup>> invoicesGroupByYear;

    public InvoicesLoaded(@NotNull Map<Integer, ? extends List<InvoiceGroup>> invoicesGroupByYear) {
      super(null);
      Intrinsics.checkNotNullParameter(invoicesGroupByYear, "invoicesGroupByYear");
      // The cast only changes the declared type; the given map is stored as it is, without
      // copying.
      this.invoicesGroupByYear = (Map) invoicesGroupByYear;
    }

    @NotNull
    public final Map<Integer, List<InvoiceGroup>> getInvoicesGroupByYear() {
      return invoicesGroupByYear;
    }

    @Override
    public boolean equals(@Nullable Object o) {
      if (this != o) {
        if (o instanceof InvoicesLoaded) {
          InvoicesLoaded other = (InvoicesLoaded) o;
          // Map equality compares entries, so the same years with equal group lists are equal
          // whatever the map's class.
          if (Intrinsics.areEqual(invoicesGroupByYear, other.invoicesGroupByYear)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      Map<Integer, List<InvoiceGroup>> value = invoicesGroupByYear;
      return value != null ? value.hashCode() : 0;
    }

    @NotNull
    @Override
    public String toString() {
      return "ShowInvoices(invoicesGroupByYear=" + invoicesGroupByYear + ")";
    }
  }
}
