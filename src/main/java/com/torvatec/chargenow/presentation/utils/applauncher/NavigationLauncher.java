/*
 * Starts navigation either straight to one destination or along a route from a start through
 * ordered intermediate stops.
 */
package com.torvatec.chargenow.presentation.utils.applauncher;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface NavigationLauncher {
    void navigateTo(@NotNull Context context, @NotNull LatLng destination);

    void navigateViaStops(@NotNull Context context, @NotNull LatLng start, @NotNull LatLng destination, @NotNull List<LatLng> stops);
}
