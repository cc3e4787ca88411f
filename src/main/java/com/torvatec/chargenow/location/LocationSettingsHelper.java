package com.torvatec.chargenow.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvatec.chargenow.feedback.DialogFactory;
import com.torvatec.chargenow.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Helps to determine permissions and settings.
 */
public final class LocationSettingsHelper {

    /**
     * Serves as both the preference key and the value wasPermissionRequested expects under it.
     */
    private final static String LOCATION_PERMISSION_REQUESTED = "LOCATION_PERMISSION_REQUESTED";

    private LocationSettingsHelper() {
    }

    /**
     * Below API 23, permissions are granted at install time, so there is nothing to request at
     * runtime.
     */
    public boolean isPreMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Activity.getPreferences is private to that activity class, so the requested flag is kept per
     * activity, not app-wide.
     */
    private SharedPreferences getPreferences(Activity context) {
        SharedPreferences preferences = context.getPreferences(Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(preferences, "context.getPreferences(Context.MODE_PRIVATE)");
        return preferences;
    }


    /**
     * Checks if a location permission dialog should be shown to the user.
     *
     * @return {@code true} if the dialog should be shown
     */
    public boolean needsPermissionRequest(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // True only when fine location is missing and no earlier request was recorded. Once a
        // request is recorded, this stays false even while the permission is still missing.
        return !hasLocationAccess(activity) && !wasPermissionRequested(activity);
    }

    /**
     * Checks if the activity preferences record that the location permission was requested.
     *
     * @return {@code true} if the permission was requested or
     * {@code false} if it has not been requested until now
     */
    private boolean wasPermissionRequested(Activity activity) {
        // Compares the stored string with the key name, ignoring case. A missing entry yields null
        // and counts as not requested.
        return StringsKt.equals(LOCATION_PERMISSION_REQUESTED, getPreferences(activity).getString(LOCATION_PERMISSION_REQUESTED, null), true);
    }

    /**
     * Checks if {@code ACCESS_FINE_LOCATION} is granted, or if the platform is older than
     * {@link Build.VERSION_CODES#M} and has no runtime permissions.
     *
     * @param context the app context of the Activity
     * @return {@code true} if {@code ACCESS_FINE_LOCATION} is granted
     * or marshmallow is not available, {@code false} otherwise.
     */
    public boolean hasLocationAccess(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Unlike LocationPermissionStore, coarse location alone does not count as access here.
        return this.isPreMarshmallow() || this.isPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * Checks if a particular permission is available.
     *
     * @param context        the context supplier
     * @param permissionType the permission name
     * @return {@code true} if the permission is available, {@code false} otherwise.
     */
    public boolean isPermissionGranted(@NotNull Context context, @NotNull String permissionType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissionType, "permissionType");
        return ContextCompat.checkSelfPermission(context, permissionType) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Displays a dialog box asking the user to turn on GPS via the system Location Settings.
     *
     * @param context the app context of the Activity
     */
    public void showGpsDisabledDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        String title = context.getString(R.string.gps_disable_title);
        Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.gps_disable_title)");
        String message = context.getString(R.string.gps_disable_message);
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.gps_disable_message)");
        showSettingsDialog(title, message, intent, context);
    }

    /**
     * Displays a dialog box with access to the system settings.
     *
     * @param title   the title to show on the dialog box
     * @param message the message to be displayed on the dialog box
     * @param intent  an intent for starting the activity
     */
    private void showSettingsDialog(String title, String message, Intent intent, Context context) {
        MaterialDialog dialog = DialogFactory.Companion.createBaseDialog(context);
        dialog.title(null, title);
        dialog.message(null, message, null);
        // The positive button launches the settings intent and then dismisses the dialog. The
        // negative button only cancels it.
        dialog.positiveButton(R.string.dialog_settings, null, new OpenSettingsAction(title, message, context, intent));
        dialog.negativeButton(R.string.dialog_cancel, null, CancelDialogAction.INSTANCE);
        dialog.show();
    }

    public final static LocationSettingsHelper INSTANCE;

    static {
        // The constructor is private, so this shared instance is the only one.
        INSTANCE = new LocationSettingsHelper();
    }
}
