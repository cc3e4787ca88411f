package com.torvatec.chargenow.business.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.annotation.Keep

/**
 * Get the app name of the app.
 *
 * @return The app name of the app or `UnknownAppName`
 */
@Keep
fun Context.appName(): String {
    val packageManager = packageManager
    var applicationInfo: ApplicationInfo? = null
    // Looking up its own package can throw NameNotFoundException; in that case the label falls
    // back to UnknownAppName.
    try {
        applicationInfo = packageManager.getApplicationInfo(this.applicationInfo.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        // Fallthrough
    }
    return (if (applicationInfo != null) packageManager.getApplicationLabel(applicationInfo) else "UnknownAppName").toString()
}
