/*
 * Lists the steps of a planned trip in a RecyclerView, one TripERouteStopListItemView per step.
 * updateSteps supplies the steps and the destination and redraws every row. On bind, an on-site
 * step is shown as a start station together with the step after it, or the destination for the
 * last row; an open step empties its row; any other step is drawn as a charging stop. Charging
 * rows get their icon from the step status and their amenities filtered by the view model, and
 * both row kinds report clicks to the listener through function references. The inner holder
 * reaches the adapter's private fields through static accessor methods.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.R;

import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.trip.planning.StopInfo;
import com.torvatec.chargenow.feedback.MapMarkerFactory;
import com.torvatec.chargenow.data.abrp.AmenityCategory;
import com.torvatec.chargenow.data.abrp.ChargerResponse;
import com.torvatec.chargenow.presentation.customviews.trip.TripERouteStopListItemView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TripStopAdapter extends RecyclerView.Adapter<TripStopAdapter.StopViewHolder> {
    @NotNull
    private final TripItemListener tripItemListener;
    @NotNull
    private final TripPlannerViewModel viewModel;
    @NotNull
    private List<StopInfo> stopSteps = (List) CollectionsKt.emptyList();
    /**
     * Null until the first updateSteps; it stands in for the next step after the last row.
     */
    private StopInfo destinationStep;

    public int getItemCount() {
        return this.stopSteps.size();
    }

    public void onBindViewHolder(@NotNull StopViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getOrNull returns null for an out-of-range position instead of throwing, and the row is
        // then left unbound.
        StopInfo item = CollectionsKt.getOrNull(this.stopSteps, position);
        if (item == null) {
            String message = "Invalid item at position " + position;
        } else {
            boolean tripItem = item.isOnSite();
            if (tripItem) {
                // For example, with three steps, binding position 2 looks up position 3, finds
                // nothing, and falls back to the destination.
                StopInfo nextOne = CollectionsKt.getOrNull(this.stopSteps, position + 1);
                if (nextOne == null) {
                    nextOne = this.destinationStep;
                }

                holder.bindStartStation(item, nextOne);
            } else {
                // An open step is drawn in the row of the station before it, so its own row is
                // emptied and a recycled holder does not keep its earlier content.
                boolean open = item.isOpen();
                if (open) {
                    holder.itemView.findViewById(R.id.trip_e_route_trip_stop).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.trip_e_route_ferry_start_station).setVisibility(View.GONE);
                    return;
                }

                holder.bindStep(item);
            }
        }

    }

    @NotNull
    public StopViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        TripERouteStopListItemView view = new TripERouteStopListItemView(context);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants, so each row fills the list's
        // width and wraps its height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        TripERouteStopListItemView itemView = view;
        itemView.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
        return new StopViewHolder(view);
    }

    /**
     * Keeps the caller's list itself and redraws every row; updateSteps must be called before rows
     * can show, since it also sets the destination.
     */
    public final void updateSteps(@NotNull List<StopInfo> stopSteps, @NotNull StopInfo destinationStep) {
        Intrinsics.checkNotNullParameter(stopSteps, "stopSteps");
        Intrinsics.checkNotNullParameter(destinationStep, "destinationStep");
        this.stopSteps = stopSteps;
        this.destinationStep = destinationStep;
        this.notifyDataSetChanged();
    }

    public TripStopAdapter(@NotNull TripItemListener tripItemListener,
                           @NotNull TripPlannerViewModel viewModel) {
        super();
        Intrinsics.checkNotNullParameter(tripItemListener, "tripItemListener");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.tripItemListener = tripItemListener;
        this.viewModel = viewModel;
    }

    @NotNull
    public static final List access$getStopSteps$p(TripStopAdapter $this) {
        return $this.stopSteps;
    }

    @NotNull
    public static final TripItemListener access$getTripItemListener$p(TripStopAdapter $this) {
        return $this.tripItemListener;
    }

    @NotNull
    public static final TripPlannerViewModel access$getViewModel$p(TripStopAdapter $this) {
        return $this.viewModel;
    }

    public final class StopViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final TripERouteStopListItemView stopView;

        /**
         * Draws a charging stop: a marker icon from the step status if there is one, the amenity
         * categories filtered by the view model, and a click reference to the listener, along with
         * the total step count.
         */
        public final void bindStep(@NotNull StopInfo step) {
            Intrinsics.checkNotNullParameter(step, "step");
            PointOfInterest.Pool stopBreakSettings = step.getStatus();
            if (stopBreakSettings != null) {
                // mask 2 lets the boolean argument fall back to its default value
                Bitmap markerBitmap = MapMarkerFactory.createStationMarker$default(MapMarkerFactory.INSTANCE, stopBreakSettings, false, 2, null);
                this.stopView.setIcon(markerBitmap);
            }

            TripPlannerViewModel tripViewModel = TripStopAdapter.access$getViewModel$p(TripStopAdapter.this);
            ChargerResponse.Charger chargeDetails = step.getChargeDetails();
            // When the step has no charger details, null is passed to the filter.
            List<AmenityCategory> it = tripViewModel.filterStations(chargeDetails != null ? chargeDetails.getAmenityCategories() : null);
            TripERouteStopListItemView view = this.stopView;
            view.setupChargerView(step, it, new StopClickedRef(TripStopAdapter.access$getTripItemListener$p(TripStopAdapter.this)), TripStopAdapter.access$getStopSteps$p(TripStopAdapter.this).size());
        }

        /**
         * Sets up a start-station row with the station after it, which may be null, plus a click
         * reference and the total step count.
         */
        public final void bindStartStation(@NotNull StopInfo startStation, @Nullable StopInfo nextStation) {
            Intrinsics.checkNotNullParameter(startStation, "startStation");
            TripERouteStopListItemView view = this.stopView;
            view.setupStationsView(startStation, nextStation, new StationClickedRef(TripStopAdapter.access$getTripItemListener$p(TripStopAdapter.this)), TripStopAdapter.access$getStopSteps$p(TripStopAdapter.this).size());
        }

        public StopViewHolder(@NotNull TripERouteStopListItemView eRouteStopView) {
            super(eRouteStopView);
            Intrinsics.checkNotNullParameter(eRouteStopView, "eRouteStopView");
            this.stopView = eRouteStopView;
        }
    }

    /**
     * Receives the clicked step together with an int position.
     */
    public interface TripItemListener {
        void onStopClicked(@NotNull StopInfo step, int position);
    }
}
