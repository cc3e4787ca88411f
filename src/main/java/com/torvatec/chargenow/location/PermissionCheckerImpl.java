/*
 * Implements PermissionChecker by asking ContextCompat whether the process behind the held Context
 * has a named permission.
 */
package com.torvatec.chargenow.location;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * A thin wrapper around ContextCompat that checks permissions with
 * a given context instance.
 */

public final class PermissionCheckerImpl implements PermissionChecker {
    private final Context context;

    public PermissionCheckerImpl(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public boolean hasPermission(@NotNull String permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        // ContextCompat answers PERMISSION_GRANTED or PERMISSION_DENIED, and only the first yields
        // true.
        return ContextCompat.checkSelfPermission(this.context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
