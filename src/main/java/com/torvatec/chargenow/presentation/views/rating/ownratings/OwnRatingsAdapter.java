/*
 * Flattens current ratings, an optional header and past ratings into one list of CombinedRating
 * for a RecyclerView. The flags of each entry choose its view type, and that type chooses the
 * holder and item view. A swipe does not change the list; it only reports the rating to the
 * listener, and the row disappears when removeRating is called afterwards. The list starts empty
 * until setRatings fills it.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class OwnRatingsAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> implements com.torvatec.chargenow.connector.list.SwipeDeleteListener {
    /**
     * The order is current ratings, then at most one header, then past ratings; setRatings
     * replaces the whole list and removeRating shrinks it in place.
     */
    private java.util.List<com.torvatec.chargenow.presentation.views.rating.ownratings.CombinedRating> ratings;
    private final com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsAdapter.OwnRatingListener ownRatingListener;
    
    public OwnRatingsAdapter(@org.jetbrains.annotations.NotNull()
    com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsAdapter.OwnRatingListener ownRatingListener) {
        super();
        this.ownRatingListener = ownRatingListener;
        this.ratings = new ArrayList<>();
    }
    
    @java.lang.Override()
    public void onItemSwiped(int position) {
        // Only forwards the rating at the swiped position; the list is left untouched, so the
        // caller must call removeRating to drop the row. Swiping the header would forward the
        // filler rating.
        ownRatingListener.onRatingDelete(ratings.get(position).getOwnRating());
    }
    
    /**
     * Removes the first entry whose rating equals the argument and does nothing when none matches.
     * Past ratings are counted before the removal to tell whether this was the last one. Example:
     * with [A, header, P1], removing P1 gives a count of 1, notifies index 2, removes it, then
     * finds the header at index 1 and removes it too, which leaves [A].
     */
    public final void removeRating(@org.jetbrains.annotations.NotNull()
    com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating ownRating) {
        CombinedRating removed = null;
        for (CombinedRating candidate : ratings) {
            if (Objects.equals(candidate.getOwnRating(), ownRating)) {
                removed = candidate;
                break;
            }
        }
        if (removed != null) {
            List<CombinedRating> pastRatings = new ArrayList<>();
            for (CombinedRating candidate : ratings) {
                if (candidate.isPastRating()) {
                    pastRatings.add(candidate);
                }
            }
            // The index has to be read before the remove call, because after it the entry can no
            // longer be found.
            notifyItemRemoved(ratings.indexOf(removed));
            ratings.remove(removed);
            // The section header goes away together with the last past rating
            if (pastRatings.size() == 1 && removed.isPastRating()) {
                int headerIndex = -1;
                // Searches for the header after the removal, so headerIndex refers to the
                // shortened list.
                for (int i = 0; i < ratings.size(); i++) {
                    if (ratings.get(i).isSectionHeader()) {
                        headerIndex = i;
                        break;
                    }
                }
                if (headerIndex != -1) {
                    ratings.remove(headerIndex);
                    notifyItemRemoved(headerIndex);
                }
            }
        }
    }
    
    @java.lang.Override()
    public int getItemCount() {
        return ratings.size();
    }
    
    // 0 = own rating, 1 = past rating, 2 = section header
    @java.lang.Override()
    public int getItemViewType(int position) {
        CombinedRating rating = ratings.get(position);
        int viewType = 0;
        if (rating.isSectionHeader()) {
            viewType = 2;
        } else if (rating.isPastRating()) {
            viewType = 1;
        }
        return viewType;
    }
    
    public final void setRatings(@org.jetbrains.annotations.NotNull()
    java.util.List<com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating> items, @org.jetbrains.annotations.NotNull()
    java.util.List<com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating> pastRatingItems) {
        // Example: two current and three past ratings give six rows with the header at index 2;
        // with no past ratings, no header is added.
        List<CombinedRating> combined = new ArrayList<>();
        List<CombinedRating> currentRatings = new ArrayList<>(items.size());
        for (OwnRating item : items) {
            currentRatings.add(new CombinedRating(item, false, false));
        }
        combined.addAll(currentRatings);
        if (!pastRatingItems.isEmpty()) {
            combined.add(new CombinedRating(OwnRating.Companion.createEmpty(), false, true));
            List<CombinedRating> pastRatings = new ArrayList<>(pastRatingItems.size());
            for (OwnRating item : pastRatingItems) {
                pastRatings.add(new CombinedRating(item, true, false));
            }
            combined.addAll(pastRatings);
        }
        ratings = combined;
        // The whole list is rebound, because the new list shares no positions with the old one.
        notifyDataSetChanged();
    }
    
    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OwnRatingViewHolder) {
            OwnRatingViewHolder ownRatingHolder = (OwnRatingViewHolder) holder;
            // Reads the holder's adapter position instead of the position argument and skips
            // binding when it falls outside the list, for example at -1 while a removal is
            // pending.
            int adapterPosition = ownRatingHolder.getAdapterPosition();
            CombinedRating combinedRating = adapterPosition >= 0 && adapterPosition < ratings.size()
                    ? ratings.get(adapterPosition) : null;
            if (combinedRating != null) {
                ownRatingHolder.bind(combinedRating);
            }
        } else if (holder instanceof PastRatingViewHolder) {
            PastRatingViewHolder pastRatingHolder = (PastRatingViewHolder) holder;
            int adapterPosition = pastRatingHolder.getAdapterPosition();
            CombinedRating combinedRating = adapterPosition >= 0 && adapterPosition < ratings.size()
                    ? ratings.get(adapterPosition) : null;
            if (combinedRating != null) {
                pastRatingHolder.bind(combinedRating);
            }
        }
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Context context = parent.getContext();
        // Any view type other than 0 or 1 produces a header holder.
        if (viewType == 0) {
            holder = new OwnRatingViewHolder(new OwnRatingItem(context));
        } else if (viewType == 1) {
            holder = new PastRatingViewHolder(new PastRatingItem(context));
        } else {
            holder = new PastRatingHeaderViewHolder(new PastRatingHeaderItem(context));
        }
        return holder;
    }
    
    public final class PastRatingHeaderViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        
        public PastRatingHeaderViewHolder(@org.jetbrains.annotations.NotNull()
        com.torvatec.chargenow.presentation.views.rating.ownratings.PastRatingHeaderItem view) {
            super(view);
        }
    }
    
    public final class PastRatingViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        @org.jetbrains.annotations.NotNull()
        private final com.torvatec.chargenow.presentation.views.rating.ownratings.PastRatingItem view;
        
        public PastRatingViewHolder(@org.jetbrains.annotations.NotNull()
        com.torvatec.chargenow.presentation.views.rating.ownratings.PastRatingItem view) {
            super(view);
            this.view = view;
        }
        
        /**
         * Holders are recycled, so both the data and the listener are set again on each bind.
         */
        public final void bind(@org.jetbrains.annotations.NotNull()
        com.torvatec.chargenow.presentation.views.rating.ownratings.CombinedRating combinedRating) {
            view.setData(combinedRating);
            view.setOwnRatingListener(ownRatingListener);
        }
    }
    
    /**
     * Callbacks for the screen that owns this adapter; onRatingDelete is fired from onItemSwiped,
     * and the listener is also handed to each bound item view.
     */
    public static abstract interface OwnRatingListener {
        
        public abstract void onRatingClick(@org.jetbrains.annotations.NotNull()
        com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating rating);
        
        public abstract void onRatingDelete(@org.jetbrains.annotations.NotNull()
        com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating ownRating);
    }
    
    public final class OwnRatingViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        @org.jetbrains.annotations.NotNull()
        private final com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingItem view;
        
        public OwnRatingViewHolder(@org.jetbrains.annotations.NotNull()
        com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingItem view) {
            super(view);
            this.view = view;
        }
        
        public final void bind(@org.jetbrains.annotations.NotNull()
        com.torvatec.chargenow.presentation.views.rating.ownratings.CombinedRating combinedRating) {
            view.setData(combinedRating);
            view.setOwnRatingListener(ownRatingListener);
        }
    }
}
