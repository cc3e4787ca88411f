package com.torvatec.chargenow.session;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * The data repository for the charging session information. Used to store all known sessions.
 */
public interface ChargingSessionRepository {
    /**
     * Retrieve the charging session id for the given evse id.
     *
     * @param evseId identifier of the charging point for which the session is stored
     * @return session id, which is an empty String if not found
     */
    @NotNull
    String getSessionId(@NotNull String evseId);

    /**
     * Put the give session into the preference store. Will overwrite/update the session, if there
     * is already a session stored for the given evse id.
     *
     * @param evseId    identifier of the charging point for which the session is stored
     * @param sessionId identifier of the charging session
     * @param timestamp time the session was stored
     */
    void putActiveSession(@NotNull String evseId, @NotNull String sessionId, long timestamp);

    /**
     * Check if the store holds a session.
     *
     * @return <code>true</code> if any charging session is stored, otherwise <code>false</code>
     */
    boolean hasActiveSession();

    /**
     * Remove any session corresponding to the given evse id.
     *
     * @param evseId identifier of the charging point for which the session is stored
     */
    void removeSession(@NotNull String evseId);

    /**
     * Does the given evse id match to a stored charging session?
     *
     * @param evseId identifier of the charging point for which the session is stored
     * @return <code>true</code> if a charging session is stored for the given evse id, otherwise <code>false</code>
     */
    boolean containsSession(@NotNull String evseId);

    /**
     * Fills in the default timestamp for callers that leave it out.
     */
    static final class ChargingSessionRepositoryDefaults {
        // uses the current time as timestamp when bit 4 of the mask is set
        public static void putActiveSession(ChargingSessionRepository repository, String evseId, String sessionId, long timestamp, int mask, Object handler) {
            // A non-null handler marks a super call with default arguments. That is rejected, and
            // no session is stored.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: putActiveSession");
            } else {
                // When mask & 4 is non-zero, the passed timestamp is ignored and the current epoch
                // millis are used. For example, mask 4 with timestamp 0 stores the current time.
                timestamp = (mask & 4) != 0 ? (new Date()).getTime() : timestamp;
                repository.putActiveSession(evseId, sessionId, timestamp);
            }
        }
    }
}
