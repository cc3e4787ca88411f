/*
 * Starts other apps, either by package name or through a chooser over prepared intents.
 */
package com.torvatec.chargenow.presentation.utils.applauncher;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface AppLauncher {
    void launchPackage(@NotNull Context context, @NotNull String packageName);

    /**
     * False signals failure; AppChooserNavigationLauncher then shows an error dialog.
     */
    boolean showChooser(@NotNull Context context, @NotNull ArrayList<Intent> intents, @NotNull AppChooserReceiver.NavigationType navigationType);
}
