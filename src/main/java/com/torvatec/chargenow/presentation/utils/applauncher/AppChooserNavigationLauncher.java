package com.torvatec.chargenow.presentation.utils.applauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.torvatec.chargenow.debug.settings.DebugSettings;
import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.presentation.views.navigation.MapboxNavigationActivity;
import com.torvatec.chargenow.feedback.DialogFactory;
import com.torvatec.chargenow.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Offers external map apps and, when the feature flag is on, in-app Mapbox navigation, all in one
 * chooser.
 */
public final class AppChooserNavigationLauncher implements NavigationLauncher {
    private final AppLauncher appLauncher;
    private final DebugSettings debugSettingsService;
    private final FeatureFlagService featureFlagService;
    private final NavigationIntentFactory googleMapsHelper;

    /**
     * Runs from the waypoint dialog's OK handler, so the chooser opens only after the user has
     * acknowledged the limit.
     */
    public static final void launchChooserLater(AppChooserNavigationLauncher launcher, Context context, List intents, AppChooserReceiver.NavigationType navigationType) {
        launcher.launchChooser(context, intents, navigationType);
    }

    public AppChooserNavigationLauncher(@NotNull AppLauncher appLauncher, @NotNull DebugSettings debugSettingsService, @NotNull FeatureFlagService featureFlagService, @NotNull NavigationIntentFactory googleMapsHelper) {
        Intrinsics.checkNotNullParameter(appLauncher, "appLauncher");
        Intrinsics.checkNotNullParameter(debugSettingsService, "debugSettingsService");
        Intrinsics.checkNotNullParameter(featureFlagService, "featureFlagService");
        Intrinsics.checkNotNullParameter(googleMapsHelper, "googleMapsHelper");
        this.appLauncher = appLauncher;
        this.debugSettingsService = debugSettingsService;
        this.featureFlagService = featureFlagService;
        this.googleMapsHelper = googleMapsHelper;
    }

    @Override
    public void navigateTo(@NotNull Context context, @NotNull LatLng destination) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(destination, "destination");
        launchGeoIntents(context, destination, AppChooserReceiver.NavigationType.DIRECT);
    }

    @Override
    public void navigateViaStops(@NotNull Context context, @NotNull LatLng start, @NotNull LatLng destination, @NotNull List<LatLng> stops) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(stops, "stops");
        AppChooserReceiver.NavigationType navigationType = AppChooserReceiver.NavigationType.E_ROUTE;
        // Built from the full stop list and the real destination, so Mapbox keeps every stop even
        // when the Google Maps route is shortened.
        Intent mapboxIntent = buildMapboxIntent(context, destination, stops, navigationType);
        // With no stops, the geo-intent path is used, offering every allowed app that handles geo
        // URIs.
        if (stops.isEmpty()) {
            launchGeoIntents(context, destination, navigationType);
        } else if (stops.size() > 9) {
            // Too many stops for Google Maps: the route ends at the tenth stop and the user is told so first.
            LatLng limitedDestination = stops.get(9);
            // Example: 12 stops give waypoints 0 to 8 with stop 9 as destination. Stops 10 and 11
            // and the requested destination are left out of the Google Maps intent. The subList is
            // a view backed by stops.
            List<LatLng> limitedStops = stops.subList(0, 9);
            List intents = CollectionsKt.listOfNotNull(this.googleMapsHelper.createNavigationIntent(context, start, limitedDestination, limitedStops), mapboxIntent);
            showWaypointLimitDialog(context, () -> {
                launchChooserLater(this, context, intents, navigationType);
                return Unit.INSTANCE;
            });
        } else {
            launchChooser(context, CollectionsKt.listOfNotNull(this.googleMapsHelper.createNavigationIntent(context, start, destination, stops), mapboxIntent), navigationType);
        }
    }

    private final void launchGeoIntents(Context context, LatLng destination, AppChooserReceiver.NavigationType navigationType) {
        // Example: latitude 48.1 and longitude 11.5 give "48.1,11.5", which both URI schemes below
        // use.
        String geo = destination.latitude + "," + destination.longitude;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("geo:" + geo));
        PackageManager pm = context.getPackageManager();
        // Without a PackageManager no app intents are built. The chooser may then hold only the
        // Mapbox intent, or nothing.
        List<ResolveInfo> activities = pm != null ? pm.queryIntentActivities(intent, 0) : null;
        List<Intent> navigationIntents = new ArrayList<>();
        if (activities != null) {
            for (ResolveInfo activity : activities) {
                String packageName = activity.activityInfo.packageName;
                Intent geoIntent = new Intent("android.intent.action.VIEW").setPackage(packageName);
                Intrinsics.checkNotNullExpressionValue(geoIntent, "Intent(Intent.ACTION_VIEW).setPackage(packageName)");
                Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                Uri builtGeoUri = buildGeoUri(packageName, geo);
                // Apps outside the allowed list get no entry in the chooser.
                if (builtGeoUri != null) {
                    geoIntent.setData(builtGeoUri);
                    navigationIntents.add(geoIntent);
                }
            }
        }
        Intent mapboxIntent = buildMapboxIntent(context, destination, CollectionsKt.emptyList(), navigationType);
        if (mapboxIntent != null) {
            navigationIntents.add(mapboxIntent);
        }
        launchChooser(context, navigationIntents, navigationType);
    }

    private final Uri buildGeoUri(String packageName, String geo) {
        // Google Maps gets its navigation scheme so it starts directions at once. The other
        // allowed apps get a plain geo URI.
        String scheme = Intrinsics.areEqual(packageName, "com.google.android.apps.maps") ? "google.navigation:q=" : "geo:";
        StringBuilder sb = new StringBuilder();
        sb.append(scheme);
        sb.append(geo);
        String uriString = sb.toString();
        List<String> allowedPackageNames = CollectionsKt.listOf("com.google.android.apps.maps", "com.here.app.maps", "com.waze");
        if (allowedPackageNames.contains(packageName)) {
            return Uri.parse(uriString);
        }
        return null;
    }

    private final Intent buildMapboxIntent(Context context, LatLng destination, List<LatLng> stops, AppChooserReceiver.NavigationType navigationType) {
        // Null when Mapbox navigation is switched off. launchGeoIntents then leaves it out of the
        // list.
        if (!this.featureFlagService.isMapboxNavigationEnabled()) {
            return null;
        }
        switch (navigationType) {
            case DIRECT:
                return MapboxNavigationActivity.Companion.createDirectIntent(context, destination);
            case E_ROUTE:
                return MapboxNavigationActivity.Companion.createTripIntent(context, destination, stops);
            default:
                // Reached only if NavigationType gains a value that has no branch here.
                throw new NoWhenBranchMatchedException();
        }
    }

    private final void launchChooser(Context context, List<? extends Intent> intents, AppChooserReceiver.NavigationType navigationType) {
        ArrayList<Intent> finalList = new ArrayList<>(intents);
        // The list is copied into an ArrayList for showChooser. A false result means no chooser
        // appeared, so a generic error is shown.
        if (!this.appLauncher.showChooser(context, finalList, navigationType)) {
            DialogFactory.Companion.createOkDialog(context, R.string.generic_error).show();
        }
    }

    private final void showWaypointLimitDialog(Context context, Function0<Unit> onDismiss) {
        com.afollestad.materialdialogs.MaterialDialog dialog = DialogFactory.Companion.createBaseDialog(context);
        dialog.message(R.string.navigation_waypoints_google_maps_maximum_note, null, null);
        // Dismisses the dialog first, then runs onDismiss, so the chooser opens once the note is
        // closed.
        dialog.positiveButton(R.string.dialog_okay, null, clickedDialog -> {
            clickedDialog.dismiss();
            onDismiss.invoke();
            return Unit.INSTANCE;
        });
        dialog.show();
    }
}
