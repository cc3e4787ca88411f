/*
 * Obtains OpenID Connect ID tokens through AppAuth, keeping one AuthState both in memory and in
 * the AppAuthStateStore. launchLogin returns a LoginAction that finds the service endpoints,
 * either by discovery from the issuer or from the configured endpoints, and opens the
 * authorization request in a Custom Tabs browser. The browser's result Intent goes to
 * handleRedirect, whose AuthorizationResponseAction builds a new AuthState, exchanges the code for
 * tokens and reports true or false to the emitter. getToken then returns the cached ID token or
 * refreshes it. A failure on any of these paths clears the shared state.
 */
package com.torvatec.chargenow.data.auth;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.exception.ActivityNotFoundError;
import com.torvatec.chargenow.exception.ExtendedRuntimeException;
import com.torvatec.chargenow.presentation.views.login.LoginActivity;
import com.torvatec.chargenow.feedback.DialogFactory;
import com.torvatec.chargenow.R;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.browser.BrowserSelector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppAuthRepository implements AuthorizationLauncher {
    private final AppAuthStateStore authenticationStateRepository;
    private final String clientId;
    private final String clientSecret;
    private final String authEndpoint;
    private final String tokenEndpoint;
    private final String redirectUrl;
    private final String privateSubscriptionKey;
    private final String connectIssuer;
    private final List<String> connectScope;
    private final Map<String, String> additionalParameters;
    private final SchedulerProvider schedulerProvider;
    /**
     * In-memory copy of the stored state. It is reloaded from the store by requestAccessToken when
     * null, replaced after a redirect carrying a response, and set to null by clearAuthState.
     */
    private AuthState authState;
    /**
     * Used only for token refreshes; login and redirect handling each create and dispose their own
     * service.
     */
    private final AuthorizationService authorizationService;
    /**
     * Stays null unless the additional parameters contained a "prompt" entry.
     */
    private String prompt;

    public AppAuthRepository(@NotNull Context context,
                             @NotNull AppAuthStateStore mAuthenticationStateRepository,
                             @NotNull final String mClientId,
                             @NotNull final String mClientSecret,
                             @NotNull final String mAuthEndpoint,
                             @NotNull final String mTokenEndpoint,
                             @NotNull final String mRedirectUrl,
                             @NotNull final String mPrivateSubscriptionKey,
                             @NotNull final String mConnectIssuer,
                             @NotNull final List<String> mConnectScope,
                             @NotNull final Map<String, String> mAdditionalParameters,
                             @NotNull final SchedulerProvider mSchedulerProvider) {
        authenticationStateRepository = mAuthenticationStateRepository;
        clientId = mClientId;
        clientSecret = mClientSecret;
        authEndpoint = mAuthEndpoint;
        tokenEndpoint = mTokenEndpoint;
        redirectUrl = mRedirectUrl;
        privateSubscriptionKey = mPrivateSubscriptionKey;
        connectIssuer = mConnectIssuer;
        connectScope = mConnectScope;
        additionalParameters = mAdditionalParameters;
        schedulerProvider = mSchedulerProvider;
        authState = mAuthenticationStateRepository.getAuthState();
        authorizationService = new AuthorizationService(context);
        // The prompt is set on the request builder instead of being sent as an additional parameter
        if (mAdditionalParameters.containsKey("prompt")) {
            prompt = mAdditionalParameters.get("prompt");
            // Removing the entry from the same map that launchAuthorization later passes to
            // setAdditionalParameters keeps it out of that map; the caller's map object is changed
            // as well.
            mAdditionalParameters.remove("prompt");
        }
    }

    @NotNull
    @Override
    public Single<String> getToken() {
        // The token lookup runs at subscription, not when getToken is called, and each new
        // subscription repeats it.
        Single<String> authToken = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public final void subscribe(@NotNull SingleEmitter<String> emitter) {
            requestAccessToken(emitter);
            }
        });
        // requestAccessToken, including any read of the stored state, runs on the I/O scheduler.
        authToken = authToken.subscribeOn(schedulerProvider.getIoScheduler());

        return authToken;
    }

    @NotNull
    @Override
    public AuthorizationAction getFinishAction() {
        return new ClearStateAction();
    }

    @NotNull
    @Override
    public Single<Boolean> isAuthorized() {
        // An emitted token maps to true and any error, such as missing state or a failed refresh,
        // maps to false, so the token lookup never makes this Single fail.
        Single<Boolean> returnLogin =
                this.getToken().map(SuccessToTrueMapper.INSTANCE).onErrorReturn(ErrorToFalseMapper.INSTANCE);
        return returnLogin;
    }

    @NotNull
    @Override
    public AuthorizationAction handleRedirect(@NotNull Intent intent, @Nullable SingleEmitter<Boolean> emitter, @NotNull Context context) {
        // A new service is created for each redirect; the action disposes it at the end of
        // execute.
        return new AuthorizationResponseAction(intent, emitter, new AuthorizationService(context));
    }

    @NotNull
    @Override
    public String getSubscriptionKey() {
        return privateSubscriptionKey;
    }

    @NotNull
    @Override
    public AuthorizationAction launchLogin(@NotNull Activity activity) {
        final AppAuthConfiguration.Builder builder = new AppAuthConfiguration.Builder();
        // Only browsers that support Custom Tabs are accepted; if none matches,
        // LoginAction.execute throws ActivityNotFoundError.
        builder.setBrowserMatcher(CustomTabDescriptorPredicate.INSTANCE);
        final AppAuthConfiguration appAuthConfiguration = builder.build();
        return new LoginAction(activity, new AuthorizationService(activity, appAuthConfiguration), appAuthConfiguration);
    }

    /**
     * Clears both the persisted and the in-memory state, so the next requestAccessToken finds
     * nothing and fails.
     */
    private final void clearAuthState() {
        authenticationStateRepository.resetAuthState();

        authState = null;
    }

    /**
     * Completes a token refresh with the ID token only; the access token is ignored. An error or a
     * null ID token drops all state, otherwise the state refreshed in place by AppAuth is saved
     * before success is emitted.
     */
    private final void deliverToken(SingleEmitter<String> emitter, String idToken, AuthorizationException exception) {
        if (exception != null) {
            clearAuthState();
            emitter.onError(exception);
        } else if (idToken == null) {
            clearAuthState();
            final String message = "IdToken is null in Fresh Token Response";
            emitter.onError(new ExtendedRuntimeException(message));
        } else {
            final AuthState actualState = authState;
            if (actualState != null) {
                authenticationStateRepository.saveAuthState(actualState);
            }

            emitter.onSuccess(idToken);
        }
    }

    /**
     * Finishes the code-for-token exchange. A token response is merged into authState and saved,
     * and the emitter gets true; a null response, or authState cleared meanwhile, clears the state
     * and the emitter gets false instead of the exception.
     */
    private final void handleAuthorizationResult(
            TokenResponse tokenResponse, AuthorizationException ex, SingleEmitter<Boolean> emitter) {
        if (tokenResponse != null && authState != null) {
            final AuthState actualState = authState;
            actualState.update(tokenResponse, null);
            authenticationStateRepository.saveAuthState(authState);
            if (emitter != null) {
                emitter.onSuccess(true);
            }
        } else {
            clearAuthState();
            if (emitter != null) {
                emitter.onSuccess(false);
            }
        }
    }

    /**
     * Synchronized so that concurrent subscriptions do not interleave reading and replacing
     * authState; a refresh callback may complete later on another thread.
     */
    private final synchronized void requestAccessToken(SingleEmitter<String> emitter) {
        // Falls back to the store when the memory copy is null, for example after clearAuthState,
        // and caches what it finds.
        final AuthState actualState = authState != null?authState: authenticationStateRepository.getAuthState();
        authState = actualState;
        if (actualState != null) {
            // With fresh tokens the ID token is emitted directly; if it is null, control falls
            // through to the error at the end.
            if (hasValidAuthState()) {
                final String idToken = actualState.getIdToken();
                if (idToken != null) {
                    emitter.onSuccess(idToken);
                    return;
                }
            } else {
                // A non-empty secret is sent with ClientSecretPost, and the parameters it builds
                // for clientId go along as extra refresh parameters; an empty secret uses
                // AppAuth's default client authentication.
                if (clientSecret.length() > 0) {
                    final net.openid.appauth.ClientSecretPost clientAuth = new net.openid.appauth.ClientSecretPost(clientSecret);
                    actualState.performActionWithFreshTokens(authorizationService, clientAuth, clientAuth.getRequestParameters(clientId), new AuthState.AuthStateAction() {
                        @Override
                        public final void execute(@Nullable String accessToken, @Nullable String idToken, @Nullable AuthorizationException exception) {
                            AppAuthRepository.this.deliverToken(emitter, idToken, exception);
                        }
                    });
                } else {
                    actualState.performActionWithFreshTokens(authorizationService, new AuthState.AuthStateAction() {
                        @Override
                        public final void execute(@Nullable String accessToken, @Nullable String idToken, @Nullable AuthorizationException exception) {
                            AppAuthRepository.this.deliverToken(emitter, idToken, exception);
                        }
                    });
                }

                // The emitter is completed later by deliverToken, so this path must not reach the
                // error below.
                return;
            }
        }

        // Reached with no state at all, or with fresh state lacking an ID token; both reset the
        // state and fail.
        clearAuthState();
        emitter.onError(new ExtendedRuntimeException());
    }

    // Whether the stored state can be used without requesting fresh tokens
    private final boolean hasValidAuthState() {
        if (authState != null) {
            final AuthState actualState = authState;
            // All three checks must pass; if any fails, requestAccessToken asks for fresh tokens
            // instead.
            if (actualState.isAuthorized() && !actualState.getNeedsTokenRefresh() && !actualState.hasClientSecretExpired()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Launches the browser authorization from one Activity; completion and cancellation come back
     * as PendingIntents aimed at LoginActivity.
     */
    public final class LoginAction implements AuthorizationAction {
        private final Activity activity;
        private final AuthorizationService authorizationService;
        private final AppAuthConfiguration appAuthConfiguration;

        public LoginAction(@NotNull Activity activity, @NotNull AuthorizationService authorizationService,
                                 @NotNull AppAuthConfiguration appAuthConfiguration) {
            this.activity = activity;
            this.authorizationService = authorizationService;
            this.appAuthConfiguration = appAuthConfiguration;
        }

        @Override
        public void execute() throws ActivityNotFoundError {
            // Checks for a matching Custom Tabs browser before any network work; without one the
            // service is disposed and ActivityNotFoundError is thrown.
            if (BrowserSelector.select(activity, appAuthConfiguration.getBrowserMatcher()) != null) {
                // With an issuer set, the endpoints come from its discovery document, fetched
                // asynchronously; otherwise the configured authorization and token endpoints are
                // used.
                if (!TextUtils.isEmpty(connectIssuer)) {
                    AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(connectIssuer), new AuthorizationServiceConfiguration.RetrieveConfigurationCallback() {
                        @Override
                        public final void onFetchConfigurationCompleted(@Nullable AuthorizationServiceConfiguration serviceConfiguration, @Nullable AuthorizationException authorizationException) {
                            if (authorizationException != null) {
                                authorizationException.getMessage();
                                authorizationService.dispose();
                                // The error dialog appears only while the activity has focus, and
                                // failures to show it are swallowed, so a failed fetch can end
                                // without any message.
                                if (activity.hasWindowFocus()) {
                                    try {
                                        DialogFactory.Companion
                                                .createOkDialog(activity, R.string.generic_error)
                                                .show();
                                    } catch (Exception ignored) {
                                    }
                                }
                            } else if (serviceConfiguration != null) {
                                launchAuthorization(serviceConfiguration);
                            }
                        }
                    });
                } else {
                    this.launchAuthorization(createServiceConfiguration());
                }
            } else {
                try {
                    authorizationService.dispose();
                } catch (Exception ignored) {
                }

                throw new ActivityNotFoundError();
            }
        }

        @NotNull
        private final AuthorizationServiceConfiguration createServiceConfiguration() {
            return new AuthorizationServiceConfiguration(Uri.parse(authEndpoint), Uri.parse(tokenEndpoint));
        }

        /**
         * Builds the request and hands it to the browser; the completion and cancellation
         * PendingIntents use the same request code.
         */
        private final void launchAuthorization(AuthorizationServiceConfiguration serviceConfiguration) {
            // The locale parameter is replaced with the device locale
            for (String key : additionalParameters.keySet()) {
                // Only an existing "locale" key is rewritten; if none was configured, no locale is
                // sent.
                if (Intrinsics.areEqual(key, "locale")) {
                    final Map parameters = additionalParameters;
                    Locale locale = Locale.getDefault();
                    parameters.put(key, formatLocale(locale));
                }
            }

            String uriAuthority = redirectUrl;
            Uri redirectUri = Uri.parse(uriAuthority);
            // Response type "code" asks for an authorization code, which
            // AuthorizationResponseAction later exchanges for tokens.
            AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(serviceConfiguration, clientId, "code", redirectUri);

            if (prompt!=null)
            {
                builder.setPrompt(prompt);
            }
            builder.setAdditionalParameters(additionalParameters);
            builder.setScopes(connectScope);

            AuthorizationRequest authRequest = builder.build();
            Intent okIntent;
            okIntent = new Intent(activity, LoginActivity.class);
            Intent cancelIntent = new Intent(activity, LoginActivity.class);


            this.authorizationService.performAuthorizationRequest(authRequest, PendingIntent.getActivity(activity, 1204, okIntent, 0),
                    PendingIntent.getActivity(activity, 1204, cancelIntent, 0));
            try
            {
                // The service is disposed right after launching; the redirect is handled later by
                // a separate service created in handleRedirect.
                authorizationService.dispose();
            }
            catch (Exception ignored)
            {
            }
        }

        /**
         * Produces country, then language: Locale en_US gives "US-en", a locale with country NO
         * gives the fixed "NO-no", and a locale without a country gives "-en".
         */
        private final String formatLocale(Locale locale) {
            String returnLocalString = "";
            if (Intrinsics.areEqual(locale.getCountry(), "NO")) {
                returnLocalString = "NO-no";
            } else {
                returnLocalString = locale.getCountry() + "-" + locale.getLanguage();
            }
            return returnLocalString;
        }}

    /**
     * Handles the Intent returned from the browser flow; with a null callback the result only
     * updates state.
     */
    public final class AuthorizationResponseAction implements AuthorizationAction {
        private final Intent intent;
        private final SingleEmitter<Boolean> callback;
        private final AuthorizationService authorizationService;

        public AuthorizationResponseAction(@NotNull Intent intent, @Nullable SingleEmitter<Boolean> callback, @NotNull AuthorizationService authorizationService) {

            this.intent = intent;
            this.callback = callback;
            this.authorizationService = authorizationService;
        }

        @Override
        public void execute() {
            AuthorizationResponse authorizationResponse = AuthorizationResponse.fromIntent(this.intent);
            AuthorizationException authorizationException = AuthorizationException.fromIntent(this.intent);
            // An Intent carrying neither a response nor an error is ignored: state is untouched
            // and the callback is never completed.
            if (authorizationResponse != null || authorizationException != null) {
                this.handleAuthResponse(authorizationResponse, authorizationException);
            }
            try
            {
                authorizationService.dispose();
            }
            catch (Exception ignored)
            {
            }
        }

        private final void handleAuthResponse(AuthorizationResponse response, AuthorizationException exception) {
            if (response != null && exception == null) {
                // The state holding only the authorization response is saved before the exchange;
                // if the exchange then fails, handleAuthorizationResult clears it.
                authState = new AuthState(response,null);
                authenticationStateRepository.saveAuthState(authState);
                // Same client authentication choice as in requestAccessToken, made on whether the
                // secret is empty.
                if (clientSecret.length() > 0) {
                    net.openid.appauth.ClientSecretPost clientAuth = new net.openid.appauth.ClientSecretPost(clientSecret);
                    authorizationService.performTokenRequest(response.createTokenExchangeRequest(), clientAuth, new AuthorizationService.TokenResponseCallback() {
                        @Override
                        public final void onTokenRequestCompleted(@Nullable TokenResponse tokenResponse, @Nullable AuthorizationException ex) {
                            AppAuthRepository.this.handleAuthorizationResult(tokenResponse, ex, AuthorizationResponseAction.this.callback);
                        }
                    });
                } else {
                    authorizationService.performTokenRequest(response.createTokenExchangeRequest(), new AuthorizationService.TokenResponseCallback() {
                        @Override
                        public final void onTokenRequestCompleted(@Nullable TokenResponse tokenResponse, @Nullable AuthorizationException ex) {
                            AppAuthRepository.this.handleAuthorizationResult(tokenResponse, ex, AuthorizationResponseAction.this.callback);
                        }
                    });
                }
            } else {
                // The callback receives false on this path.
                AppAuthRepository.this.clearAuthState();
                if (callback != null) {
                    callback.onSuccess(false);
                }
            }

        }
    }

    /**
     * Returned by getFinishAction; executing it clears the stored and in-memory state without
     * sending any request.
     */
    public final class ClearStateAction implements AuthorizationAction {
        @Override
        public void execute() {
            AppAuthRepository.this.clearAuthState();
        }
    }

}
