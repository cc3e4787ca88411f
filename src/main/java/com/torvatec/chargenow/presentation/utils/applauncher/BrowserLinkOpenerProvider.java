/*
 * Dagger factory for BrowserLinkOpener: the factory itself is a lazily created singleton held in
 * InstanceHolder, while get and newInstance build a new opener on each call.
 */
package com.torvatec.chargenow.presentation.utils.applauncher;

import dagger.internal.Factory;

public final class BrowserLinkOpenerProvider implements Factory<BrowserLinkOpener> {
    private static final class InstanceHolder {
        private static final BrowserLinkOpenerProvider INSTANCE = new BrowserLinkOpenerProvider();
    }

    public static BrowserLinkOpenerProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static BrowserLinkOpener newInstance() {
        return new BrowserLinkOpener();
    }

    @Override
    public BrowserLinkOpener get() {
        return newInstance();
    }
}
