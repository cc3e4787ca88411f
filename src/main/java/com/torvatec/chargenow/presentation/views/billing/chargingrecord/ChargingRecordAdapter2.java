/*
 * Shows ChargingRecord rows in a RecyclerView, inflating each from charging_data_record_item and
 * filling it in the nested view holder. setItems replaces the whole list and a contract-name flag,
 * and setPriceCardVisibility stores one visibility value that every bound row applies to its price
 * card. Both setters trigger a full rebind so rows already on screen pick up the change. The
 * holder reads both adapter fields at bind time, so values set before rows render are the ones
 * that show.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.R;
import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class ChargingRecordAdapter2 extends RecyclerView.Adapter<ChargingRecordAdapter2.ChargingRecordViewHolder> {

    /**
     * Owned by the adapter: setItems copies the caller's elements into it rather than keeping the
     * caller's list.
     */
    private final List<ChargingRecord> items = new ArrayList<>();
    /**
     * A View visibility constant applied to every row's price card; the default 0 equals
     * View.VISIBLE.
     */
    private int priceCardVisibility;
    /**
     * When false, every row hides its contract-name line even if the record has detail text.
     */
    private boolean showContractName = true;

    public final int getPriceCardVisibility() {
        return priceCardVisibility;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NotNull ChargingRecordViewHolder holder, int position) {
        // position indexes straight into items, so it must stay below getItemCount.
        holder.bind(items.get(position));
    }

    @Override
    @NotNull
    public ChargingRecordViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.charging_data_record_item, parent, false);
        return new ChargingRecordViewHolder(view);
    }

    /**
     * A full rebind is needed because the value is read in bind for every row rather than stored
     * per item.
     */
    public final void setPriceCardVisibility(int visibility) {
        this.priceCardVisibility = visibility;
        notifyDataSetChanged();
    }

    /**
     * Replaces the content instead of appending; the flag is stored first so the rebinds triggered
     * at the end already see the new value.
     */
    public final void setItems(@NotNull List<ChargingRecord> newItems, boolean showContractName) {
        this.showContractName = showContractName;
        items.clear();
        this.items.addAll(newItems);
        notifyItemRangeInserted(this.items.size(), newItems.size());
        notifyDataSetChanged();
    }

    public final class ChargingRecordViewHolder extends RecyclerView.ViewHolder {

        public ChargingRecordViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        /**
         * Sets every field on each bind because holders are reused for other positions, and any
         * field left untouched would still show an earlier record's value.
         */
        public final void bind(@NotNull ChargingRecord chargingDataModel) {
            ((ImageView) itemView.findViewById(R.id.type_icon)).setImageDrawable(
                    ResourceHelper.getDrawable$default(ResourceHelper.INSTANCE,
                            chargingDataModel.getIconRes(), null, 2, null));
            FrameLayout priceCard = (CardView) itemView.findViewById(R.id.charging_record_transaction_price_card);
            // Uses the adapter-wide value so all rows agree on price card visibility.
            priceCard.setVisibility(getPriceCardVisibility());
            ((TextView) itemView.findViewById(R.id.date)).setText(chargingDataModel.getDate());
            ((TextView) itemView.findViewById(R.id.time)).setText(chargingDataModel.getTime());
            ((TextView) itemView.findViewById(R.id.duration)).setText(chargingDataModel.getDuration());
            ((TextView) itemView.findViewById(R.id.cost)).setText(chargingDataModel.getCost());
            ((TextView) itemView.findViewById(R.id.energy)).setText(chargingDataModel.getEnergy());
            ((TextView) itemView.findViewById(R.id.location)).setText(chargingDataModel.getLocation());

            String detail = chargingDataModel.getDetail();
            // Example: a detail of "  " is blank, so contract_name becomes GONE; a detail of
            // "Fleet A" with showContractName true is shown. Setting VISIBLE in the else branch
            // undoes a GONE left by an earlier binding of the same reused view.
            if (detail == null || StringsKt.isBlank(detail) || !showContractName) {
                ((TextView) itemView.findViewById(R.id.contract_name)).setVisibility(View.GONE);
            } else {
                ((TextView) itemView.findViewById(R.id.contract_name)).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.contract_name)).setText(chargingDataModel.getDetail());
            }
        }

    }
}
