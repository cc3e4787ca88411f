/*
 * Shows the user's contracts as a RecyclerView list with a selection checkbox on each row. A click
 * on a row is passed to the SelectionListener. The row does not change its own flag: the checkbox
 * reflects each contract's isSelected flag as it was when the row was last bound. setContracts
 * replaces the whole list. setSelectedContract redraws only the old and new selected rows. A
 * feature flag read at construction decides whether contract names are shown.
 */
package com.torvatec.chargenow.presentation.views.billing.switchcontract;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.DaggerInjector;
import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.billing.invoice.Contract;
import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.format.TariffNameKt;
import com.torvatec.chargenow.R;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ContractListAdapter extends RecyclerView.Adapter<ContractListAdapter.ContractViewHolder> {

    /**
     * Filled in by the Dagger inject call in the constructor. It must be set before nameHidden is
     * read on the next line, or that read fails.
     */
    public FeatureFlagService featureFlagService;

    /**
     * The index in contracts of the row drawn as selected, or -1 when none is selected.
     * setSelectedContract uses it to know which old row to redraw.
     */
    private int selectedPosition;
    private final SelectionListener selectionListener;
    /**
     * Read once at construction. A later change to the flag only affects adapters created
     * afterwards.
     */
    private final boolean nameHidden;
    private List<Contract> contracts;

    public ContractListAdapter(@NotNull SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        DaggerInjector.Companion.getInstance().getAppComponent().inject(this);
        nameHidden = featureFlagService.isContractNameHidden();
        contracts = Collections.emptyList();
    }

    /**
     * Linear scan that returns the first contract flagged selected. For example, flags [false,
     * true, true] give 1. It returns -1 for an empty list or when no contract is flagged.
     */
    private int indexOfSelected() {
        int size = contracts.size();
        for (int i = 0; i < size; i++) {
            if (contracts.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return contracts.size();
    }

    @Override
    public void onBindViewHolder(@NotNull ContractViewHolder holder, int position) {
        holder.bind(contracts.get(position));
    }

    @Override
    @NotNull
    public ContractViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.contract_list_item, parent, false);
        return new ContractViewHolder(item);
    }

    /**
     * Position lookup uses the list's indexOf, so it depends on Contract equality. Example:
     * selectedPosition 2 and the selection at index 5 redraw rows 2 and 5, then store 5. A
     * selection that is not in the list redraws row 2 and stores -1. The same position again does
     * nothing.
     */
    public final void setSelectedContract(@NotNull Contract selection) {
        if (selectedPosition == contracts.indexOf(selection)) {
            return;
        }

        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        // Bound rows read isSelected, so the contracts' flags must already be updated for the
        // redrawn rows to show the change.
        selectedPosition = contracts.indexOf(selection);
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy. The selection is recomputed from the
     * contracts' flags, and every row is redrawn.
     */
    public final void setContracts(@NotNull List<Contract> items) {
        contracts = items;
        selectedPosition = indexOfSelected();
        notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onContractSelected(@NotNull Contract contract);
    }

    /**
     * An inner class, so bind can read the adapter's nameHidden flag and listener. The view
     * lookups happen once per holder instead of on every bind.
     */
    public final class ContractViewHolder extends RecyclerView.ViewHolder {

        private final TextView contractName;
        private final View selectedIndicator;
        private final ContractStateText contractState;
        private final TextView tariffName;
        private final TextView contractNumber;
        private final TextView chargingCardId;

        public ContractViewHolder(@NotNull View itemView) {
            super(itemView);
            contractName = itemView.findViewById(R.id.contract_name);
            selectedIndicator = itemView.findViewById(R.id.contract_selected);
            contractState = itemView.findViewById(R.id.contract_state);
            tariffName = itemView.findViewById(R.id.tariff_name);
            contractNumber = itemView.findViewById(R.id.contract_nr);
            chargingCardId = itemView.findViewById(R.id.charging_card_id);
        }

        /**
         * Holders are recycled across positions, so every view, including visibility and the click
         * listener, is set again on each bind. Otherwise values left over from the previous
         * contract would remain.
         */
        public final void bind(@NotNull Contract contract) {
            if (nameHidden) {
                contractName.setVisibility(View.GONE);
            } else {
                contractName.setVisibility(View.VISIBLE);
                String name = contract.getContractName();
                // A contract without a name shows its id, so the name row is never blank.
                contractName.setText(name == null ? contract.getId() : name);
            }
            contractNumber.setText(contract.getId());
            tariffName.setText(TariffNameKt.displayTariffName(contract));
            String cardNumber = contract.getCardNumber();
            // Without a card number, the row shows a localized fallback string.
            if (cardNumber == null) {
                cardNumber = itemView.getContext().getString(R.string.contracts_contract_rfid_fallback);
            }
            chargingCardId.setText(cardNumber);

            selectedIndicator.setBackground(contract.isSelected()
                    ? ResourceHelper.getDrawable$default(ResourceHelper.INSTANCE,
                    R.drawable.ic_contract_checkbox_active, null, 2, null)
                    : ResourceHelper.getDrawable$default(ResourceHelper.INSTANCE,
                    R.drawable.ic_contract_checkbox_inactive, null, 2, null));

            contractState.setState(contract.getState());
            // The lambda captures this bind's contract, so a recycled row reports the contract it
            // currently shows.
            itemView.setOnClickListener(view -> selectionListener.onContractSelected(contract));

            // The indicator only displays state. Clicks are handled by the whole row.
            selectedIndicator.setEnabled(false);
        }
    }
}
