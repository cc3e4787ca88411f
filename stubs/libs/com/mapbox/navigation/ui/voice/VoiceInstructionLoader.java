// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.ui.voice.VoiceInstructionLoader (no registry serves that SDK).
package com.mapbox.navigation.ui.voice;

import android.content.Context;

import okhttp3.Cache;

/**
 * Where spoken instructions would be fetched from (Mapbox's voice API with this token, cached in
 * this cache). There is no voice API nor audio here: it only keeps what it is given.
 */
public class VoiceInstructionLoader {

    private final Context context;
    private final String accessToken;
    private final Cache cache;

    public VoiceInstructionLoader(Context context, String accessToken, Cache cache) {
        this.context = context;
        this.accessToken = accessToken;
        this.cache = cache;
    }

    /** Stand-in. */
    public Context getContext() {
        return context;
    }

    /** Stand-in. */
    public String getAccessToken() {
        return accessToken;
    }

    /** Stand-in. */
    public Cache getCache() {
        return cache;
    }
}
