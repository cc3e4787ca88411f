/*
 * Opens other apps through the system chooser. For a charging pool it builds one deep-link intent
 * per configured package, and if none resolves it shows a dialog of store pages instead.
 * createChooserIntent is shared by startCharging and showChooser: it checks that at least one
 * intent resolves, takes the first as the chooser target and offers the rest as initial intents.
 * From API 22 the chooser reports the picked app through a PendingIntent to AppChooserReceiver,
 * carrying the navigation type when one is given. Both launch methods return false instead of
 * throwing when no chooser can be built or started.
 */
package com.torvatec.chargenow.presentation.utils.applauncher

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.presentation.customviews.dialogs.ChooserDialogView
import com.torvatec.chargenow.R

class AppChooserLauncher : AppLauncher {

    /**
     * Collects the matches for every intent but only reports whether any exist, so one resolvable
     * intent is enough for true; an empty list gives false.
     */
    private fun hasResolvableActivity(context: Context, list: ArrayList<Intent>): Boolean {
        val resInfos = ArrayList<ResolveInfo>()
        for (intent in list) {
            val info: List<ResolveInfo> = context
                .packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in info) {
                resInfos.add(resolveInfo)
            }
        }
        return resInfos.isNotEmpty()
    }

    private fun buildDeepLinkUris(apps: List<String>, deepLinkHost: String, poolId: String): List<Uri> {
        return apps
            .map { "$it://$deepLinkHost?dcsPoolId=$poolId" }
            .map { Uri.parse(it) }
    }

    /**
     * Returns null for an empty list or when nothing resolves. Otherwise it removes the first
     * intent from the caller's list as the chooser target and passes the rest as
     * EXTRA_INITIAL_INTENTS. With three intents, the first is the target and the other two are
     * added as initial choices.
     */
    private fun createChooserIntent(context: Context, list: ArrayList<Intent>, createChooserIntentText: String, navigationType: AppChooserReceiver.NavigationType?
    ): Intent? {
        if (list.isEmpty()) {
            return null
        }
        if (!hasResolvableActivity(context, list)) {
            return null
        }
        // The IntentSender overload of createChooser exists only from API 22 (LOLLIPOP_MR1). Below
        // that the chooser is built without the callback, so no pick is reported.
        val chooserIntent: Intent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val pendingIntent = createReceiverPendingIntent(context, navigationType)
                Intent.createChooser(list.removeAt(0), createChooserIntentText, pendingIntent.intentSender)
            } else {
                Intent.createChooser(list.removeAt(0), createChooserIntentText)
            }
        val extraIntents: Array<Parcelable> = list.toTypedArray()
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents)
        return chooserIntent
    }

    /**
     * Only package names that are keys of storeAppNames produce an entry; mapNotNull drops the
     * rest. Each pair holds the display name and a VIEW intent for that package's store page.
     */
    private fun buildStoreIntents(packageNames: List<String>): List<Pair<String, Intent>> {
        return packageNames.mapNotNull {
            val appName = storeAppNames()[it] ?: return@mapNotNull null
            val storeUri = Uri.parse("https://play.google.com/store/apps/details?id=$it")
            appName to Intent(Intent.ACTION_VIEW).apply { data = storeUri }
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same PendingIntent and
     * replace its extras with this intent's. A null type leaves the extra out, so the receiver
     * falls back to DIRECT. It is mutable so that the chooser can add the chosen component, which
     * the receiver reads; from Android 12 one of the mutability flags must be given.
     */
    private fun createReceiverPendingIntent(context: Context, navigationType: AppChooserReceiver.NavigationType?): PendingIntent {
        val intent = Intent(context, AppChooserReceiver::class.java)
        navigationType?.let {
            intent.putExtra(AppChooserReceiver.NavigationType.navigationTypeKey, navigationType.name)
        }
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    /**
     * Keys are matched against the store id array, and values are the names handed to the dialog.
     */
    private fun storeAppNames(): Map<String, String> = mapOf(
        "com.digitalchargingsolutions.chargenow.bmw" to "Alder Charging",
        "com.digitalchargingsolutions.chargenow.fleets" to "CHARGE NOW for Business",
        "com.digitalchargingsolutions.vwcommercial" to "Birchway e-Charge",
        "com.digitalchargingsolutions.vwfs.routing" to "my route",
        "com.digitalchargingsolutions.vwfs.chargeandfuel" to "Charge&Fuel",
        "com.digitalchargingsolutions.chargenow.mini" to "Cedar Charging",
        "com.digitalchargingsolutions.siemens" to "Dunmore Enterprise Charging Network",
        "com.digitalchargingsolutions.hyundai" to "Elmstead",
        "com.digitalchargingsolutions.kia" to "Fernley",
        "com.digitalchargingsolutions.fca" to "My easy Charge",
        "com.digitalchargingsolutions.b2c" to "CHARGE NOW"
    )

    /**
     * The view receives the name and intent pairs before the dialog is shown.
     */
    private fun showChooserDialog(context: Context, apps: List<Pair<String, Intent>>) {
        val dialogView = ChooserDialogView(context)
        DialogFactory.Companion.createCustomViewDialog(context, dialogView).apply {
            dialogView.setupDialogView(apps)
            show()
        }
    }

    /**
     * Deep links are tried first through the chooser, and store pages are offered only when
     * startCharging returns false. A missing array or string resource throws
     * Resources.NotFoundException, which ends the launch with nothing shown.
     */
    override fun launchPackage(context: Context, poolId: String) {
        try {
            val whitelistApps: List<String> = context.resources.getStringArray(R.array.WHITELIST_CHARGE_STANDARD_APP_PACKAGENAMES).toList()
            val deepLinkHost: String = context.getString(R.string.DEEP_LINK_HOST_POOL_DETAILS)
            val openDeepLingIntents: List<Intent> = buildDeepLinkUris(whitelistApps, deepLinkHost, poolId).map { Intent(Intent.ACTION_VIEW).setData(it) }
            val success: Boolean = startCharging(context, ArrayList(openDeepLingIntents))
            if (!success) {
                // No app handled the deep link: offer the store pages instead.
                val whitelistApps: List<String> = context.resources.getStringArray(R.array.WHITELIST_CHARGE_STANDARD_APP_IDS).toList()
                showChooserDialog(context, buildStoreIntents(whitelistApps))
            }
        } catch (exception: Resources.NotFoundException) {
            // ignore
        }
    }

    /**
     * navigationType travels in the PendingIntent so that AppChooserReceiver can report the
     * choice. Any exception from startActivity, such as no matching activity, yields false.
     */
    override fun showChooser(context: Context, targetedOpenIntents: ArrayList<Intent>, navigationType: AppChooserReceiver.NavigationType): Boolean {
        val chooserIntentText = context.getString(R.string.navigation_apps)
        val intent: Intent = createChooserIntent(context, targetedOpenIntents, chooserIntentText, navigationType) ?: return false
        return try {
            context.startActivity(intent)
            true
        } catch (exception: Exception) {
            false
        }
    }

    /**
     * Passes no navigation type, so the receiver reports the pick as DIRECT. The given list loses
     * its first element whenever a chooser is built.
     */
    fun startCharging(context: Context, targetedOpenIntents: ArrayList<Intent>): Boolean {
        val chooserIntentText = context.getString(R.string.charge_label)
        val intent: Intent = createChooserIntent(context, targetedOpenIntents, chooserIntentText, null) ?: return false
        return try {
            context.startActivity(intent)
            true
        } catch (exception: Exception) {
            false
        }
    }
}
