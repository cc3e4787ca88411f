/*
 * Persists one AuthorizationState as Gson JSON under a single SharedPreferences key, so each save
 * replaces the previous one.
 */
package com.torvatec.chargenow.data.auth;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SharedPrefsAuthorizationStateRepository implements
    AuthorizationStateRepository {

  private static final String PREF_KEY_AUTHORIZATION_STATE = "AUTHORIZATION_STATE";

  private final SharedPreferences preferences;

  private final Gson gson;

  public SharedPrefsAuthorizationStateRepository(@NotNull SharedPreferences sharedPreferences,
      @NotNull Gson gson) {
    super();

    preferences = sharedPreferences;
    this.gson = gson;
  }

  @Override
  public boolean save(@NotNull AuthorizationState authorizationState) {
    SharedPreferences.Editor editor = this.preferences.edit();
    // apply updates the in-memory preferences at once and writes to disk in the background, so
    // true is returned without any disk result.
    editor.putString(PREF_KEY_AUTHORIZATION_STATE, this.gson.toJson(authorizationState)).apply();
    return true;
  }

  @Override
  @Nullable
  public AuthorizationState load() {
    // A missing or empty value yields null; malformed JSON has its stack trace printed and also
    // yields null, so callers see it as no stored state.
    String json = this.preferences.getString(PREF_KEY_AUTHORIZATION_STATE, null);
    if (!TextUtils.isEmpty(json)) {
      try {
        return this.gson.fromJson(json, AuthorizationState.class);
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
      }
    }

    return null;
  }

  @Override
  public boolean clear() {
    SharedPreferences.Editor editor = this.preferences.edit();
    // Removing the key makes the next load return null.
    editor.remove(PREF_KEY_AUTHORIZATION_STATE).apply();
    return true;
  }
}
