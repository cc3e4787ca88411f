/*
 * Accepts a browser only when its descriptor says it uses Custom Tabs, which limits login in
 * AppAuthRepository to Custom Tabs browsers.
 */
package com.torvatec.chargenow.data.auth;

import net.openid.appauth.browser.BrowserDescriptor;
import net.openid.appauth.browser.BrowserMatcher;

import org.jetbrains.annotations.NotNull;

final class CustomTabDescriptorPredicate implements BrowserMatcher {
    public static final CustomTabDescriptorPredicate INSTANCE = new CustomTabDescriptorPredicate();

    @Override
    public final boolean matches(@NotNull BrowserDescriptor descriptor) {
        Boolean useCustomTab = descriptor.useCustomTab;
        return useCustomTab;
    }
}
