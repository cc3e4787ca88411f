/*
 * Dagger factory that supplies AppChooserLauncher instances: the factory is a single lazily
 * created instance held in InstanceHolder, and every get call builds a new launcher.
 */
package com.torvatec.chargenow.presentation.utils.applauncher;

import dagger.internal.Factory;

public final class CustomTabsLauncherProvider implements Factory<AppChooserLauncher> {
    private static final class InstanceHolder {
        private static final CustomTabsLauncherProvider INSTANCE = new CustomTabsLauncherProvider();
    }

    public static CustomTabsLauncherProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static AppChooserLauncher newInstance() {
        return new AppChooserLauncher();
    }

    @Override
    public AppChooserLauncher get() {
        return newInstance();
    }
}
