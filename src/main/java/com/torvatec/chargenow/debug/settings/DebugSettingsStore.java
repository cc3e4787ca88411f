/*
 * Implements DebugSettings by passing each toggle and charge-level bound through to
 * ChargingSettings. It also mirrors the route-simulation value in a BehaviorRelay so the value can
 * be observed. The relay is seeded from the stored location-sharing value at construction and
 * updated only by setRouteSimulationEnabled, which writes storage first. Writes that other code
 * makes to ChargingSettings are not pushed to observers.
 */
package com.torvatec.chargenow.debug.settings;

import com.torvatec.chargenow.preferences.ChargingSettings;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public final class DebugSettingsStore implements DebugSettings {
    private final ChargingSettings debugSettingsRepository;
    /**
     * Holds the latest route-simulation value; BehaviorRelay replays it to each new subscriber.
     */
    private final BehaviorRelay<Boolean> routeSimulationEnabledRelay;
    @NotNull
    private final Flowable<Boolean> routeSimulationEnabledFlowable;

    @Override
    public boolean isSimulationEnabled() {
        // The simulation toggle that BrandFeatureFlags checks is backed by the auto-charge
        // setting, which is separate from route simulation.
        return this.debugSettingsRepository.isAutoChargeEnabled();
    }

    @Override
    public void setSimulationEnabled(boolean value) {
        this.debugSettingsRepository.setAutoChargeEnabled(value);
    }

    @Override
    public boolean isNotificationEnabled() {
        return this.debugSettingsRepository.isNotificationEnabled();
    }

    @Override
    public float getMinChargeLevel() {
        return this.debugSettingsRepository.getMinChargeLevel();
    }

    @Override
    public float getMaxChargeLevel() {
        return this.debugSettingsRepository.getMaxChargeLevel();
    }

    @Override
    @NotNull
    public Flowable<Boolean> getRouteSimulationEnabledFlowable() {
        return this.routeSimulationEnabledFlowable;
    }

    @Override
    public boolean isDarkModeEnabled() {
        return this.debugSettingsRepository.isDarkModeEnabled();
    }

    @Override
    public void setDarkModeEnabled(boolean value) {
        this.debugSettingsRepository.setDarkModeEnabled(value);
    }

    @Override
    public void setMinChargeLevel(float value) {
        this.debugSettingsRepository.setMinChargeLevel(value);
    }

    @Override
    public void setRouteSimulationEnabled(boolean value) {
        // Storage is written before the relay emits, so a subscriber that reads storage when the
        // new value arrives finds it already saved.
        this.debugSettingsRepository.setLocationSharingEnabled(value);
        this.routeSimulationEnabledRelay.accept(value);
    }

    @Override
    public void setNotificationEnabled(boolean value) {
        this.debugSettingsRepository.setNotificationEnabled(value);
    }

    @Override
    public void setMaxChargeLevel(float value) {
        this.debugSettingsRepository.setMaxChargeLevel(value);
    }

    @Override
    public boolean isRouteSimulationEnabled() {
        Boolean value = this.routeSimulationEnabledRelay.getValue();
        // The relay's value is preferred; storage is read only when the relay holds no value.
        return value != null ? value.booleanValue() : this.debugSettingsRepository.isLocationSharingEnabled();
    }

    public DebugSettingsStore(@NotNull ChargingSettings debugSettingsRepository) {
        this.debugSettingsRepository = debugSettingsRepository;
        this.routeSimulationEnabledRelay = BehaviorRelay.createDefault(debugSettingsRepository.isLocationSharingEnabled());
        // With ERROR backpressure, a subscriber that falls behind receives a
        // MissingBackpressureException instead of buffered values.
        this.routeSimulationEnabledFlowable = this.routeSimulationEnabledRelay.toFlowable(BackpressureStrategy.ERROR);
    }
}
