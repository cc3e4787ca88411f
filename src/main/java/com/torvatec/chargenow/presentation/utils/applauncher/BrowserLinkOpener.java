/*
 * Opens a link in a browser, preferring one that supports Custom Tabs. It lists every activity
 * handling a generic browsable http link, keeps those whose package also offers the Custom Tabs
 * service, and picks the default among them or else the first. Without any Custom Tabs browser it
 * opens the link with a plain VIEW intent in the first listed browser. It returns false only when
 * no browser is found at all.
 */
package com.torvatec.chargenow.presentation.utils.applauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BrowserLinkOpener implements LinkOpener {
    // Among the browsers that support Custom Tabs, prefers the default one.
    private final ResolveInfo pickCustomTabsBrowser(List<? extends ResolveInfo> activities, PackageManager packageManager) {
        List<ResolveInfo> candidates = new ArrayList<>();
        for (ResolveInfo activity : activities) {
            // A browser counts as supporting Custom Tabs when its package exposes a service for
            // this action.
            Intent serviceIntent = new Intent().setAction("android.support.customtabs.action.CustomTabsService").setPackage(activity.activityInfo.packageName);
            Intrinsics.checkNotNullExpressionValue(serviceIntent, "Intent()\n               …activityInfo.packageName)");
            boolean supportsCustomTabs = true;
            if (packageManager.resolveService(serviceIntent, 0) == null) {
                supportsCustomTabs = false;
            }
            if (supportsCustomTabs) {
                candidates.add(activity);
            }
        }
        // Scans for the first candidate flagged isDefault; the loop leaves defaultCandidate null
        // when none is.
        Iterator<ResolveInfo> candidateIterator = candidates.iterator();
        ResolveInfo defaultCandidate;
        while (true) {
            if (!candidateIterator.hasNext()) {
                defaultCandidate = null;
                break;
            }
            defaultCandidate = candidateIterator.next();
            if (defaultCandidate.isDefault) {
                break;
            }
        }
        ResolveInfo resolveInfo = defaultCandidate;
        // Falls back to the first candidate, or null when no browser supports Custom Tabs.
        return resolveInfo == null ? (ResolveInfo) CollectionsKt.firstOrNull(candidates) : resolveInfo;
    }

    @Override
    public boolean open(@NotNull Uri link, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(link, "link");
        Intrinsics.checkNotNullParameter(context, "context");
        PackageManager packageManager = context.getPackageManager();
        // The probe uses an empty http URI so the candidate list does not depend on the link being
        // opened.
        Intent httpIntent = new Intent().setAction("android.intent.action.VIEW").addCategory("android.intent.category.BROWSABLE").setData(Uri.fromParts("http", "", ""));
        Intrinsics.checkNotNullExpressionValue(httpIntent, "Intent()\n               …romParts(\"http\", \"\", \"\"))");
        List<ResolveInfo> candidates = packageManager.queryIntentActivities(httpIntent, 0);
        Intrinsics.checkNotNullExpressionValue(candidates, "packageManager.queryInte…Activities(httpIntent, 0)");
        if (candidates.isEmpty()) {
            return false;
        }
        Intrinsics.checkNotNullExpressionValue(packageManager, "packageManager");
        ResolveInfo customTabsBrowser = pickCustomTabsBrowser(candidates, packageManager);
        if (customTabsBrowser != null) {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            Intrinsics.checkNotNullExpressionValue(customTabsIntent, "CustomTabsIntent.Builder().build()");
            // Pinning the package makes the tab open in the chosen browser instead of one the
            // system would pick.
            customTabsIntent.intent.setPackage(customTabsBrowser.activityInfo.packageName);
            customTabsIntent.launchUrl(context, link);
        } else {
            // candidates is known to be non-empty here, so this is the first listed browser and
            // the null check always passes.
            ResolveInfo resolveInfo = (ResolveInfo) CollectionsKt.firstOrNull(candidates);
            if (resolveInfo != null) {
                Intent viewIntent = new Intent("android.intent.action.VIEW").setPackage(resolveInfo.activityInfo.packageName).setData(link);
                Intrinsics.checkNotNullExpressionValue(viewIntent, "Intent(Intent.ACTION_VIE…           .setData(link)");
                ContextCompat.startActivity(context, viewIntent, null);
            }
        }
        // True once any browser exists, whichever branch launched the link.
        return true;
    }
}
