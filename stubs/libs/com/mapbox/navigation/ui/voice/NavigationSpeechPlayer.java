// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.ui.voice.NavigationSpeechPlayer (no registry serves that SDK).
package com.mapbox.navigation.ui.voice;

import com.mapbox.api.directions.v5.models.VoiceInstructions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays nothing (there is no audio here) but records what it was asked to say: every instruction
 * given to play, and apart from those the ones it would have spoken (not muted, not destroyed).
 */
public class NavigationSpeechPlayer {

    private final SpeechPlayerProvider speechPlayerProvider;
    private final List<VoiceInstructions> requested = new ArrayList<>();
    private final List<VoiceInstructions> spoken = new ArrayList<>();
    private boolean muted;
    private boolean destroyed;

    public NavigationSpeechPlayer(SpeechPlayerProvider speechPlayerProvider) {
        this.speechPlayerProvider = speechPlayerProvider;
    }

    public synchronized void play(VoiceInstructions voiceInstructions) {
        requested.add(voiceInstructions);
        if (!muted && !destroyed && voiceInstructions != null) {
            spoken.add(voiceInstructions);
        }
    }

    public synchronized boolean isMuted() {
        return muted;
    }

    public synchronized void setMuted(boolean isMuted) {
        this.muted = isMuted;
    }

    /** After this, play() records the request but speaks nothing. */
    public synchronized void onDestroy() {
        destroyed = true;
    }

    /** Stand-in: every instruction given to play, in order. */
    public synchronized List<VoiceInstructions> getRequestedInstructions() {
        return Collections.unmodifiableList(new ArrayList<>(requested));
    }

    /** Stand-in: the instructions that would have been spoken, in order. */
    public synchronized List<VoiceInstructions> getSpokenInstructions() {
        return Collections.unmodifiableList(new ArrayList<>(spoken));
    }

    /** Stand-in. */
    public SpeechPlayerProvider getSpeechPlayerProvider() {
        return speechPlayerProvider;
    }

    /** Stand-in: whether onDestroy has run. */
    public synchronized boolean isDestroyed() {
        return destroyed;
    }
}
