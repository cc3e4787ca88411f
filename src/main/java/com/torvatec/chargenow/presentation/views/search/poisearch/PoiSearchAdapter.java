/*
 * RecyclerView adapter that lists place predictions for a typed query and, when a row is tapped,
 * resolves that row to a full place for a listener. search asks the places service for
 * predictions, disposing any earlier request, and replaces the list on the main thread when
 * results arrive; a blank query clears the list instead. Each view holder binds a name and an
 * address and, on click, fetches the place. It then builds a POISearchItem from the place's
 * fields, falling back to the prediction's values, and reports it to the SearchItemListener. It
 * also logs an analytics event with the address parts. The services are filled into public fields
 * by injection in the constructor.
 */
package com.torvatec.chargenow.presentation.views.search.poisearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.DaggerInjector;
import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.selection.PlacesService;
import com.torvatec.chargenow.selection.StationSummary;
import com.torvatec.chargenow.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PoiSearchAdapter extends RecyclerView.Adapter<PoiSearchAdapter.PoiViewHolder> {

    /**
     * Starts empty and is replaced as a whole, never edited in place; getItemCount and binding
     * both read it.
     */
    private List<StationSummary> predictions;

    /**
     * Query whose results are currently held in predictions; it is set only when those results
     * arrive.
     */
    private CharSequence searchQuery;

    /**
     * Handle of the in-flight prediction request; it is disposed before a new search starts or
     * when the list is cleared, so an older response cannot overwrite a newer list.
     */
    private Disposable searchDisposable;

    /**
     * These three fields are public so the injector can set them; they stay null until injection,
     * and their getters throw if read before that.
     */
    public PlacesService placesService;
    public SchedulerProvider schedulerProvider;
    public AnalyticsService analyticsService;
    @NotNull
    private final SearchItemListener searchItemListener;

    public PoiSearchAdapter(@NotNull SearchItemListener searchItemListener) {
        super();

        // Injection must run here, before any search or bind, because both read the service
        // fields.
        DaggerInjector.Companion.getInstance().getAppComponent().inject(this);
        predictions = CollectionsKt.emptyList();
        this.searchItemListener = searchItemListener;
    }

    private StationSummary getPrediction(int position) {
        // getOrNull returns null for an out-of-range position instead of throwing; with 3
        // predictions, position 5 yields null.
        return CollectionsKt.getOrNull(this.predictions, position);
    }

    private void notifyDataChanged() {
        // RecyclerView throws IllegalStateException if it is notified while computing a layout or
        // scrolling; that exception is caught and dropped here, so this refresh is skipped rather
        // than propagated.
        try {
            notifyDataSetChanged();
        } catch (IllegalStateException exception) {
            exception.toString();
        }
    }

    @Override
    public int getItemCount() {
        return predictions.size();
    }

    public final void clearPredictions() {
        // Disposing first stops an in-flight search from refilling the list after it has been
        // cleared.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        predictions = CollectionsKt.emptyList();
        notifyDataChanged();
    }

    @NotNull
    public final AnalyticsService getAnalyticsService() {
        AnalyticsService service = this.analyticsService;
        if (service != null) {
            return service;
        } else {
            // Always throws UninitializedPropertyAccessException naming the field; the throw after
            // it never runs and only closes the branch.
            Intrinsics.throwUninitializedPropertyAccessException("analyticsService");
            throw null;
        }
    }

    @NotNull
    public final PlacesService getPlacesService() {
        PlacesService service = this.placesService;
        if (service != null) {
            return service;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("placesService");
            throw null;
        }
    }

    @NotNull
    public final SchedulerProvider getSchedulerProvider() {
        SchedulerProvider provider = this.schedulerProvider;
        if (provider != null) {
            return provider;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("schedulerProvider");
            throw null;
        }
    }

    @NotNull
    public final SearchItemListener getSearchItemListener() {
        return this.searchItemListener;
    }

    @Override
    public void onBindViewHolder(@NotNull PoiViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // For a position past the end of the list, the row is left unbound.
        StationSummary prediction = this.getPrediction(position);
        if (prediction != null) {
            holder.bind(prediction);
        }
    }

    @Override
    @NotNull
    public PoiViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        // Inflating against the parent gives the row its layout params, and attachToRoot false
        // leaves the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.poi_search_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "convertView");
        return new PoiViewHolder(view);
    }

    public final void search(@Nullable CharSequence query) {
        // A null, empty or whitespace-only query clears the list; for example, "  " is blank and
        // goes to clearPredictions.
        if (!(query != null && !StringsKt.isBlank(query))) {
            this.clearPredictions();
        } else {
            // Reads the fields directly rather than through the getters, but a missing service
            // still throws the same exception.
            PlacesService service = this.placesService;
            if (service != null) {
                Single<List<StationSummary>> placesPredictionSingle = service.getPredictions(query.toString());
                SchedulerProvider provider = this.schedulerProvider;
                if (provider != null) {
                    // Only the newest query's results land. For example, typing "ca" and then
                    // "caf" disposes the "ca" request, so its later response is dropped.
                    if (searchDisposable != null) {
                        searchDisposable.dispose();
                    }
                    // observeOn moves delivery to the main-thread scheduler, where the list swap
                    // and the notify call are made.
                    searchDisposable = placesPredictionSingle
                        .observeOn(provider.getMainThreadScheduler())
                        .subscribe(new Consumer<List<StationSummary>>() {
                        @Override
                        public final void accept(List<StationSummary> placesPredictionItems) {
                            // The query captured for this request is recorded together with its
                            // results, so searchQuery and predictions change together.
                            PoiSearchAdapter.this.searchQuery = query;
                            PoiSearchAdapter adapter = PoiSearchAdapter.this;
                            Intrinsics.checkNotNullExpressionValue(placesPredictionItems, "placesPredictionItems");
                            adapter.predictions = placesPredictionItems;
                            PoiSearchAdapter.this.notifyDataChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable t) {
                            // A failed search keeps the rows already shown.
                        }
                    });
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("schedulerProvider");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("placesService");
                throw null;
            }
        }
    }

     /**
      * Receives a fully resolved POI after a row tap, or a failure notice when the place lookup
      * errors or has no coordinates.
      */
     public interface SearchItemListener {
        void onPoiResolved(@NotNull POISearchItem poiItem);

        void onPoiResolveFailed();
    }

    /**
     * Inner class, so each holder reaches the adapter's services and listener through
     * PoiSearchAdapter.this.
     */
    public final class PoiViewHolder extends RecyclerView.ViewHolder {
        public PoiViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        /**
         * Looks the place up by the prediction's station id, handles the result on the main
         * thread, and ends in exactly one listener call: resolved or failed.
         */
        private final void fetchPlace(final StationSummary item) {
            PoiSearchAdapter.this.getPlacesService()
                .getPlace(item.getStationId())
                .observeOn(PoiSearchAdapter.this.getSchedulerProvider().getMainThreadScheduler())
                .subscribe(new Consumer<Place>() {
                    @Override
                    public final void accept(Place place) {
                        Intrinsics.checkNotNullExpressionValue(place, "place");
                        // Each missing place field falls back to the prediction's value; for
                        // example, a place with no name takes the prediction's name as a string.
                        String id = place.getId();
                        if (id == null) {
                            id = item.getStationId();
                        }

                        Intrinsics.checkNotNullExpressionValue(id, "place.id ?: placesPredictionItem.id");
                        String name = place.getName();
                        if (name == null) {
                            name = item.getName().toString();
                        }

                        Intrinsics.checkNotNullExpressionValue(name, "place.name ?: placesPredictionItem.name.toString()");
                        String address = place.getAddress();
                        if (address == null) {
                            address = item.getAddress().toString();
                        }

                        Intrinsics.checkNotNullExpressionValue(address, "place.address ?: placesP…onItem.address.toString()");
                        LatLng latLng = place.getLatLng();
                        // Coordinates have no fallback from the prediction, so a place without a
                        // LatLng is reported as a failure.
                        if (latLng != null) {
                            POISearchItem poiItem = new POISearchItem(id, name, address, latLng);
                            PoiSearchAdapter.this.getSearchItemListener().onPoiResolved(poiItem);
                            // The analytics event is sent only after the listener has received the
                            // resolved item.
                            PoiSearchAdapter.PoiViewHolder.this.trackAddress(poiItem, place.getAddressComponents());
                        } else {
                            PoiSearchAdapter.this.getSearchItemListener().onPoiResolveFailed();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable t) {
                        // A failed getPlace call reports the same failure as a place without
                        // coordinates.
                        PoiSearchAdapter.this.getSearchItemListener().onPoiResolveFailed();
                    }
                });
        }

        /**
         * Walks the address components and keeps one name per part. Each component counts for the
         * first matching type in the order country, administrative_area_level_1, locality, route,
         * street_number. A later component of the same type overwrites an earlier one. Example:
         * route "Main Street", street_number "12" and locality "Springfield" give street "Main
         * Street", houseNumber "12" and city "Springfield", with country and cityRegion left null.
         */
        private final void trackAddress(POISearchItem poiItem, AddressComponents addressComponents) {
            String street = null;
            String houseNumber = null;
            String city = null;
            String cityRegion = null;
            String country = null;
            // With no address components, every part stays null, but the event is still sent.
            List components = addressComponents != null ? addressComponents.asList() : null;

            if (components != null) {
                Iterator iterator = components.iterator();

                while(iterator.hasNext()) {
                    AddressComponent component = (AddressComponent)iterator.next();
                    Intrinsics.checkNotNullExpressionValue(component, "component");
                    // Country is checked first, and the continue statements stop later checks, so
                    // a component carrying several of these types fills only the first matching
                    // part.
                    if (component.getTypes().contains("country")) {
                        country = component.getName();
                    } else {
                        if (component.getTypes().contains("administrative_area_level_1")) {
                            cityRegion = component.getName();
                            continue;
                        }

                        if (component.getTypes().contains("locality")) {
                            city = component.getName();
                            continue;
                        }

                        if (component.getTypes().contains("route")) {
                            street = component.getName();
                            continue;
                        }

                        if (component.getTypes().contains("street_number")) {
                            houseNumber = component.getName();
                        }
                    }
                }
            }

            // The event pairs the POI's name and coordinates with whichever address parts were
            // found.
            PoiSearchAdapter.this.getAnalyticsService().trackEvent(new AnalyticsEvent.SearchOnMapEvent(poiItem.getName(), poiItem.getLatLng(), country, cityRegion, city, street, houseNumber));
        }

        /**
         * Each bind replaces the click listener, so a recycled holder fetches the item it was most
         * recently bound to; item is captured as final for that listener.
         */
        public final void bind(@NotNull final StationSummary item) {
            Intrinsics.checkNotNullParameter(item, "placesPredictionItem");
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            // The two text views are looked up by id on each bind rather than cached in the
            // holder.
            TextView textView = (TextView)itemView.findViewById(com.torvatec.chargenow.R.id.name);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.name");
            textView.setText(item.getName());
            itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            textView = (TextView)itemView.findViewById(com.torvatec.chargenow.R.id.address);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.address");
            textView.setText(item.getAddress());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {

                    PoiSearchAdapter.PoiViewHolder.this.fetchPlace(item);
                }
            });

        }

    }
}
