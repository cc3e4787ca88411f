/*
 * Contract for turning an Android Location into a displayable address string.
 */
package com.torvatec.chargenow.feedback.geo;

import android.location.Location;

import org.jetbrains.annotations.NotNull;

public interface LocationFormatter {
   @NotNull
   String formatAddress(@NotNull Location location);
}
