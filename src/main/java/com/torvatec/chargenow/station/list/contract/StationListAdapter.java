/*
 * Shows stations as list rows of two kinds, gas stations and pools, chosen by each station's
 * subtype. setStations replaces the whole list and redraws every row. Each bind wires the row's
 * click and connector listeners to the view model and fills in the name, address and distance. For
 * available stations without charge point status, a bind also starts a details load whose result
 * replaces the list entry and rebinds the row. Recycling disposes that load and resets the row.
 * Whether a last location exists is checked once and then cached.
 */
package com.torvatec.chargenow.station.list.contract;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.DaggerInjector;
import com.torvatec.chargenow.R;
import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.location.LocationProviderService;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.presentation.customviews.connector.ConnectorContainerView;
import com.torvatec.chargenow.presentation.customviews.connector.ConnectorView;
import com.torvatec.chargenow.format.PoiAddressKt;
import com.torvatec.chargenow.format.ShortTextKt;
import com.torvatec.chargenow.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.StationViewHolder> {

    /**
     * Set by injection inside the constructor; reading it through its getter before then throws.
     */
    public LocationProviderService locationProviderService;
    /**
     * Computed on first use and never refreshed. If no location existed at the first check,
     * distances stay hidden for this adapter's lifetime.
     */
    private final Lazy<Boolean> locationUnavailable;
    private final StationListContract viewModel;
    /**
     * Replaced as a whole by setStations; a finished details load writes into it at its row index.
     */
    private List<PointOfInterest> stations;

    public StationListAdapter(@NotNull StationListContract viewModel) {
        super();
        this.viewModel = viewModel;
        // Must run before anything reads the location service, including the lazy check created
        // next.
        DaggerInjector.Companion.getInstance().getAppComponent().inject(this);
        this.locationUnavailable = LazyKt.lazy(new LocationUnavailableCheck());
        this.stations = new ArrayList<>();
    }

    private boolean getLocationUnavailable() {
        return this.locationUnavailable.getValue();
    }

    private PointOfInterest getStationAt(int position) {
        int count = getItemCount();
        // Example: with 3 stations, positions 0 to 2 pass, while 3 and -1 throw.
        if (position < 0 || count <= position) {
            // sneakyThrow throws the checked Exception itself; the throw keyword only satisfies
            // the compiler's flow check.
            throw sneakyThrow(new Exception("Invalid position index."));
        }
        return this.stations.get(position);
    }

    @Override
    public int getItemCount() {
        return this.stations.size();
    }

    @Override
    public int getItemViewType(int position) {
        PointOfInterest station = this.getStationAt(position);
        int viewType;
        // View type 0 is a gas station row and 1 is a pool row; onCreateViewHolder must use the
        // same numbers.
        if (station instanceof PointOfInterest.GasStation) {
            viewType = 0;
        } else {
            if (!(station instanceof PointOfInterest.Pool)) {
                // Any other subtype has no row layout and fails here.
                throw new NoWhenBranchMatchedException();
            }

            viewType = 1;
        }

        return viewType;
    }

    @NotNull
    public final LocationProviderService getLocationProviderService() {
        LocationProviderService service = this.locationProviderService;
        if (service == null) {
            // This call throws, so null is never returned.
            Intrinsics.throwUninitializedPropertyAccessException("locationProviderService");
        }

        return service;
    }

    @Override
    public void onBindViewHolder(@NotNull StationViewHolder holder, int position) {
        // The position is passed on so a later details load can write its result back to this
        // index.
        holder.bindStation(this.getStationAt(position), position);
    }

    @Override
    @NotNull
    public StationViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View gasStationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gas_station_list_item, parent, false);
                return new GasStationViewHolder(gasStationView);
            case 1:
                View poolView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pool_list_item, parent, false);
                return new PoolViewHolder(poolView);
            default:
                throw sneakyThrow(new Exception("Invalid view type."));
        }
    }

    @Override
    public void onViewRecycled(@NotNull StationViewHolder holder) {
        // Disposing first stops a load still in flight from writing into a row that may soon show
        // another station.
        holder.recycle();
        super.onViewRecycled(holder);
    }

    public final void setStations(@NotNull List<? extends PointOfInterest> data) {
        // Copies into a new mutable list, so writes from details loads do not touch the caller's
        // list.
        this.stations = CollectionsKt.toMutableList(data);
        // Every visible row binds again and may start a new details load.
        this.notifyDataSetChanged();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so the original Throwable is thrown unchanged.
        throw (T) thrown;
    }

    public final class GasStationViewHolder extends StationViewHolder {
        @Override
        protected void bindDetails(@NotNull PointOfInterest station) {
            // The cast relies on view type 0 only ever holding gas stations.
            PointOfInterest.GasStation gasStationDetails = (PointOfInterest.GasStation) station;
            TextView nameView = (TextView) this.itemView.findViewById(R.id.name);
            nameView.setText(PoiAddressKt.name(gasStationDetails));
            TextView addressView = (TextView) this.itemView.findViewById(R.id.address);
            addressView.setText(PoiAddressKt.addressSingleLine(gasStationDetails));
            Location location;
            // Visibility 8 is View.GONE and 0 is View.VISIBLE.
            if (StationListAdapter.this.getLocationUnavailable()) {
                LinearLayout distanceContainer = (LinearLayout) this.itemView.findViewById(R.id.distance_container_gas);
                distanceContainer.setVisibility(8);
            } else {
                location = StationListAdapter.this.getLocationProviderService().getLastLocation();
                TextView distanceView = (TextView) this.itemView.findViewById(R.id.distance_to_pool);
                // A missing location at bind time shows a dash instead of a distance.
                distanceView.setText(location != null ? ShortTextKt.toShortText(PoiAddressKt.distanceTo(gasStationDetails, location)) : "-");
                distanceView = (TextView) this.itemView.findViewById(R.id.distance_to_pool);
                distanceView.setVisibility(0);
            }

        }

        @Override
        public void recycle() {
            super.recycle();
            TextView distanceView = (TextView) this.itemView.findViewById(R.id.distance_to_pool);
            // Hides the distance so a reused row shows no stale value before its next bind.
            distanceView.setVisibility(8);
        }

        public GasStationViewHolder(@NotNull View gasStationView) {
            super(gasStationView);
        }
    }

    public abstract class StationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set only when a details load starts, and cleared on recycle.
         */
        private Disposable loadingSubscription;

        protected abstract void bindDetails(@NotNull PointOfInterest station);

        private void bindListeners(final PointOfInterest station) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A whole-row click passes no connector and relies on the contract's default
                    // for that argument.
                    StationListContract.DefaultImpls.onStationItemClicked(StationListAdapter.this.viewModel, station, null, 2, null);
                }
            });
            ((ConnectorContainerView) this.itemView.findViewById(R.id.connectors_layout)).setParentView(new ConnectorView.ConnectorSelectionListener() {
                @Override
                public void onConnectorSelected(@NotNull ConnectorView view) {
                    // A connector tap selects the station together with that connector's
                    // information.
                    StationListAdapter.this.viewModel.onStationItemClicked(station, view.getConnectorInformation());
                }
            });
            // Details are bound after the listeners, and this whole method runs again with the
            // loaded station when a details load succeeds.
            bindDetails(station);
        }

        public void bindStation(@NotNull PointOfInterest station, final int position) {
            bindListeners(station);
            // Pools without charge point status load their dynamic data on demand
            if (station.isAvailable() && !station.hasChargePointsStatus()) {
                this.loadingSubscription = StationListAdapter.this.viewModel.loadStationDetails(station).subscribe(new Consumer<Option<? extends PointOfInterest>>() {
                    @Override
                    public void accept(Option<? extends PointOfInterest> option) {
                        if (option instanceof Option.Some) {
                            Option.Some some = (Option.Some) option;
                            // Writes the loaded station back at the position captured at bind
                            // time, then rebinds this row with it; a result that is not Some
                            // leaves the row unchanged.
                            StationListAdapter.this.stations.set(position, (PointOfInterest) some.getElement());
                            StationViewHolder.this.bindListeners((PointOfInterest) some.getElement());
                        }

                    }
                }, new DynamicDataErrorLogger<>(station));
            }

        }

        public void recycle() {
            if (this.loadingSubscription != null) {
                this.loadingSubscription.dispose();
            }

            this.loadingSubscription = null;
        }

        public StationViewHolder(@NotNull View fillingStationView) {
            super(fillingStationView);
        }
    }

    public final class PoolViewHolder extends StationViewHolder {
        private final View progressView;
        private final View firstConnector;

        @Override
        protected void bindDetails(@NotNull PointOfInterest station) {
            // Content is shown only once charge point status is present; until then the progress
            // view set by recycle stays visible.
            PointOfInterest.Pool poolDetails = (PointOfInterest.Pool) station;
            if (poolDetails.hasChargePointsStatus()) {
                this.progressView.setVisibility(8);
                LinearLayout detailsContent = (LinearLayout) this.itemView.findViewById(R.id.pool_details_content);
                detailsContent.setVisibility(0);
                TextView nameView = (TextView) this.itemView.findViewById(R.id.name);
                nameView.setText(PoiAddressKt.name(poolDetails));
                TextView addressView = (TextView) this.itemView.findViewById(R.id.address);
                addressView.setText(PoiAddressKt.addressSingleLine(poolDetails));
                ((ConnectorContainerView) this.itemView.findViewById(R.id.connectors_layout)).setConnectors(poolDetails.buildStationInfo(), true);
                Location location;
                if (StationListAdapter.this.getLocationUnavailable()) {
                    LinearLayout distanceContainer = (LinearLayout) this.itemView.findViewById(R.id.distance_container_pool);
                    distanceContainer.setVisibility(8);
                } else {
                    location = StationListAdapter.this.getLocationProviderService().getLastLocation();
                    TextView distanceView = (TextView) this.itemView.findViewById(R.id.distance_to_pool);
                    distanceView.setText(location != null ? ShortTextKt.toShortText(PoiAddressKt.distanceTo(poolDetails, location)) : "-");
                    distanceView = (TextView) this.itemView.findViewById(R.id.distance_to_pool);
                    distanceView.setVisibility(0);
                }
            }

        }

        @Override
        public void recycle() {
            super.recycle();
            // Scrolls the first connector back to the start so a reused row does not keep its old
            // offset.
            if (this.firstConnector.getScrollX() != 0) {
                this.firstConnector.setScrollX(0);
            }

            LinearLayout detailsContent = (LinearLayout) this.itemView.findViewById(R.id.pool_details_content);
            // 4 is View.INVISIBLE: the details keep their space but stay hidden, and the progress
            // view shows until a bind with status arrives.
            detailsContent.setVisibility(4);
            this.progressView.setVisibility(0);
        }

        public PoolViewHolder(@NotNull View poolView) {
            super(poolView);
            this.progressView = this.itemView.findViewById(R.id.dynamic_data_progress);
            // The first child of the connector container is looked up once here and reused on
            // every recycle.
            this.firstConnector = ((ConnectorContainerView) this.itemView.findViewById(R.id.connectors_layout)).getChildAt(0);
        }
    }

    final class LocationUnavailableCheck extends Lambda<Boolean> implements Function0<Boolean> {

        LocationUnavailableCheck() {
            super(0);
        }

        @Override
        public Boolean invoke() {
            // True when the location service has no last location at the moment of first use.
            return StationListAdapter.this.getLocationProviderService().getLastLocation() == null;
        }
    }

}
