/*
 * Declares the debug toggles and charge-level bounds that the app reads and writes, plus a stream
 * of the route-simulation flag for code that reacts to changes.
 */
package com.torvatec.chargenow.debug.settings;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface DebugSettings {
    public abstract boolean isSimulationEnabled();

    public abstract void setSimulationEnabled(boolean value);

    public abstract boolean isNotificationEnabled();

    public abstract float getMinChargeLevel();

    public abstract float getMaxChargeLevel();

    /**
     * Simulation and route simulation are separate settings, and only route simulation can be
     * observed.
     */
    @NotNull
    public abstract Flowable<Boolean> getRouteSimulationEnabledFlowable();

    public abstract boolean isDarkModeEnabled();

    public abstract void setDarkModeEnabled(boolean value);

    public abstract void setMinChargeLevel(float value);

    public abstract void setRouteSimulationEnabled(boolean value);

    public abstract void setNotificationEnabled(boolean value);

    public abstract void setMaxChargeLevel(float value);

    public abstract boolean isRouteSimulationEnabled();
}
