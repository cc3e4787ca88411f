/*
 * Shows invoice groups in a RecyclerView. Each item is a header view with the group's period text
 * and a vertical layout that bind fills with one inflated row per invoice. setGroups swaps the
 * whole list and redraws it, and a tap on any row hands that row's invoice to the selection
 * listener. Holders are reused, so bind clears old rows before adding new ones.
 */
package com.torvatec.chargenow.presentation.views.billing.invoice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.R;
import com.torvatec.chargenow.billing.invoice.Invoice;
import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.data.openinformer.InvoiceType;
import com.torvatec.chargenow.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceGroupViewHolder> {

  @NotNull
  private final InvoiceSelectionListener selectionListener;

  @NotNull
  private List<InvoiceGroup> groups = CollectionsKt.emptyList();

  public InvoiceAdapter(@NotNull InvoiceSelectionListener selectionListener) {
    Intrinsics.checkNotNullParameter(selectionListener, "selectionListener");
    this.selectionListener = selectionListener;
  }

  @Override
  public void onBindViewHolder(@NotNull InvoiceGroupViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    holder.bind(groups.get(position));
  }

  @Override
  public int getItemCount() {
    return groups.size();
  }

  @NotNull
  @Override
  public InvoiceGroupViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View invoiceHeaderItem = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.invoice_header_item, parent, false);
    // The parent is kept so that invoice rows can later be inflated with its context and layout
    // params.
    return new InvoiceGroupViewHolder(invoiceHeaderItem, parent);
  }

  public final void setGroups(@NotNull List<InvoiceGroup> items) {
    Intrinsics.checkNotNullParameter(items, "items");
    this.groups = items;
    // The list is swapped whole, so every visible item is rebound; no per-item change events are
    // sent.
    notifyDataSetChanged();
  }


  public final class InvoiceGroupViewHolder extends RecyclerView.ViewHolder {

    private final ViewGroup parent;

    public InvoiceGroupViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(parent, "parent");
      this.parent = parent;
    }

    private void addInvoiceRow(Invoice invoice, boolean isLast) {
      View invoiceDetails = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.invoice_item, parent, false);

      // The lambda captures this row's invoice, so a tap reports exactly that invoice to the
      // listener.
      invoiceDetails.setOnClickListener(v -> selectionListener.onInvoiceSelected(invoice));

      TextView contractIdView = invoiceDetails.findViewById(R.id.invoice_contract_id);
      // The invoice id fills the placeholder of the localized invoice-number text.
      contractIdView.setText(ResourceHelper.getFormattedString$default(ResourceHelper.INSTANCE,
          R.string.invoice_number_with_placeholder, new Object[]{invoice.getId()}, null, 4, null));

      TextView amountView = invoiceDetails.findViewById(R.id.invoice_amount);
      // Credit notes get the success colour and all other types the primary text colour, alongside
      // the minus sign that formattedAmount adds.
      amountView.setTextColor(ResourceHelper.getColor$default(ResourceHelper.INSTANCE,
          invoice.getType() == InvoiceType.CREDIT_NOTE
              ? R.color.text_success
              : R.color.text_primary, null, 2, null));
      amountView.setText(InvoiceFormatterKt.formattedAmount(invoice));

      TextView currencyView = invoiceDetails.findViewById(R.id.invoice_currency);
      currencyView.setText(invoice.getCurrencyCode());

      // Only the final row hides its separator, so no line follows the last invoice in a group.
      if (isLast) {
        View separatorView = invoiceDetails.findViewById(R.id.invoice_separator);
        separatorView.setVisibility(View.GONE);
      }

      ((LinearLayout) itemView.findViewById(R.id.invoice_details_layout))
          .addView(invoiceDetails);
    }

    public final void bind(@NotNull InvoiceGroup invoicesGroup) {
      Intrinsics.checkNotNullParameter(invoicesGroup, "invoicesGroup");

      TextView invoicePeriodTextView = itemView.findViewById(R.id.invoice_period);
      invoicePeriodTextView.setText(invoicesGroup.getFormattedPeriod());

      ((LinearLayout) itemView.findViewById(R.id.invoice_details_layout)).removeAllViews();

      // The details layout was just cleared because a recycled holder still holds rows from its
      // previous group. The index counts rows so that only the one at the last index, e.g. index 2
      // of three invoices, drops its separator.
      int index = 0;
      for (Invoice item : invoicesGroup.getInvoices()) {
        addInvoiceRow(item, index++ == CollectionsKt.getLastIndex(invoicesGroup.getInvoices()));
      }
    }
  }


  /**
   * Callback that receives the invoice of whichever row was tapped.
   */
  public interface InvoiceSelectionListener {

    void onInvoiceSelected(@NotNull Invoice invoice);
  }
}
