package com.torvatec.chargenow.featureflags;

/**
 * Stored flags; some reads also depend on remote feature flags.
 */
public interface FeatureToggles {

    void setAnalyticsOptIn(boolean isEnabled);

    boolean isNewChargingUiEnabled();

    boolean isStoredFlagSet();

    void setPrimaryFlag(boolean isSet);

    void setSecondaryFlag(boolean isSet);

    boolean isPrimaryEnabled();

    boolean isSecondaryEnabled();

    void setPromptShown(boolean isShown);

    boolean isPromptShown();

    void setReminderEnabled(boolean isEnabled);

    boolean shouldShowPrompt();

    void setTutorialSeen(boolean isSeen);

    void incrementPromptCount();

    void clearStoredFlags();

    boolean isRestrictedByFlag();

}
