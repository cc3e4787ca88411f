// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.core.replay.MapboxReplayer (no registry serves that SDK).
package com.mapbox.navigation.core.replay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.mapbox.navigation.core.replay.history.ReplayEventBase;
import com.mapbox.navigation.core.replay.history.ReplayEventsObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays events on the main looper at their timestamps, scaled by the playback speed (2.0 plays
 * twice as fast), and hands each batch of due events to the registered observers (a
 * ReplayLocationEngine turns location events into location updates). Events pushed while playing
 * are played when their time comes. Call from the main thread.
 */
public class MapboxReplayer {

    private final List<ReplayEventBase> events = new ArrayList<>();
    private final List<ReplayEventsObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            playDueEvents();
        }
    };

    private double playbackSpeed = 1.0;
    private boolean playing;
    private int nextIndex;
    /** Replay time (event seconds) at anchorUptimeMillis, while playing. */
    private double anchorEventSeconds;
    private long anchorUptimeMillis;
    /** Replay time reached when playback was last stopped. */
    private double pausedEventSeconds = Double.NaN;

    public MapboxReplayer() {
    }

    /** Appends the events; they are played after the ones already held. */
    public MapboxReplayer pushEvents(List<? extends ReplayEventBase> events) {
        this.events.addAll(events);
        if (playing) {
            schedule();
        }
        return this;
    }

    /** Drops every event and starts again from the first event pushed next. */
    public void clearEvents() {
        events.clear();
        nextIndex = 0;
        pausedEventSeconds = Double.NaN;
        handler.removeCallbacks(tick);
        if (playing) {
            anchorEventSeconds = Double.NaN;
        }
    }

    /** Playback speed factor; must be above 0. Takes effect at once when playing. */
    public void playbackSpeed(double playbackSpeed) {
        if (!(playbackSpeed > 0.0)) {
            throw new IllegalArgumentException("playbackSpeed must be above 0: " + playbackSpeed);
        }
        if (playing && !Double.isNaN(anchorEventSeconds)) {
            anchorEventSeconds = currentEventSeconds();
            anchorUptimeMillis = SystemClock.uptimeMillis();
        }
        this.playbackSpeed = playbackSpeed;
        if (playing) {
            schedule();
        }
    }

    /** Starts, or resumes, playing from the next event not yet played. */
    public void play() {
        if (playing) {
            return;
        }
        playing = true;
        anchorEventSeconds = pausedEventSeconds;
        anchorUptimeMillis = SystemClock.uptimeMillis();
        schedule();
    }

    /** Pauses; play() resumes where it stopped. */
    public void stop() {
        if (!playing) {
            return;
        }
        pausedEventSeconds = Double.isNaN(anchorEventSeconds) ? Double.NaN : currentEventSeconds();
        playing = false;
        handler.removeCallbacks(tick);
    }

    /** Stops and drops every event. */
    public void finish() {
        stop();
        clearEvents();
    }

    public void registerObserver(ReplayEventsObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(ReplayEventsObserver observer) {
        observers.remove(observer);
    }

    /** Seconds from the first to the last event held. */
    public double durationSeconds() {
        if (events.isEmpty()) {
            return 0.0;
        }
        return events.get(events.size() - 1).getEventTimestamp() - events.get(0).getEventTimestamp();
    }

    /** Stand-in: whether play() is in force. */
    public boolean isPlaying() {
        return playing;
    }

    /** Stand-in: the speed factor in force. */
    public double getPlaybackSpeed() {
        return playbackSpeed;
    }

    /** Stand-in: the events held, played or not. */
    public List<ReplayEventBase> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    private double currentEventSeconds() {
        long elapsed = SystemClock.uptimeMillis() - anchorUptimeMillis;
        return anchorEventSeconds + elapsed * playbackSpeed / 1000.0;
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        if (!playing || nextIndex >= events.size()) {
            return;
        }
        double nextSeconds = events.get(nextIndex).getEventTimestamp();
        if (Double.isNaN(anchorEventSeconds)) {
            // Nothing played since play() or clearEvents(): the next event plays at once.
            anchorEventSeconds = nextSeconds;
            anchorUptimeMillis = SystemClock.uptimeMillis();
        }
        double delaySeconds = Math.max(0.0, nextSeconds - currentEventSeconds()) / playbackSpeed;
        handler.postDelayed(tick, (long) Math.ceil(delaySeconds * 1000.0));
    }

    private void playDueEvents() {
        if (!playing) {
            return;
        }
        double now = currentEventSeconds();
        List<ReplayEventBase> due = new ArrayList<>();
        while (nextIndex < events.size() && events.get(nextIndex).getEventTimestamp() <= now + 1e-9) {
            due.add(events.get(nextIndex));
            nextIndex++;
        }
        if (!due.isEmpty()) {
            List<ReplayEventBase> batch = Collections.unmodifiableList(due);
            for (ReplayEventsObserver observer : observers) {
                observer.replayEvents(batch);
            }
        }
        schedule();
    }
}
