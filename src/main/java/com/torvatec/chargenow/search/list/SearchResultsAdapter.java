/*
 * Feeds a RecyclerView with one merged list of POI results and routes, sorted newest first by
 * timestamp, with an optional current-location row pinned at the top. Callers push data through
 * setPois, setRoutes and setCurrentItem. Each of these rebuilds the merged list from the three
 * held sources and refreshes the whole view. A swipe removes a row locally, tells the
 * ItemDeleteListener, and sets a flag so that the next incoming list of that kind is dropped.
 */
package com.torvatec.chargenow.search.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.connector.list.SwipeDeleteListener;
import com.torvatec.chargenow.data.searchitems.CurrentLocationSearchItem;
import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;
import com.torvatec.chargenow.data.searchitems.SearchItem;
import com.torvatec.chargenow.presentation.customviews.eroute.ERouteDirectionsView;
import com.torvatec.chargenow.presentation.customviews.eroute.ERouteInfoView;
import com.torvatec.chargenow.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles the search items from search results and route
 */
public final class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.BaseViewHolder> implements SwipeDeleteListener {
    /**
     * The list the RecyclerView actually shows. rebuildItems rebuilds it from pois, routes and
     * currentItem, and removeItem shrinks it in place.
     */
    private final List<SearchItem> items = new ArrayList<>();

    private final ItemDeleteListener itemDeleteListener;

    /**
     * Mutable copies of the last accepted lists, so that removeItem can delete from them without
     * touching the caller's data.
     */
    private List<POISearchItem> pois = new ArrayList<>();
    private List<RouteSearchItem> routes = new ArrayList<>();
    private CurrentLocationSearchItem currentItem;

    /**
     * Set by a swipe delete and cleared by the next setPois or setRoutes call. That call is then
     * skipped entirely, whatever data it carries.
     */
    private boolean ignoreNextPoiUpdate;
    private boolean ignoreNextRouteUpdate;

    // region View Type
    private final int unknownViewType = -1;
    private final int routeViewType = 1;
    /**
     * Never assigned, so it keeps the int default 0. That stays distinct from route 1, current
     * location 2 and unknown -1.
     */
    private int poiViewType;
    private final int currentLocationViewType = 2;
    // endregion

    public SearchResultsAdapter(@NotNull ItemDeleteListener itemDeleteListener) {
        super();

        this.itemDeleteListener = itemDeleteListener;
    }

    @Override
    public void onItemSwiped(int position) {
        removeItem(position);
    }

    @Nullable
    public final SearchItem getItem(int position) {
        // Returns null for positions at or past the end instead of throwing, and callers treat
        // null as nothing to show.
        return position < getItemCount() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        SearchItem searchItem = getItem(position);
        if (searchItem == null) {
            return unknownViewType;
        }

        if (searchItem instanceof POISearchItem) {
            return poiViewType;
        }

        if (searchItem instanceof RouteSearchItem) {
            return routeViewType;
        }

        if (searchItem instanceof CurrentLocationSearchItem) {
            return currentLocationViewType;
        }

        // Any other SearchItem subtype reports -1, and onCreateViewHolder rejects -1 with an
        // IllegalArgumentException.
        return unknownViewType;
    }

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder holder, int position) {
        SearchItem searchItem = getItem(position);
        if (searchItem == null) {
            return;
        }

        // The casts depend on onCreateViewHolder pairing each holder class with the view type that
        // getItemViewType returns for that item class. A current-location row binds nothing.
        if (holder instanceof PoiViewHolder) {
            POISearchItem item = (POISearchItem) searchItem;
            ((PoiViewHolder) holder).bindPoi(item);
        } else if (holder instanceof RouteViewHolder) {
            RouteSearchItem item = (RouteSearchItem) searchItem;
            ((RouteViewHolder) holder).bindRoute(item);
        } else if (holder instanceof CurrentLocationViewHolder) {
            // do nothing here since a current location view is static.
        }
    }

    @NotNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder viewHolder;

        // Compares against the same view-type fields that getItemViewType returns, so the two
        // methods must change together.
        if (viewType == poiViewType) {
            View view = layoutInflater.inflate(R.layout.poi_search_item, parent, false);
            viewHolder = new PoiViewHolder(view);
        } else if (viewType == routeViewType) {
            View view = layoutInflater.inflate(R.layout.route_search_item, parent, false);
            viewHolder = new RouteViewHolder(view);
        } else if (viewType == currentLocationViewType) {
            View view = layoutInflater.inflate(R.layout.current_location_search_item_row, parent, false);
            viewHolder = new CurrentLocationViewHolder(view);
        } else {
            throw new IllegalArgumentException("Invalid view type " + viewType);
        }

        return viewHolder;
    }

    public void setCurrentItem(@NotNull CurrentLocationSearchItem currItem) {
        this.currentItem = currItem;
        rebuildItems();
    }

    public void setPois(@NotNull List<POISearchItem> data) {
        // The one call after a swipe delete is swallowed: it resets the flag and leaves both pois
        // and the shown list unchanged, so the local removal stays in place.
        if (ignoreNextPoiUpdate) {
            ignoreNextPoiUpdate = false;
        } else {
            pois = CollectionsKt.toMutableList(data);
            rebuildItems();
        }
    }

    public void setRoutes(@NotNull List<RouteSearchItem> data) {
        if (ignoreNextRouteUpdate) {
            ignoreNextRouteUpdate = false;
        } else {
            routes = CollectionsKt.toMutableList(data);
            rebuildItems();
        }
    }

    /**
     * Example: a POI at timestamp 5, a route at 9 and a current item produce [current, route 9,
     * POI 5].
     */
    private void rebuildItems() {
        items.clear();

        final List<SearchItem> itemsInOrder = new ArrayList<>();
        itemsInOrder.addAll(pois);
        itemsInOrder.addAll(routes);

        // ItemOrderComparator compares b's timestamp against a's, which gives descending order.
        // The sort is stable, so items with equal timestamps keep POIs ahead of routes, in the
        // order they were added above.
        items.addAll(CollectionsKt.sortedWith(itemsInOrder, new ItemOrderComparator<SearchItem>()));

        if (currentItem != null) {
            items.add(0, currentItem);
        }
        notifyDataSetChanged();
    }

    private void removeItem(int position) {
        final SearchItem item = getItem(position);
        // The row is removed before notifyItemRemoved, so the adapter's count already reflects the
        // change when RecyclerView asks for it.
        items.remove(position);

        notifyItemRemoved(position);

        // A current-location row matches neither branch. It leaves the shown list with no listener
        // call and no flag, and the next rebuild puts it back because currentItem still holds it.
        if (item instanceof POISearchItem) {
            ignoreNextPoiUpdate = true;
            pois.remove(item);
            itemDeleteListener.onItemDeleted(item);
        } else if (item instanceof RouteSearchItem) {
            ignoreNextRouteUpdate = true;
            routes.remove(item);
            itemDeleteListener.onItemDeleted(item);
        }
    }

    public interface ItemDeleteListener {
        void onItemDeleted(@NotNull final SearchItem item);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    public final class CurrentLocationViewHolder extends BaseViewHolder {
        public CurrentLocationViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    public final class PoiViewHolder extends BaseViewHolder {
        @NotNull
        private final TextView nameView;
        @NotNull
        private final TextView addressView;

        public PoiViewHolder(@NotNull View itemView) {
            super(itemView);

            // The poi_search_item layout must contain these ids as TextViews, or the casts fail
            // when the holder is created.
            View findViewById = itemView.findViewById(R.id.name);
            nameView = (TextView) findViewById;

            View findViewById1 = itemView.findViewById(R.id.address);
            addressView = (TextView) findViewById1;
        }

        public final void bindPoi(@NotNull POISearchItem poi) {
            nameView.setText(poi.getName());
            addressView.setText(poi.getAddress());
        }
    }

    public final class RouteViewHolder extends BaseViewHolder {
        @NotNull
        private final ERouteDirectionsView directionsView;

        @NotNull
        private final ERouteInfoView routeInfoView;

        public RouteViewHolder(@NotNull View itemView) {
            super(itemView);

            // The route_search_item layout must supply these ids as the two ERoute view classes,
            // for the same reason.
            View findViewById = itemView.findViewById(R.id.route_directions);
            directionsView = (ERouteDirectionsView) findViewById;

            View findViewById1 = itemView.findViewById(R.id.route_info);
            routeInfoView = (ERouteInfoView) findViewById1;
        }

        public final void bindRoute(@NotNull RouteSearchItem route) {
            directionsView.setData(route.getERoute());
            routeInfoView.setData(route.getERoute());
        }
    }
}
