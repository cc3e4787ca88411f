/*
 * Copies only latitude and longitude into a LatLng, dropping altitude, accuracy, speed and time.
 */
package com.torvatec.chargenow.extension;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import org.jetbrains.annotations.NotNull;

public final class LocationToLatLng {
  @NotNull
  public static final LatLng toLatLng(@NotNull Location $this$toLatLng) {
    return new LatLng($this$toLatLng.getLatitude(), $this$toLatLng.getLongitude());
  }
}
