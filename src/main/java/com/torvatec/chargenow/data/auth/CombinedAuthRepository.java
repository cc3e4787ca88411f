/*
 * Combines two credential sources behind CredentialsProvider: an AuthorizationProvider yields a
 * DCS authorization header and subscription key, and an AuthorizationLauncher yields an OEM token
 * and subscription key. getCredentials chains both into one AuthorizationCredentials, while
 * getDcsCredentials and getOemCredentials each use one source.
 */
package com.torvatec.chargenow.data.auth;

import io.reactivex.rxjava3.core.Single;

import org.jetbrains.annotations.NotNull;

public final class CombinedAuthRepository implements CredentialsProvider {
    private final AuthorizationProvider dcsRepository;
    private final AuthorizationLauncher oemRepository;

    public CombinedAuthRepository(@NotNull AuthorizationProvider dcsAuthorizationRepository,
            @NotNull AuthorizationLauncher oemAuthenticationRepository) {
        dcsRepository = dcsAuthorizationRepository;
        oemRepository = oemAuthenticationRepository;
    }

    @Override
    @NotNull
    public Single<CredentialsProvider.AuthorizationCredentials> getCredentials() {
        // Both subscription keys are read once, when getCredentials is called, not when the Single
        // is subscribed.
        String oemSubscriptionKey = oemRepository.getSubscriptionKey();
        String subscriptionKey = dcsRepository.getSubscriptionKey();

        // The OEM token is requested only after the DCS header succeeds, so the two run one after
        // the other; a DCS failure means the OEM request never starts, and either failure fails
        // the Single.
        return dcsRepository.getAuthorizationHeader()
            .flatMap(dcsAuthToken -> oemRepository.getToken()
                .map(oemAuthToken -> new CredentialsProvider.AuthorizationCredentials(oemAuthToken, oemSubscriptionKey, dcsAuthToken, subscriptionKey)))
            .doOnError(DcsTokenErrorHandler.INSTANCE);
    }

    @Override
    @NotNull
    public Single<CredentialsProvider.DcsCredentials> getDcsCredentials() {
        String subscriptionKey = dcsRepository.getSubscriptionKey();

        // The key is captured in the mapper, so a Single subscribed later still pairs the header
        // with the key read at this call.
        return dcsRepository.getAuthorizationHeader()
            .map(new DcsAuthTokenMapper(subscriptionKey))
            .doOnError(DcsAuthErrorHandler.INSTANCE);
    }

    @Override
    @NotNull
    public Single<CredentialsProvider.OemCredentials> getOemCredentials() {
        String oemSubscriptionKey = oemRepository.getSubscriptionKey();

        return oemRepository.getToken()
            .map(new OemAuthTokenMapper(oemSubscriptionKey))
            .doOnError(OemAuthErrorHandler.INSTANCE);
    }
}
