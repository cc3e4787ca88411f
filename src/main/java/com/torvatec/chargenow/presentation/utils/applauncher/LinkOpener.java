/*
 * Opens a URI from a context, returning false when it cannot be opened.
 */
package com.torvatec.chargenow.presentation.utils.applauncher;

import android.content.Context;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;

public interface LinkOpener {
    boolean open(@NotNull Uri uri, @NotNull Context context);
}
