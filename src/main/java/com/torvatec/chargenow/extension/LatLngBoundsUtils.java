/*
 * Derives the two corners a LatLngBounds does not store from its northeast and southwest points.
 */
package com.torvatec.chargenow.extension;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.jetbrains.annotations.NotNull;

public final class LatLngBoundsUtils {
  @NotNull
  public static final LatLng northWest(@NotNull LatLngBounds $this$northWest) {
    // Example: southwest (10, 20) and northeast (30, 40) give north-west (30, 20) and south-east
    // (10, 40).
    return new LatLng($this$northWest.northeast.latitude, $this$northWest.southwest.longitude);
  }

  @NotNull
  public static final LatLng southEast(@NotNull LatLngBounds $this$southEast) {
    return new LatLng($this$southEast.southwest.latitude, $this$southEast.northeast.longitude);
  }
}
