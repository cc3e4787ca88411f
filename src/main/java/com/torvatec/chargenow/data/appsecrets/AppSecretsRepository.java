package com.torvatec.chargenow.data.appsecrets;

import org.jetbrains.annotations.NotNull;

/**
 * This interface provides access to the app's secrets.
 */
public interface AppSecretsRepository {

    /**
     * Returns the value for the given key; implementations must never return null.
     */
    @NotNull
    String getSecret(@NotNull AppSecretKey appSecret);
}
