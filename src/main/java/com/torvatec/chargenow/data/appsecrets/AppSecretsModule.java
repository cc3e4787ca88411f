/*
 * Decides where secrets come from and maps each secret kind to a provider method. When App reports
 * Robolectric, provideAppSecretsRepository returns a BlankAppSecretsRepository that answers every
 * key with an empty string. Otherwise it returns a LibraryAppSecretsRepository wrapping a new
 * AppSecretsLibrary. Every other provide method takes that repository as an argument and asks it
 * for one fixed AppSecretKey, so the repository must be obtained first and handed in.
 */
package com.torvatec.chargenow.data.appsecrets;

import com.torvatec.chargenow.App;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AppSecretsModule {

    /**
     * Stands in for native code under Robolectric: it never loads a library and returns an empty
     * string for any key. Tests therefore receive blank secrets instead of failing on a library
     * load.
     */
    public static final class BlankAppSecretsRepository implements AppSecretsRepository {

        BlankAppSecretsRepository() {}

        @NotNull
        @Override
        public String getSecret(@NotNull AppSecretKey appSecret) {
            // Fails fast with an exception naming appSecret when the key is null, before the empty
            // string is returned.
            Intrinsics.checkNotNullParameter(appSecret, "appSecret");
            return "";
        }
    }

    @NotNull
    public final AppSecretsRepository provideAppSecretsRepository() {
        // Under Robolectric, inject a blank repository instead of loading the native library.

        boolean isRobolectric = App.Companion.isRobolectric();
        // Builds a new repository on every call, and in the native branch a new AppSecretsLibrary
        // too. Whether one instance is shared therefore depends on how the caller scopes this
        // result.
        return isRobolectric
                ? new BlankAppSecretsRepository()
                : new LibraryAppSecretsRepository(new AppSecretsLibrary());
    }

    /**
     * Every provide method from here on has the same shape: check the repository, then request one
     * key. Adding a secret means adding a key, a library getter, a case in
     * LibraryAppSecretsRepository.getSecret and a method here.
     */
    @NotNull
    public final String provideOpenIdConnectClientId(@NotNull AppSecretsRepository appSecretsRepository) {
        // Only the repository argument is checked. The secret it returns passes through unchanged,
        // so under Robolectric this yields an empty string.
        Intrinsics.checkNotNullParameter(appSecretsRepository, "appSecretsRepository");
        return appSecretsRepository.getSecret(AppSecretKey.OPEN_ID_CONNECT_CLIENT_ID);
    }

    @NotNull
    public final String provideOpenIdConnectSecret(@NotNull AppSecretsRepository appSecretsRepository) {
        Intrinsics.checkNotNullParameter(appSecretsRepository, "appSecretsRepository");
        return appSecretsRepository.getSecret(AppSecretKey.OPEN_ID_CONNECT_SECRET);
    }

    @NotNull
    public final String provideClientCredentialsGrantClientId(@NotNull AppSecretsRepository appSecretsRepository) {
        Intrinsics.checkNotNullParameter(appSecretsRepository, "appSecretsRepository");
        return appSecretsRepository.getSecret(AppSecretKey.CLIENT_CREDENTIALS_GRANT_CLIENT_ID);
    }

    @NotNull
    public final String provideClientCredentialsGrantClientSecret(@NotNull AppSecretsRepository appSecretsRepository) {
        Intrinsics.checkNotNullParameter(appSecretsRepository, "appSecretsRepository");
        return appSecretsRepository.getSecret(AppSecretKey.CLIENT_CREDENTIALS_GRANT_CLIENT_SECRET);
    }

    @NotNull
    public final String provideSubscriptionKeyPrivate(@NotNull AppSecretsRepository appSecretsRepository) {
        Intrinsics.checkNotNullParameter(appSecretsRepository, "appSecretsRepository");
        return appSecretsRepository.getSecret(AppSecretKey.SUBSCRIPTION_KEY_PRIVATE);
    }

    @NotNull
    public final String provideSubscriptionKeyPublic(@NotNull AppSecretsRepository appSecretsRepository) {
        Intrinsics.checkNotNullParameter(appSecretsRepository, "appSecretsRepository");
        return appSecretsRepository.getSecret(AppSecretKey.SUBSCRIPTION_KEY_PUBLIC);
    }

    @NotNull
    public final String provideMsAppCenterSecret(@NotNull AppSecretsRepository appSecretsRepository) {
        Intrinsics.checkNotNullParameter(appSecretsRepository, "appSecretsRepository");
        return appSecretsRepository.getSecret(AppSecretKey.MS_APP_CENTER_SECRET);
    }

    @NotNull
    public final String provideMapboxApiKey(@NotNull AppSecretsRepository appSecretsRepository) {
        Intrinsics.checkNotNullParameter(appSecretsRepository, "appSecretsRepository");
        return appSecretsRepository.getSecret(AppSecretKey.MAPBOX_API_KEY);
    }

    @NotNull
    public final String provideMixpanelApiKey(@NotNull AppSecretsRepository appSecretsRepository) {
        Intrinsics.checkNotNullParameter(appSecretsRepository, "appSecretsRepository");
        return appSecretsRepository.getSecret(AppSecretKey.MIXPANEL_API_KEY);
    }

    @NotNull
    public final String provideAbrpApiKey(@NotNull AppSecretsRepository appSecretsRepository) {
        Intrinsics.checkNotNullParameter(appSecretsRepository, "appSecretsRepository");
        return appSecretsRepository.getSecret(AppSecretKey.ABRP_API_KEY);
    }
}
