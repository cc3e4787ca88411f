package com.torvatec.chargenow.data.auth;

import io.reactivex.rxjava3.functions.Function;

/**
 * Pairs each OEM token with the redirect URI fixed at construction time.
 */
final class OemAuthTokenMapper implements Function<String, CredentialsProvider.OemCredentials> {
    private final String redirectUri;

    OemAuthTokenMapper(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    @Override
    public CredentialsProvider.OemCredentials apply(String oemAuthToken) {
        return new CredentialsProvider.OemCredentials(oemAuthToken, redirectUri);
    }
}
