// Stand-in for the Mapbox Navigation SDK v1 interface com.mapbox.navigation.core.replay.history.ReplayEventBase (no registry serves that SDK).
package com.mapbox.navigation.core.replay.history;

/** An event a MapboxReplayer plays, at its timestamp in seconds from the replay's time origin. */
public interface ReplayEventBase {

    double getEventTimestamp();
}
