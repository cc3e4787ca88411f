// Stand-in for the Mapbox Navigation SDK v1 interface com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver (no registry serves that SDK).
package com.mapbox.navigation.core.trip.session;

import com.mapbox.api.directions.v5.models.VoiceInstructions;

/** Told each voice instruction of the route once, when the trip reaches the point it is for. */
public interface VoiceInstructionsObserver {

    void onNewVoiceInstructions(VoiceInstructions voiceInstructions);
}
