/*
 * Reads the authentication configuration from Android string resources and turns it into the
 * values the factories in this package hand to Dagger: endpoint strings, a filtered scope list, a
 * parsed parameter map and an IAuthorizationApi built with Retrofit. Most getters return a single
 * resource, while getScopes and getAdditionalParams parse comma-separated strings and drop entries
 * they cannot use. The module keeps no state, so its methods can be called in any order.
 */
package com.torvatec.chargenow.data.auth;

import android.content.res.Resources;

import com.torvatec.chargenow.R;
import com.torvatec.chargenow.business.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Dagger Module providing Auth related classes
 */
public final class AuthModule {

    @NotNull
    public final String getClientCredentialsUri(@NotNull Resources resources) {
        String clientCredentialsUri = resources.getString(R.string.CLIENT_CREDENTIALS_AUTHORIZATION_RESOURCE_URI);
        return clientCredentialsUri;
    }

    @NotNull
    public final List<String> getScopes(@NotNull Resources resources, @NotNull String openIdConnectClientId) {
        // The resource is split on commas only, with no trimming, so an entry must match a case
        // exactly; "openid, profile" yields "openid" and drops " profile".
        String scopesString = resources.getString(R.string.OPENIDCONNECT_SCOPE);
        List<String> scopes = new ArrayList<>();

        // Example: "openid,offline_access,openIdConnectClientId" with client id "app1" gives
        // [openid, offline_access, app1]; order is kept, duplicates are not removed, and an empty
        // resource yields an empty list.
        for (String scope : StringsKt.split(scopesString, new String[]{","}, false, 0)) {
            switch (scope) {
                case "address":
                case "openid":
                case "profile":
                case "email":
                case "phone":
                case "offline_access":
                    scopes.add(scope);
                    continue;
                // This literal is a placeholder that is replaced by the client id argument rather
                // than added as a scope name.
                case "openIdConnectClientId":
                    scopes.add(openIdConnectClientId);
                    continue;
                default:
                    break;
            }

            // Unknown scopes are skipped
            String message = "Invalid open id connect scope: " + scope;
        }

        return scopes;
    }

    @NotNull
    public final String getBaseUrl() {
        // Unlike the other getters it takes no Resources and reads the value through the static
        // ResourceHelper.
        return ResourceHelper.getString(R.string.AUTH_BASE_URL);
    }

    @NotNull
    public final String getAuthorizationEndpoint(@NotNull Resources resources) {
        String authorizationEndpoint = resources.getString(R.string.OPENIDCONNECT_AUTHORIZATION_ENDPOINT);
        return authorizationEndpoint;
    }

    @NotNull
    public final String getIssuer(@NotNull Resources resources) {
        String issuer = resources.getString(R.string.OPENIDCONNECT_ISSUER);
        return issuer;
    }

    @NotNull
    public final String getTokenEndpoint(@NotNull Resources resources) {
        String tokenEndpoint = resources.getString(R.string.OPENIDCONNECT_TOKEN_ENDPOINT);
        return tokenEndpoint;
    }

    @NotNull
    public final String getRedirectUrl(@NotNull Resources resources) {
        String redirectUrl = resources.getString(R.string.OPENIDCONNECT_REDIRECTURL);
        return redirectUrl;
    }

    @NotNull
    public final String getUserIdClaim(@NotNull Resources resources) {
        String userIdClaim = resources.getString(R.string.OPENIDCONNECT_USER_ID_CLAIM);
        return userIdClaim;
    }

    @NotNull
    public final Map<String, String> getAdditionalParams(@NotNull Resources resources) {
        String paramsString = resources.getString(R.string.OPENIDCONNECT_ADDITIONAL_PARAMETERS);
        Map<String, String> map = new HashMap<>();

        // Each comma entry must split on ':' into exactly two parts; "prompt:login,acr" gives
        // {prompt=login}, and a value holding a colon, such as a URL, has three parts and is
        // dropped. A repeated key keeps its last value, and the HashMap's iteration order is not
        // defined.
        for (String it : StringsKt.split(paramsString, new String[]{","}, false, 0)) {
            List<String> parts = StringsKt.split(it, new String[]{":"}, false, 0);
            if (parts.size() == 2) {
                map.put(parts.get(0), parts.get(1));
                continue;
            }

            // Malformed entries are skipped
            String message = "Invalid open id connect additional param: " + it;
        }

        return map;
    }

    @NotNull
    public final IAuthorizationApi buildAuthorizationApi(@NotNull String baseUrl, @NotNull OkHttpClient httpClient, @NotNull RxJava3CallAdapterFactory callAdapterFactory, @NotNull GsonConverterFactory converterFactory) {
        // Retrofit.Builder.baseUrl rejects a URL whose path does not end in '/', so AUTH_BASE_URL
        // must end with one; each call builds a new Retrofit instance and interface proxy.
        IAuthorizationApi api = new Retrofit.Builder().baseUrl(baseUrl).client(httpClient).addCallAdapterFactory(callAdapterFactory).addConverterFactory(converterFactory).build().create(IAuthorizationApi.class);
        return api;
    }
}
