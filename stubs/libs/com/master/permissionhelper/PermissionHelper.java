// Stand-in for the PermissionHelper library class com.master.permissionhelper.PermissionHelper (not served by any registry).
package com.master.permissionhelper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks an activity's user for a set of runtime permissions under one request code and reports
 * the outcome to a callback. The activity forwards its onRequestPermissionsResult here.
 */
public class PermissionHelper {

    /** The outcome of a request. */
    public interface PermissionCallback {
        /** Every permission was granted. */
        void onPermissionGranted();

        /** Some, not all, permissions were granted (the others were denied with a chance to ask again). */
        void onIndividualPermissionGranted(String[] grantedPermission);

        /** A permission was denied, or the request was cancelled; asking again may still work. */
        void onPermissionDenied();

        /** A permission was denied with "don't ask again" (or by policy): only the settings screen can grant it. */
        void onPermissionDeniedBySystem();
    }

    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity, String[] permissions, int requestCode) {
        if (activity == null || permissions == null) {
            throw new NullPointerException("activity and permissions must not be null");
        }
        this.activity = activity;
        this.permissions = permissions.clone();
        this.requestCode = requestCode;
    }

    /** Whether all the permissions are granted. */
    public boolean checkSelfPermission() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Reports granted at once when all are granted; otherwise asks the user. */
    public void request(PermissionCallback callback) {
        this.callback = callback;
        if (checkSelfPermission()) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || callback == null) {
            return;
        }
        if (grantResults == null || grantResults.length == 0) {
            callback.onPermissionDenied();
            return;
        }
        List<String> granted = new ArrayList<>();
        boolean denied = false;
        boolean deniedBySystem = false;
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    deniedBySystem = true;
                }
            }
        }
        if (!denied) {
            callback.onPermissionGranted();
        } else if (deniedBySystem) {
            callback.onPermissionDeniedBySystem();
        } else if (!granted.isEmpty()) {
            callback.onIndividualPermissionGranted(granted.toArray(new String[0]));
        } else {
            callback.onPermissionDenied();
        }
    }

    /** Opens the system's settings screen for this app, where the user can grant permissions. */
    public void openAppDetailsActivity() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
