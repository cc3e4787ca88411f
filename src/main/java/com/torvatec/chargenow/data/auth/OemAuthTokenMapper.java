package com.torvatec.chargenow.data.auth;

import io.reactivex.rxjava3.functions.Function;

/**
 * Pairs each OEM token with the subscription key fixed at construction time.
 */
final class OemAuthTokenMapper implements Function<String, CredentialsProvider.OemCredentials> {
    private final String oemSubscriptionKey;

    OemAuthTokenMapper(String oemSubscriptionKey) {
        this.oemSubscriptionKey = oemSubscriptionKey;
    }

    @Override
    public CredentialsProvider.OemCredentials apply(String oemAuthToken) {
        return new CredentialsProvider.OemCredentials(oemAuthToken, oemSubscriptionKey);
    }
}
