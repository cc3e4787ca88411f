/*
 * Builds a Google Maps driving-directions intent from a start, a destination and ordered stops, or
 * returns null when the Google Maps package is not installed. The route is encoded as a Maps URL,
 * and the intent is pinned to the Maps activity.
 */
package com.torvatec.chargenow.presentation.utils.applauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoogleMapsIntentFactory implements NavigationIntentFactory {
    private final void appendLatLng(StringBuffer sb, LatLng latLng) {
        sb.append(latLng.latitude);
        sb.append(",");
        sb.append(latLng.longitude);
    }

    /**
     * Presence is tested by asking for the package info; a missing package throws
     * NameNotFoundException, which maps to false.
     */
    private final boolean isGoogleMapsInstalled(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            packageManager.getPackageInfo("com.google.android.apps.maps", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    @Nullable
    public Intent createNavigationIntent(@NotNull Context context, @NotNull LatLng start, @NotNull LatLng destination, @NotNull List<LatLng> stops) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(stops, "stops");
        if (!isGoogleMapsInstalled(context)) {
            return null;
        }
        Intent intent = new Intent("android.intent.action.VIEW", buildDirectionsUri(start, destination, stops));
        // 268435456 equals Intent.FLAG_ACTIVITY_NEW_TASK, which allows starting from a
        // non-activity context; setFlags replaces any earlier flags.
        intent.setFlags(268435456);
        // The explicit component makes the URL open in Maps rather than in a browser.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        return intent;
    }

    private final Uri buildDirectionsUri(LatLng start, LatLng destination, List<LatLng> stops) {
        StringBuffer sb = new StringBuffer();
        sb.append("https://www.google.com/maps/dir/?api=1");
        sb.append("&travelmode=driving");
        sb.append("&origin=");
        appendLatLng(sb, start);
        sb.append("&destination=");
        appendLatLng(sb, destination);
        // With no stops the waypoints parameter is left out entirely.
        if (!stops.isEmpty()) {
            sb.append("&waypoints=");
            int size = stops.size();
            for (int i = 0; i < size; i++) {
                appendLatLng(sb, stops.get(i));
                // Waypoints are separated by %7C, the URL-encoded pipe, with none after the last;
                // stops (1,2) and (3,4) give waypoints=1.0,2.0%7C3.0,4.0.
                if (i < stops.size() - 1) {
                    sb.append("%7C");
                }
            }
        }
        Uri parse = Uri.parse(sb.toString());
        Intrinsics.checkNotNullExpressionValue(parse, "Uri.parse(sb.toString())");
        return parse;
    }
}
