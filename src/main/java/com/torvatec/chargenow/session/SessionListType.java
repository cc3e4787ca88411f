package com.torvatec.chargenow.session;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * TypeToken which is used by GSON to deserialize the list of charging sessions.
 */
public final class SessionListType extends TypeToken<List<? extends ChargingSessionStore.ChargingSession>> {
    /**
     * Kept package-private; only loadSessions needs this generic list type for Gson.
     */
    SessionListType() {
    }
}
