/*
 * RecyclerView adapter that shows contracts as cards and reports taps through a SelectionListener.
 * The constructor injects a FeatureFlagService through the app component and reads the flag once,
 * so the flag is fixed for the adapter's life. setContracts replaces the list and redraws every
 * row. Each bound row gets a name or id, tariff and state text, a color marking the selected
 * contract, and extra spacing at the list ends.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.DaggerInjector;
import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.format.ContractStateResourcesKt;
import com.torvatec.chargenow.format.TariffNameKt;
import com.torvatec.chargenow.billing.invoice.Contract;
import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChargingRecordAdapter extends RecyclerView.Adapter<ChargingRecordAdapter.ContractViewHolder> {
    /**
     * Starts empty; setContracts stores the caller's list itself, so later edits to that list
     * appear on screen only after another notify.
     */
    private List<Contract> contracts;
    private final boolean featureEnabled;
    /**
     * Public and non-final so the injector can write it; it stays null until inject runs in the
     * constructor.
     */
    public FeatureFlagService featureFlagService;
    private final SelectionListener selectionListener;

    public interface SelectionListener {
        void onContractSelected(@NotNull Contract contract);
    }

    public ChargingRecordAdapter(@NotNull SelectionListener selectionListener) {
        super();
        Intrinsics.checkNotNullParameter(selectionListener, "selectionListener");
        this.selectionListener = selectionListener;
        // Fills featureFlagService.
        DaggerInjector.Companion.getInstance().getAppComponent().inject(this);
        // If injection left the field unset, Intrinsics throws its uninitialized-property
        // exception here, before the flag is read.
        if (featureFlagService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("featureFlagService");
            throw null;
        }

        // Read once, so changing the flag later does not affect an existing adapter.
        this.featureEnabled = featureFlagService.isFeatureEnabled();
        this.contracts = new ArrayList<>();
    }

    /**
     * Linear scan for the first contract marked selected, or -1 if none; flags false, true, true
     * give 1.
     */
    private final int indexOfSelected() {
        int size = this.contracts.size();

        for (int i = 0; i < size; ++i) {
            if (this.contracts.get(i).isSelected()) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return this.contracts.size();
    }

    @Override
    public void onBindViewHolder(@NotNull ChargingRecordAdapter.ContractViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // With a single contract both flags are true, and both spacings show.
        holder.bind(this.contracts.get(position), position == 0, position == this.getItemCount() - 1);
    }

    @Override
    @NotNull
    public ChargingRecordAdapter.ContractViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contract_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare\u2026ract_item, parent, false)");
        return new ChargingRecordAdapter.ContractViewHolder(view);
    }

    public final void setContracts(@NotNull List<Contract> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.contracts = items;
        this.indexOfSelected();
        // Rebinds every row, which is how changed selection colors reach the screen.
        this.notifyDataSetChanged();
    }

    public static final SelectionListener access$getSelectionListener$p(ChargingRecordAdapter $this) {
        return $this.selectionListener;
    }

    public static final boolean access$isFeatureEnabled$p(ChargingRecordAdapter $this) {
        return $this.featureEnabled;
    }

    /**
     * Inner, not static, so bind can reach the adapter's flag and listener; the row's views are
     * looked up once, in the constructor.
     */
    public final class ContractViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        @NotNull
        private TextView idView;
        @NotNull
        private CardView cardView;
        private View spacingStartView;
        private View spacingEndView;

        public final void bind(@NotNull final Contract contract, boolean isFirst, boolean isLast) {
            Intrinsics.checkNotNullParameter(contract, "contract");
            TextView nameView = this.nameView;
            String name;
            // With the flag on, the id is always shown. With it off, the contract name is shown,
            // falling back to the id when the name is null.
            if (ChargingRecordAdapter.access$isFeatureEnabled$p(ChargingRecordAdapter.this)) {
                name = contract.getId();
            } else {
                name = contract.getContractName();
                if (name == null) {
                    name = contract.getId();
                }
            }

            nameView.setText(name);
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            // The state label comes from the item view's context. The second line reads as tariff
            // name, then state in parentheses: tariff T in state S shows "T (S)".
            String stateText = itemView.getContext().getString(ContractStateResourcesKt.getStringRes(contract.getState()));
            Intrinsics.checkNotNullExpressionValue(stateText, "itemView.context.getStri\u2026contract.state.stringRes)");
            this.idView.setText(TariffNameKt.displayTariffName(contract) + " (" + stateText + ')');
            // The selected contract gets the primary color and the others ui_dark. The color is
            // set on every bind because holders are reused for other contracts.
            if (contract.isSelected()) {
                this.cardView.setCardBackgroundColor(ResourceHelper.getColor$default(ResourceHelper.INSTANCE, R.color.primary, null, 2, null));
            } else {
                this.cardView.setCardBackgroundColor(ResourceHelper.getColor$default(ResourceHelper.INSTANCE, R.color.ui_dark, null, 2, null));
            }

            // A fresh listener is set on each bind, so a recycled row reports the contract it now
            // shows rather than an earlier one.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ChargingRecordAdapter.access$getSelectionListener$p(ChargingRecordAdapter.this).onContractSelected(contract);
                }
            });
            // 0 is VISIBLE and 8 is GONE. The first row shows start spacing, the last end spacing
            // (a single row both), and middle rows neither.
            if (isFirst) {
                this.spacingStartView.setVisibility(0);
                this.spacingEndView.setVisibility(isLast ? 0 : 8);
            } else if (isLast) {
                this.spacingEndView.setVisibility(0);
                this.spacingStartView.setVisibility(8);
            } else {
                this.spacingStartView.setVisibility(8);
                this.spacingEndView.setVisibility(8);
            }
        }

        /**
         * All five views must exist in contract_item; a missing id fails its not-null check when
         * the holder is created.
         */
        public ContractViewHolder(@NotNull View parent) {
            super(parent);
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = parent.findViewById(R.id.contract_name);
            Intrinsics.checkNotNullExpressionValue(view, "parent.findViewById(R.id.contract_name)");
            this.nameView = (TextView) view;
            view = parent.findViewById(R.id.contract_id);
            Intrinsics.checkNotNullExpressionValue(view, "parent.findViewById(R.id.contract_id)");
            this.idView = (TextView) view;
            view = parent.findViewById(R.id.card_view);
            Intrinsics.checkNotNullExpressionValue(view, "parent.findViewById(R.id.card_view)");
            this.cardView = (CardView) view;
            view = parent.findViewById(R.id.contract_card_extra_spacing_start);
            Intrinsics.checkNotNullExpressionValue(view, "parent.findViewById(R.id\u2026card_extra_spacing_start)");
            this.spacingStartView = view;
            view = parent.findViewById(R.id.contract_card_extra_spacing_end);
            Intrinsics.checkNotNullExpressionValue(view, "parent.findViewById(R.id\u2026t_card_extra_spacing_end)");
            this.spacingEndView = view;
        }
    }
}
