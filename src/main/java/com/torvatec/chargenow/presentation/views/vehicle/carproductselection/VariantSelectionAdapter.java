/*
 * Shows the car variants of one make as rows in a RecyclerView. setItems replaces the whole list
 * and redraws every row. Each row is inflated from the variant item layout, and bind styles its
 * label and forwards a tap, with that row's model, to the listener's onCarModelSelected. items
 * stays null until setItems runs and the item count reads it, so setItems must come before the
 * list asks for its size.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carproductselection;

import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.R;
import com.torvatec.chargenow.data.abrp.CarModel;
import com.torvatec.chargenow.R;

import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter for list of car variations.
 */
public final class VariantSelectionAdapter extends RecyclerView.Adapter<VariantSelectionAdapter.VariantViewHolder> {

    private List<CarModel> items;
    @NotNull
    private final CarProductSelectionListener listener;

    public VariantSelectionAdapter(@NotNull final CarProductSelectionListener selectCarItemClickListener) {
        super();
        this.listener = selectCarItemClickListener;
    }

    @NotNull
    public final CarProductSelectionListener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(@NotNull final VariantViewHolder holder, final int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    @NotNull
    public VariantViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, final int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        final View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_variant_list_item, parent, false);
        return new VariantViewHolder(convertView);
    }

    public final void setItems(@NotNull final List<CarModel> data) {
        this.items = data;
        // Full refresh: every visible row rebinds, and no item animations run.
        this.notifyDataSetChanged();
    }

    public final class VariantViewHolder extends RecyclerView.ViewHolder {

        public VariantViewHolder(@NotNull final View itemView) {
            super(itemView);
        }

        public final void bind(@NotNull final CarModel carModel) {
            final String fullName = carModel.getFullName();
            // With no name, the label is cleared so a recycled row does not show another
            // model's name.
            if (fullName != null) {
                // Bold the part of the name before the first bracket
                int indexOfBracket = StringsKt.indexOf(fullName, "(", 0, false);
                // No bracket gives index 0 and an empty span, so nothing is bold. Example: "Alpha
                // (LR)" finds "(" at 6 and bolds "Alpha ".
                if (indexOfBracket < 0) {
                    indexOfBracket = 0;
                }

                final SpannableString textInBold = new SpannableString(carModel.getFullName());
                // StyleSpan(1) is Typeface.BOLD; the span covers the characters from 0 up to, but
                // not including, the bracket.
                textInBold.setSpan(new StyleSpan(1), 0, indexOfBracket, 0);
                final TextView label = (TextView) this.itemView.findViewById(R.id.variant_selection_label);
                label.setText(textInBold);
            } else {
                ((TextView) this.itemView.findViewById(R.id.variant_selection_label)).setText("");
            }
            // Set on every bind, so a recycled row reports the model it now shows, not the one it
            // held before.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    VariantSelectionAdapter.this.getListener().onCarModelSelected(carModel);
                }
            });
        }
    }
}
