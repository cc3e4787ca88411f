package com.torvatec.chargenow.core.common.storage;

import android.content.Context;

/**
 * Storage kept in the app's private files, for the context it is given.
 */
public final class PreferencesStorage implements Storage {
    private final Context context;

    public PreferencesStorage(Context context) {
        this.context = context;
    }
}
