// Stand-in for the Mapbox Navigation SDK v1 class com.mapbox.navigation.ui.voice.SpeechPlayerProvider (no registry serves that SDK).
package com.mapbox.navigation.ui.voice;

import android.content.Context;

/** The settings a NavigationSpeechPlayer speaks with: language, and whether Mapbox voice serves it. */
public class SpeechPlayerProvider {

    private final Context context;
    private final String language;
    private final boolean voiceLanguageSupported;
    private final VoiceInstructionLoader voiceInstructionLoader;

    public SpeechPlayerProvider(Context context, String language, boolean voiceLanguageSupported,
            VoiceInstructionLoader voiceInstructionLoader) {
        this.context = context;
        this.language = language;
        this.voiceLanguageSupported = voiceLanguageSupported;
        this.voiceInstructionLoader = voiceInstructionLoader;
    }

    /** Stand-in. */
    public Context getContext() {
        return context;
    }

    /** Stand-in. */
    public String getLanguage() {
        return language;
    }

    /** Stand-in. */
    public boolean isVoiceLanguageSupported() {
        return voiceLanguageSupported;
    }

    /** Stand-in. */
    public VoiceInstructionLoader getVoiceInstructionLoader() {
        return voiceInstructionLoader;
    }
}
