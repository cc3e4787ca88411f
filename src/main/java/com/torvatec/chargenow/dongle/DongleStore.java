package com.torvatec.chargenow.dongle;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stores the dongle credentials in a shared preferences storage.
 */
public final class DongleStore implements DongleRepository {

    /**
     * Both credential keys live in the shared preferences file passed in, next to any other keys
     * stored there.
     */
    private static final String TOKEN = "DONGLE_TOKEN";

    private static final String SERIAL = "DONGLE_SERIAL";

    private final SharedPreferences preferences;

    public DongleStore(@NotNull SharedPreferences sharedPreferences) {
        preferences = sharedPreferences;
    }


    @Override
    public void clearDongleCredentials() {
        // Both removals go through one editor, so a single apply() commits them together.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(TOKEN);
        editor.remove(SERIAL);
        editor.apply();
    }

    /**
     * @param token token retrieved from a dongle
     */
    @Override
    public void setDongleToken(@Nullable String token) {
        SharedPreferences.Editor editor = preferences.edit();
        // In SharedPreferences, a null value works like remove, so null makes getDongleToken
        // return null again.
        editor.putString(TOKEN, token);
        editor.apply();
    }

    /**
     * @return the dongle token, null if not set yet
     */
    @Nullable
    @Override
    public String getDongleToken() {
        return preferences.getString(TOKEN, null);
    }

    /**
     * @return dongle serial, null if not set yet
     */
    @Nullable
    @Override
    public String getDongleSerial() {
        return preferences.getString(SERIAL, null);
    }

    @Override
    public void setDongleSerial(@Nullable String serial) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SERIAL, serial);
        editor.apply();
    }
}
