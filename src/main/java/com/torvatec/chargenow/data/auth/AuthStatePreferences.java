/*
 * Persists an AppAuth AuthState as a JSON string under one SharedPreferences key, implementing
 * AppAuthStateStore: saveAuthState overwrites it, resetAuthState removes it, and getAuthState
 * reads and deserializes it.
 */
package com.torvatec.chargenow.data.auth;

import android.content.SharedPreferences;

import kotlin.text.StringsKt;

import net.openid.appauth.AuthState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

public final class AuthStatePreferences implements AppAuthStateStore {
    private static final String AUTHORIZATION_STATE_KEY = "AUTHENTICATION_STATE";

    private final SharedPreferences sharedPreferences;

    public AuthStatePreferences(@NotNull SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public boolean saveAuthState(@NotNull AuthState authState) {
        // serialize authState as Json
        String authStateJson = authState.jsonSerializeString();
        // put authState Json into shared preferences
        sharedPreferences.edit().putString(AUTHORIZATION_STATE_KEY, authState.jsonSerializeString())
            .apply();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so true is returned without knowing whether the disk write succeeded.
        return true;
    }

    @Override
    public boolean resetAuthState() {
        // clears the stored auth state
        sharedPreferences.edit().remove(AUTHORIZATION_STATE_KEY).apply();
        return true;
    }

    @Override
    @Nullable
    public AuthState getAuthState() {
        // read authState Json from shared preferences
        String oldAuthStateJson = sharedPreferences.getString(AUTHORIZATION_STATE_KEY, null);

        // A missing key and a value of only whitespace both mean no stored state.
        if (oldAuthStateJson == null || StringsKt.isBlank(oldAuthStateJson)) {
            return null;
        }
        try {
            // deserialize authState as AuthState object
            return AuthState.jsonDeserialize(oldAuthStateJson);
        } catch (JSONException e) {
            // Unparseable JSON is reported as no state but left in place, so every later read
            // fails the same way until the state is saved again or reset.
            e.printStackTrace();
            return null;
        }
    }
}
