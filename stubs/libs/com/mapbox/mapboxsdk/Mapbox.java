// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.Mapbox (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk;

import android.content.Context;

/** The SDK's single instance: it keeps the application context and the access token. */
public final class Mapbox {

    private static Mapbox instance;

    private final Context appContext;
    private String accessToken;

    private Mapbox(Context appContext, String accessToken) {
        this.appContext = appContext;
        this.accessToken = accessToken;
    }

    /** Made on the first call; a later call keeps the instance and takes the new token. */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new Mapbox(app != null ? app : context, accessToken);
        } else {
            instance.accessToken = accessToken;
        }
        return instance;
    }

    /** The token given to getInstance, or null before getInstance. */
    public static synchronized String getAccessToken() {
        return instance == null ? null : instance.accessToken;
    }
}
