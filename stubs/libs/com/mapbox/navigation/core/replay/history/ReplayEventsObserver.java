// Stand-in for the Mapbox Navigation SDK v1 interface com.mapbox.navigation.core.replay.history.ReplayEventsObserver (no registry serves that SDK).
package com.mapbox.navigation.core.replay.history;

import java.util.List;

/** Told, on the main thread, the events a MapboxReplayer has just played, in order. */
public interface ReplayEventsObserver {

    void replayEvents(List<ReplayEventBase> events);
}
