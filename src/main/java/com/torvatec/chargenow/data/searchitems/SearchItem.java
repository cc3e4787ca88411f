package com.torvatec.chargenow.data.searchitems;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Super class for all search items (both POI and route)
 */
public abstract class SearchItem {

     @NotNull
     public abstract String getId();

     public abstract void setTimestamp(long timestamp);

     public abstract long getTimestamp();

     /**
          * Creates a location key by concatenating latitude and longitude
     */
     @NotNull
     protected final String toLocationKey(@NotNull LatLng latLng) {
          // There is no separator, so latitude 48.1 and longitude 11.5 give "48.111.5".
          return String.valueOf(latLng.latitude) + String.valueOf(latLng.longitude);
     }

     /**
          * Set current time as timestamp
     */
     public final void refreshTimestamp() {
          // Milliseconds since the epoch. NewestFirstComparator orders by this value, so
          // refreshing moves an item to the front on the next save.
          setTimestamp(new Date().getTime());
     }
}
