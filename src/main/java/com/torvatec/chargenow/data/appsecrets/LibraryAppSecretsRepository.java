/*
 * Answers secret requests by sending each AppSecretKey to the matching native getter on one
 * AppSecretsLibrary kept for the object's life. The library has already loaded its native code by
 * the time it is passed in, because that happens in its own constructor.
 */
package com.torvatec.chargenow.data.appsecrets;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public final class LibraryAppSecretsRepository implements AppSecretsRepository {

    /**
     * Shared by all lookups. Each getSecret call goes back into native code, and nothing is cached
     * here.
     */
    private final AppSecretsLibrary library;

    public LibraryAppSecretsRepository(@NotNull AppSecretsLibrary appSecretsLibrary) {
        Intrinsics.checkNotNullParameter(appSecretsLibrary, "appSecretsLibrary");
        this.library = appSecretsLibrary;
    }

    @NotNull
    @Override
    public String getSecret(@NotNull AppSecretKey appSecret) {
        String secret;

        // Rejects a null key before the switch, which would otherwise throw a bare
        // NullPointerException on the null enum.
        Intrinsics.checkNotNullParameter(appSecret, "appSecret");
        // Each case maps one key to exactly one getter. For example, MAPBOX_API_KEY returns
        // library.getMapboxApiKey() and ABRP_API_KEY returns library.getAbrpApiKey().
        switch(appSecret) {
            case OPEN_ID_CONNECT_CLIENT_ID:
                secret = library.getOpenIdConnectClientId();
                break;
            case OPEN_ID_CONNECT_SECRET:
                secret = library.getOpenIdConnectSecret();
                break;
            case CLIENT_CREDENTIALS_GRANT_CLIENT_ID:
                secret = library.getClientCredentialsGrantClientId();
                break;
            case CLIENT_CREDENTIALS_GRANT_CLIENT_SECRET:
                secret = library.getClientCredentialsGrantClientSecret();
                break;
            case SUBSCRIPTION_KEY_PRIVATE:
                secret = library.getSubscriptionKeyPrivate();
                break;
            case SUBSCRIPTION_KEY_PUBLIC:
                secret = library.getSubscriptionKeyPublic();
                break;
            case MS_APP_CENTER_SECRET:
                secret = library.getMsAppCenterSecret();
                break;
            case MAPBOX_API_KEY:
                secret = library.getMapboxApiKey();
                break;
            case MIXPANEL_API_KEY:
                secret = library.getMixpanelApiKey();
                break;
            case ABRP_API_KEY:
                secret = library.getAbrpApiKey();
                break;
            default:
                // Reached only for a key with no case above, such as one added to AppSecretKey
                // without a getter here. It throws NoWhenBranchMatchedException instead of
                // returning null.
                throw new NoWhenBranchMatchedException();
        }

        return secret;
    }
}
