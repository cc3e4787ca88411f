/*
 * Tracks charging sessions in SharedPreferences in two forms: a JSON list of ChargingSession
 * objects under one key, and a plain string entry per evse id holding its session id.
 * putActiveSession and removeSession update both forms. hasActiveSession and the 14-day expiry
 * work on the list, while getSessionId and containsSession read only the per-evse entries. Every
 * list change loads the whole list, edits it and writes it back, and expired sessions are pruned
 * whenever the store is constructed.
 */
package com.torvatec.chargenow.session;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Period;
import org.threeten.bp.ZoneId;

/**
 * Implementation which stores the charging session information in a shared preferences storage.
 * Only the sessions of the last 14 days are kept.
 */
public final class ChargingSessionStore implements ChargingSessionRepository {

    private static final String CHARGING_SESSION_KEY = "CHARGING_SESSION_KEY";

    private final SharedPreferences preferences;

    private final Gson gson;


    public ChargingSessionStore(@NotNull SharedPreferences sharedPreferences) {
        preferences = sharedPreferences;
        // Gson is created here rather than passed in, so the session JSON uses default Gson
        // settings.
        gson = new Gson();

        // drop sessions older than 14 days
        removeExpiredSessions();
    }

    /**
     * Remove all stored charging sessions.
     */
    private void clearSessions() {
        // Removes only the list, and the per-evse session id entries remain.
        preferences.edit().remove(CHARGING_SESSION_KEY).apply();
    }

    /**
     * Loads all saved sessions from the store.
     *
     * @return list with all charging sessions
     */
    @NotNull
    private List<ChargingSession> loadSessions() {
        List<ChargingSession> sessions;
        String sessionJson = preferences.getString(CHARGING_SESSION_KEY, null);

        if (sessionJson != null) {
            Type type = new SessionListType().getType();
            try {
                // requireNonNull turns a null parse result into an exception, so the list key is
                // cleared and an empty list returned, exactly as for malformed JSON.
                sessions = Objects.requireNonNull(gson.fromJson(sessionJson, type));
            } catch (Exception ex) {
                String err = "fromJson error: " + ex.getMessage();
                clearSessions();
                return CollectionsKt.emptyList();
            }
        } else {
            return CollectionsKt.emptyList();
        }
        return sessions;
    }

    /**
     * Save a list with all charging session.
     *
     * @param sessions sessions to store
     */
    private void saveSessions(@NotNull List<ChargingSession> sessions) {
        // store json string in shared prefs
        String json = gson.toJson(sessions);
        preferences.edit().putString(CHARGING_SESSION_KEY, json).apply();
    }

    @NotNull
    @Override
    public String getSessionId(@NotNull String evseId) {
        String sessionId = preferences.getString(evseId, null);
        return sessionId != null ? sessionId : "";
    }

    @Override
    public void putActiveSession(@NotNull String evseId, @NotNull String sessionId, long timestamp) {
        List<ChargingSession> sessions = loadSessions();
        // Only the first session with a matching evse id is updated, and it is updated in place.
        // Because that object sits inside the loaded list, saving the list persists the change.
        ChargingSession session = sessions.stream().filter(s -> Objects.equals(s.getEvseId(), evseId)).findFirst().orElse(null);
        if (session != null) {
            session.setSessionId(sessionId);
            session.setTimestamp(timestamp);
            saveSessions(sessions);
        } else {
            // plus returns a new list with the session appended and leaves the loaded list
            // untouched.
            saveSessions(CollectionsKt.plus(sessions, new ChargingSession(evseId, sessionId, timestamp)));
        }

        // additionally write evseId as key and session id as value
        preferences.edit().putString(evseId, sessionId).apply();
    }

    @Override
    public boolean hasActiveSession() {
        return !loadSessions().isEmpty();
    }

    @Override
    public void removeSession(@NotNull String evseId) {
        List<ChargingSession> sessions = loadSessions();
        ChargingSession session = sessions.stream().filter(s -> Objects.equals(s.getEvseId(), evseId)).findFirst().orElse(null);
        if (session != null) {
            // minus drops the first element equal to the found session, comparing evseId,
            // sessionId and timestamp through equals.
            saveSessions(CollectionsKt.minus(sessions, session));
        }

        // The per-evse entry is removed even when the list held no matching session.
        preferences.edit().remove(evseId).apply();
    }

    @Override
    public boolean containsSession(@NotNull String evseId) {
        // Looks only at the per-evse entry, so a session pruned from the list by expiry still
        // counts here until removeSession runs.
        return preferences.contains(evseId);
    }

    /**
     * Keeps only the sessions whose timestamp lies within the last 14 days.
     */
    public void removeExpiredSessions() {
        List<ChargingSession> sessions = loadSessions();

        // The cutoff is now minus 14 days in the system time zone, as epoch milliseconds, so
        // timestamps must use that unit, as Date.getTime() does. A session stored 13 days ago
        // stays, and one stored 14 days and a minute ago is dropped. One exactly at the cutoff is
        // also dropped, because the test is strictly greater.
        long timestampOldestPossibleSession = LocalDateTime.now()
                .minus(Period.ofDays(14))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<ChargingSession> filteredSessions = new ArrayList<>();
        for (ChargingSession session : sessions) {
            if (session.getTimestamp() > timestampOldestPossibleSession) {
                filteredSessions.add(session);
            }
        }

        // The list is written back even when nothing was dropped, so an empty store ends up
        // holding a serialized empty list. The per-evse entries of dropped sessions are not
        // touched.
        saveSessions(filteredSessions);
    }

    /**
     * POJO which represents a charging session.
     * One session holds the corresponding evseId, the session id and the timestamp of the session.
     */
    public static final class ChargingSession {

        @NotNull
        private final String evseId;
        /**
         * sessionId and timestamp are mutable so putActiveSession can update a stored session in
         * place. evseId is the lookup key and stays fixed.
         */
        @NotNull
        private String sessionId;
        private long timestamp;

        public ChargingSession(@NotNull String evseId, @NotNull String sessionId, long timestamp) {
            this.evseId = evseId;
            this.sessionId = sessionId;
            this.timestamp = timestamp;
        }

        @NotNull
        public String getEvseId() {
            return evseId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setSessionId(@NotNull String newId) {
            this.sessionId = newId;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Equality covers all three fields, which removeSession relies on through minus. hashCode
         * combines the same fields.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ChargingSession)) {
                return false;
            }
            ChargingSession otherSession = (ChargingSession) other;
            return Objects.equals(this.evseId, otherSession.evseId)
                    && Objects.equals(this.sessionId, otherSession.sessionId)
                    && this.timestamp == otherSession.timestamp;
        }

        @Override
        public int hashCode() {
            int result = evseId != null ? evseId.hashCode() : 0;
            result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
            result = 31 * result + Long.hashCode(timestamp);
            return result;
        }

        @NotNull
        @Override
        public String toString() {
            return "ChargingSession(evseId=" + evseId + ", sessionId=" + sessionId
                    + ", timestamp=" + timestamp + ")";
        }
    }
}
