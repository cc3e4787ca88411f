package com.torvatec.chargenow.preferences;

/**
 * Wrapper for the settings which are stored in the apps shared prefs.
 */
public interface ChargingSettings {

    /**
     * @return <code>true</code> if auto charging mode has been enabled, otherwise <code>false</code>
     */
    boolean isAutoChargeEnabled();

    /**
     * Enable or disable the auto charging mode.
     * @param autoChargeEnabled <code>true</code> if auto charging mode shall be enabled, otherwise <code>false</code>
     */
    void setAutoChargeEnabled(boolean autoChargeEnabled);

    /**
     * @return <code>true</code> if notifications have been enabled, otherwise <code>false</code>
     */
    boolean isNotificationEnabled();

    /**
     * @return the minimum selected charge level for auto charging mode
     */
    float getMinChargeLevel();

    /**
     * @return the maximum selected charge level for auto charging mode
     */
    float getMaxChargeLevel();

    /**
     * @return <code>true</code> if location information shall be shared, otherwise <code>false</code>
     */
    boolean isLocationSharingEnabled();

    /**
     * @return <code>true</code> if the dark mode is enabled, otherwise <code>false</code>
     */
    boolean isDarkModeEnabled();

    /**
     * Enable or disable notifications.
     * @param notificationEnabled <code>true</code> if notifications shall be enabled, otherwise <code>false</code>
     */
    void setNotificationEnabled(boolean notificationEnabled);

    /**
     * Set the minimal charging level
     * @param minChargeLevel minimal level
     */
    void setMinChargeLevel(float minChargeLevel);

    /**
     * Enable sharing of location information
     * @param locationSharingEnabled <code>true</code> if location information shall be shared, otherwise <code>false</code>
     */
    void setLocationSharingEnabled(boolean locationSharingEnabled);

    /**
     * Enable the app dark mode.
     * @param darkModeEnabled <code>true</code> if dark mode is enabled, otherwise <code>false</code>
     */
    void setDarkModeEnabled(boolean darkModeEnabled);

    /**
     * Set maximum charging level
     * @param maxChargeLevel maximal level
     */
    void setMaxChargeLevel(float maxChargeLevel);
}
