/*
 * Wraps a LatLng in a Location with just latitude and longitude set; time, accuracy and altitude
 * keep their Location defaults.
 */
package com.torvatec.chargenow.extension;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import org.jetbrains.annotations.NotNull;

public final class LatLngToLocation {
  @NotNull
  public static final Location toLocation(@NotNull LatLng $this$toLocation) {
    Location location = new Location("");
    location.setLatitude($this$toLocation.latitude);
    location.setLongitude($this$toLocation.longitude);
    return location;
  }
}
