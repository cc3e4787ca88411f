/*
 * Creates an intent that navigates from a start through ordered stops to a destination.
 */
package com.torvatec.chargenow.presentation.utils.applauncher;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NavigationIntentFactory {
    /**
     * Null means no suitable app; callers drop it with listOfNotNull.
     */
    @Nullable
    Intent createNavigationIntent(@NotNull Context context, @NotNull LatLng start, @NotNull LatLng destination, @NotNull List<LatLng> stops);
}
