/*
 * Exposes each app secret as a native String getter backed by the app-secrets shared library,
 * which the constructor loads. A getter can only be called on an instance, so the library is
 * always loaded before any getter runs.
 */
package com.torvatec.chargenow.data.appsecrets;

import org.jetbrains.annotations.NotNull;

/**
 * NDK based library that provides the app's secrets through native methods.
 */
public final class AppSecretsLibrary {

    public AppSecretsLibrary() {
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and
        // construction fails, which is why AppSecretsModule avoids building this class under
        // Robolectric.
        System.loadLibrary("app-secrets");
    }

    @NotNull
    public final native String getOpenIdConnectClientId();

    @NotNull
    public final native String getOpenIdConnectSecret();

    @NotNull
    public final native String getClientCredentialsGrantClientId();

    @NotNull
    public final native String getClientCredentialsGrantClientSecret();

    @NotNull
    public final native String getSubscriptionKeyPrivate();

    @NotNull
    public final native String getSubscriptionKeyPublic();

    @NotNull
    public final native String getMsAppCenterSecret();

    @NotNull
    public final native String getMapboxApiKey();

    @NotNull
    public final native String getMixpanelApiKey();

    @NotNull
    public final native String getAbrpApiKey();
}
