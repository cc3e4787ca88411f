/*
 * Maps a DCS authorization token to DcsCredentials, pairing it with the subscription key fixed
 * when the mapper was built, so one mapper always gives the same key.
 */
package com.torvatec.chargenow.data.auth;

import io.reactivex.rxjava3.functions.Function;

final class DcsAuthTokenMapper implements Function<String, CredentialsProvider.DcsCredentials> {
    private final String subscriptionKey;

    DcsAuthTokenMapper(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    @Override
    public CredentialsProvider.DcsCredentials apply(String dcsAuthToken) {
        return new CredentialsProvider.DcsCredentials(dcsAuthToken, subscriptionKey);
    }
}
