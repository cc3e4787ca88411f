/*
 * Shows the operator filter rows from FilterItem in a RecyclerView, keeps the current selection,
 * and reports each selection change through the listener given at construction. State changes go
 * through refresh: new operators, a query from getFilter, clearing the search, the clear button,
 * and checkbox toggles outside search. refresh rebuilds the whole row list from selectedOperators,
 * allOperators and searchQuery and calls notifyDataSetChanged. View holders read and change the
 * adapter's selection directly, so that list must stay mutable.
 */
package com.torvatec.chargenow.presentation.views.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.R;
import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.availability.TechnicalCpoGroup;
import com.torvatec.chargenow.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OperatorFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Null means browsing mode with sections and counts; any non-null value switches FilterItem
     * into search mode.
     */
    private String searchQuery;
    private final Function1<? super List<TechnicalCpoGroup>, Unit> onCheckedChangeListener;
    /**
     * Mutable because checkbox toggles add and remove in place; the same list object is handed to
     * the listener.
     */
    private List<TechnicalCpoGroup> selectedOperators;
    private List<TechnicalCpoGroup> allOperators;
    /**
     * Current rows; item count, positions and view types all come straight from this list.
     */
    private List<? extends FilterItem> items;

    public OperatorFilterAdapter(@NotNull Function1<? super List<TechnicalCpoGroup>, Unit> onCheckedChangeListener) {
        super();
        this.onCheckedChangeListener = onCheckedChangeListener;
        selectedOperators = new ArrayList<>();
        allOperators = CollectionsKt.emptyList();
        items = CollectionsKt.emptyList();
    }

    /**
     * Rebuilds every row and redraws the whole list, so callers need not work out which rows
     * changed.
     */
    private void refresh() {
        items = FilterItem.Companion.buildFilterItems(selectedOperators, allOperators, searchQuery);
        notifyDataSetChanged();
    }

    @Override
    @NotNull
    public Filter getFilter() {
        return new Filter() {
            @Override
            @NotNull
            protected Filter.FilterResults performFiltering(@Nullable CharSequence charSequence) {
                // Android's Filter runs this on a worker thread and publishResults on the main
                // thread, so only the query is stored here and the rebuild waits for
                // publishResults; the returned results are empty and unused.
                searchQuery = String.valueOf(charSequence);
                return new Filter.FilterResults();
            }

            @Override
            protected void publishResults(@Nullable CharSequence charSequence, @Nullable Filter.FilterResults filterResults) {
                refresh();
            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * Returns to browsing mode, bringing back the selected section and the counts.
     */
    public final void clearSearch() {
        searchQuery = null;
        refresh();
    }

    public final void setOperators(@NotNull List<TechnicalCpoGroup> selectedOperators,
            @NotNull List<TechnicalCpoGroup> allOperators) {
        // Copied into a mutable list because toggles and the clear button change it; allOperators
        // is kept as given.
        this.selectedOperators = CollectionsKt.toMutableList(selectedOperators);
        this.allOperators = allOperators;
        refresh();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // getOrNull leaves the row unbound instead of throwing when position is out of range; a
        // holder whose type does not match the item is also left as it is.
        FilterItem item = CollectionsKt.getOrNull(items, position);
        if (item != null) {
            if (holder instanceof SectionViewHolder && item instanceof FilterItem.SectionItem) {
                ((SectionViewHolder) holder).bind((FilterItem.SectionItem) item);
            } else if (holder instanceof SubsectionViewHolder && item instanceof FilterItem.SubsectionItem) {
                ((SubsectionViewHolder) holder).bind((FilterItem.SubsectionItem) item);
            } else if (holder instanceof OperatorViewHolder && item instanceof FilterItem.OperatorItem) {
                ((OperatorViewHolder) holder).bind((FilterItem.OperatorItem) item);
            }
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // view types: 0 = section, 1 = subsection, anything else = operator
        if (viewType != 0) {
            if (viewType != 1) {
                Context context = parent.getContext();
                // Operator rows are built in code as FilterItemView rather than inflated from a
                // layout.
                FilterItemView view = new FilterItemView(context);
                holder = new OperatorViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.operator_subsection_item, parent, false);
                holder = new SubsectionViewHolder(view);
            }
        } else {
            View view = inflater.inflate(R.layout.operator_section_item, parent, false);
            holder = new SectionViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onViewRecycled(@NotNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Detaches the checkbox listener and resets the row so a reused view does not act on its
        // previous operator.
        if (holder instanceof OperatorViewHolder) {
            ((OperatorViewHolder) holder).unbind();
        }
    }

    private final class SectionViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        public SectionViewHolder(@NotNull View view) {
            super(view);
            this.view = view;
        }

        /**
         * Colors and visibility depend on the count: with zero operators the title is inactive and
         * both the clear button and the separator are hidden; otherwise the clear button follows
         * the item and the separator shows only when the section has no subsections. Example: a
         * non-empty other-operators section uses subsections, so it gets no separator.
         */
        public final void bind(@NotNull FilterItem.SectionItem item) {
            int sectionTitleId = R.id.section_title;
            TextView titleView = (TextView) view.findViewById(sectionTitleId);
            boolean showCount = item.getShowCount();
            // With showCount the title resource is formatted with the count, so a selected section
            // of 3 passes 3 as its argument; otherwise the resource is used unformatted.
            titleView.setText(showCount
                    ? ResourceHelper.getFormattedString$default(ResourceHelper.INSTANCE, item.getTitleRes(),
                    new Object[]{Integer.valueOf(item.getCount())}, null, 4, null)
                    : ResourceHelper.getString$default(ResourceHelper.INSTANCE, item.getTitleRes(), null, 2,
                    null));
            Triple<Integer, Boolean, Boolean> style;
            if (item.getCount() == 0) {
                style = new Triple<>(R.color.text_inactive, Boolean.FALSE, Boolean.FALSE);
            } else {
                style = new Triple<>(R.color.text_primary, item.getShowClearButton(), !item.getHasSubsections());
            }
            int textColor = style.component1().intValue();
            boolean showClearButton = style.component2();
            boolean showSeparator = style.component3();
            ((TextView) view.findViewById(sectionTitleId))
                    .setTextColor(ResourceHelper.getColor$default(ResourceHelper.INSTANCE, textColor,
                    null, 2, null));
            int clearId = R.id.clear;
            View clearButton = (TextView) view.findViewById(clearId);
            clearButton.setVisibility(showClearButton ? View.VISIBLE : View.GONE);
            View separator = view.findViewById(R.id.separator);
            separator.setVisibility(!showSeparator ? View.GONE : View.VISIBLE);
            ((TextView) view.findViewById(clearId)).setOnClickListener(v -> {
                selectedOperators = new ArrayList<>();
                onCheckedChangeListener.invoke(selectedOperators);
                refresh();
            });
        }
    }

    private final class SubsectionViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        public SubsectionViewHolder(@NotNull View view) {
            super(view);
            this.view = view;
        }

        public final void bind(@NotNull FilterItem.SubsectionItem item) {
            TextView titleView = (TextView) view.findViewById(R.id.subsection_title);
            titleView.setText(item.getTitle());
        }
    }

    private final class OperatorViewHolder extends RecyclerView.ViewHolder {
        private final FilterItemView view;

        public OperatorViewHolder(@NotNull FilterItemView view) {
            super(view);
            this.view = view;
        }

        public final void bind(@NotNull FilterItem.OperatorItem item) {
            // The checked state is set before this item's listener is attached, so restoring it
            // does not report a change.
            view.setCheckBoxChecked(selectedOperators.contains(item.getOperator()));
            view.setText(item.getTitle());
            view.setSeparatorVisible(!item.isLastOfSection());
            view.setOnCheckedChangeListener((button, isChecked) -> {
                if (isChecked) {
                    selectedOperators.add(item.getOperator());
                } else {
                    selectedOperators.remove(item.getOperator());
                }
                // Outside search the rows are rebuilt so the selected section and its count
                // update; during search the rows are not rebuilt, so the toggled row stays in
                // place.
                if (searchQuery == null) {
                    refresh();
                }
                // Passes the adapter's own selection list, not a copy.
                onCheckedChangeListener.invoke(selectedOperators);
            });
        }

        /**
         * Removes the listener first so the reset to unchecked below does not report a change.
         */
        public final void unbind() {
            view.setOnCheckedChangeListener(null);
            view.setText("");
            view.setCheckBoxChecked(false);
            view.setSeparatorVisible(true);
        }
    }
}
