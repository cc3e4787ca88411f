/*
 * RecyclerView adapter for the stops of a route. Each row shows name, address, duration and
 * distance from the previous stop, plus an icon chosen by stop type. Pool stops start a dynamic
 * data request per bound row; the results are cached by station id in stopIcons, and the request
 * is disposed when the row is recycled. A swipe removes a row locally and tells the listener, and
 * the next updateStops call is then skipped once. Rows and updateStops report loading through
 * ERouteItemListener.setLoading.
 */
package com.torvatec.chargenow.presentation.views.eroute;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.DaggerInjector;
import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.searchitems.Waypoint;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.availability.StationsSource;
import com.torvatec.chargenow.config.Attempts;
import com.torvatec.chargenow.config.Limit;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.filter.state.FilterStore;
import com.torvatec.chargenow.presentation.customviews.eroute.ERouteStopListItemView;
import com.torvatec.chargenow.feedback.MapMarkerFactory;
import com.torvatec.chargenow.format.NarrowTextKt;
import com.torvatec.chargenow.format.ShortTextKt;
import com.torvatec.chargenow.connector.list.SwipeDeleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ERouteStopListAdapter extends RecyclerView.Adapter<ERouteStopListAdapter.ERouteStopViewHolder>
        implements SwipeDeleteListener {

    /**
     * Receives selection, removal and loading callbacks; fixed at construction.
     */
    private final ERouteItemListener itemListener;

    /**
     * Replaced by a mutable copy in updateStops and shrunk in place by removeStopAt, so swipes
     * never touch the caller's list.
     */
    private List<Waypoint> stops;
    @Inject
    public StationsSource fillingStationService;
    @Inject
    public FilterStore filterService;
    @Inject
    public SchedulerProvider schedulerProvider;
    /**
     * Latest pool data keyed by filling station id. loadPoolData fills it, and bind reads it so a
     * rebound row shows a marker at once. Nothing here clears it, so entries outlive updateStops.
     */
    private final HashMap<String, PointOfInterest.Pool> stopIcons;
    /**
     * Set by a swipe and cleared by the next updateStops, which is skipped. It is a flag, not a
     * count, so two swipes before an update still skip only one update.
     */
    private boolean ignoreNextUpdate;

    public ERouteStopListAdapter(@NotNull ERouteItemListener itemListener) {
        super();
        this.itemListener = itemListener;
        // Member injection fills the three @Inject fields during construction, before the getters
        // below are used.
        DaggerInjector.Companion.getInstance().getAppComponent().inject(this);
        stops = new ArrayList<>();
        stopIcons = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        // Returns the list size; the empty check gives 0 either way.
        return !stops.isEmpty() ? stops.size() : 0;
    }

    @NotNull
    public final StationsSource getFillingStationService() {
        return fillingStationService;
    }

    @NotNull
    public final FilterStore getFilterService() {
        return filterService;
    }

    @NotNull
    public final SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    @Nullable
    public final Waypoint getStop(int position) {
        // Positions at or past the end give null; with 3 stops, position 3 returns null. A
        // negative position passes the check and stops.get throws.
        if (position < getItemCount()) {
            return stops.get(position);
        } else {
            return null;
        }
    }

    public final void updateStops(@NotNull List<Waypoint> data) {
        // The skipped update only clears the flag, leaving the locally shortened list and the
        // loading state as they are.
        if (ignoreNextUpdate) {
            ignoreNextUpdate = false;
        } else {
            // Loading is cleared before the rebind; rows bound afterwards can set it back to true
            // if a stop is filtered or its pool data is None.
            itemListener.setLoading(false);
            stops = kotlin.collections.CollectionsKt.toMutableList(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NotNull ERouteStopViewHolder holder, int position) {
        Waypoint stop = getStop(position);
        // A missing stop leaves the holder unbound, still showing whatever it held before.
        if (stop == null) {
            String message = "Invalid item at position " + position;
            return;
        }
        holder.bind(stop);
    }

    @Override
    @NotNull
    public ERouteStopViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        ERouteStopListItemView eRouteStopView = new ERouteStopListItemView(parent.getContext());
        // Row spans the parent's width and wraps its height; the view is built in code rather than
        // inflated.
        eRouteStopView.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        return new ERouteStopViewHolder(eRouteStopView);
    }

    @Override
    public void onViewRecycled(@NotNull ERouteStopViewHolder holder) {
        // Disposing here stops a pending pool result from landing on a holder that is now reused
        // for another stop.
        holder.cancelPoolRequest();
        super.onViewRecycled(holder);
    }

    public final class ERouteStopViewHolder extends RecyclerView.ViewHolder {

        /**
         * Pending pool request of this holder; null when none is active.
         */
        private io.reactivex.rxjava3.disposables.Disposable poolSubscription;
        /**
         * Set in bind from the filter store and read at click time, so taps on filtered stops do
         * nothing.
         */
        private boolean isSelectable;
        private Waypoint stop;
        private final ERouteStopListItemView eRouteStopView;

        public ERouteStopViewHolder(@NotNull ERouteStopListItemView eRouteStopView) {
            super(eRouteStopView);
            this.eRouteStopView = eRouteStopView;
        }

        public final void bind(@NotNull Waypoint stop) {
            this.stop = stop;

            isSelectable = !getFilterService().isWaypointFiltered(stop);
            eRouteStopView.setName(stop.getName());
            eRouteStopView.setAddress(stop.getAddress());
            eRouteStopView.setDurationDistance(
                NarrowTextKt.toNarrowText(new Limit(stop.getDurationFromPrevious().getValue())),
                ShortTextKt.toShortText(new Attempts(stop.getDistanceFromPrevious().getValue()))
            );
            eRouteStopView.setEnabled(isSelectable);

            // A filtered stop marks the whole list as loading.
            if (!isSelectable) {
                itemListener.setLoading(true);
            }

            switch (stop.getType()) {
                case POOL: {
                    // On a cache hit, a selectable stop gets the station marker at once, while a
                    // filtered stop gets the placeholder pool icon. A cache miss always starts
                    // with the placeholder.
                    PointOfInterest.Pool cachedPool = stopIcons.get(stop.getFillingStationId());
                    if (cachedPool != null) {
                        if (isSelectable) {
                            eRouteStopView.setIcon(MapMarkerFactory.createStationMarker$default(
                                    MapMarkerFactory.INSTANCE, cachedPool, false, 2, null));
                        } else {
                            eRouteStopView.setIcon(MapMarkerFactory.createPoolIcon$default(
                                    MapMarkerFactory.INSTANCE, 0, 1, null));
                        }
                    } else {
                        eRouteStopView.setIcon(MapMarkerFactory.createPoolIcon$default(
                                MapMarkerFactory.INSTANCE, 0, 1, null));
                    }
                    // Runs even on a cache hit, so the icon is refreshed with current data.
                    loadPoolData(stop);
                    break;
                }
                case GAS_STATION:
                    // Gas stations get a fixed icon and no fetch; other types leave the icon
                    // unchanged.
                    eRouteStopView.setIcon(MapMarkerFactory.INSTANCE.createGasStationIcon());
                    break;
                default:
                    // do nothing
                    break;
            }

            // Reinstalled on every bind, and the lambda reads stop and isSelectable when clicked,
            // so it acts on the latest bound stop.
            setClickListener();
        }

        public final void cancelPoolRequest() {
            io.reactivex.rxjava3.disposables.Disposable poolSubscription = this.poolSubscription;
            if (poolSubscription != null) {
                poolSubscription.dispose();
            }
            // Clearing the field makes a second call a no-op.
            this.poolSubscription = null;
        }

        private void loadPoolData(Waypoint stop) {
            poolSubscription = getFillingStationService().fetchDynamicPoolDataById(
                    stop.getFillingStationId(), false)
                .observeOn(getSchedulerProvider().getMainThreadScheduler())
                .subscribe(
                    fillingStation -> {

                        // Some caches the pool and shows its marker with the row enabled. None
                        // shows the placeholder, disables the row and sets loading. Any other
                        // value is ignored.
                        if (fillingStation instanceof Option.Some) {
                            PointOfInterest.Pool updatedPool =
                                    (PointOfInterest.Pool) ((Option.Some) fillingStation).getElement();

                            // Keyed by the pool's own id, while bind looks up by the stop's
                            // filling station id; a cache hit requires the two to be equal.
                            stopIcons.put(updatedPool.getId(), updatedPool);

                            showPoolIcon(updatedPool);

                        } else if (fillingStation instanceof Option.None) {
                            showLoadingIcon();
                        }
                    },
                    new DynamicDataErrorLogger(stop)
                );
        }

        private void setClickListener() {
            eRouteStopView.setOnClickListener(view -> {
                if (isSelectable) {
                    itemListener.onStopSelected(stop);
                }
            });
        }

        private void showLoadingIcon() {
            Bitmap loadingIcon = MapMarkerFactory.createPoolIcon$default(MapMarkerFactory.INSTANCE, 0, 1, null);
            eRouteStopView.setIcon(loadingIcon);
            // Disables the row while data is missing; a later Some enables it again through
            // showPoolIcon.
            eRouteStopView.setEnabled(false);
            itemListener.setLoading(true);
        }

        private void showPoolIcon(PointOfInterest it) {
            Bitmap icon = MapMarkerFactory.createStationMarker$default(MapMarkerFactory.INSTANCE, it, false, 2, null);
            eRouteStopView.setIcon(icon);
            // Enables the view even for a stop that bind found filtered; isSelectable is
            // unchanged, so clicks on it are still ignored.
            eRouteStopView.setEnabled(true);
        }
    }

    private void removeStopAt(int position) {
        Waypoint stop = getStop(position);
        if (stop != null) {
            // Removes the stop locally and notifies only this position, so other rows keep their
            // bound views.
            stops.remove(position);
            notifyItemRemoved(position);

            // The flag is set before the callback, so an updateStops triggered synchronously by
            // onStopRemoved is the one that gets skipped.
            ignoreNextUpdate = true;
            itemListener.onStopRemoved(position);
        }
    }

    @Override
    public void onItemSwiped(int position) {
        // Out-of-range positions at or past the end are dropped by the null check in removeStopAt.
        removeStopAt(position);
    }

    /**
     * Callbacks to the owning screen: rows needing data call setLoading(true), and applied updates
     * call setLoading(false).
     */
    public interface ERouteItemListener {
        void onStopSelected(@NotNull Waypoint stop);

        void onStopRemoved(int position);

        void setLoading(boolean isLoading);
    }
}
