/*
 * Holds two one-element attribute arrays, one with startCharging and one with stopCharging, built
 * once in a static initializer; each getter returns its same shared array on every call.
 */
package com.torvatec.chargenow.presentation.customviews.buttons;

import com.torvatec.chargenow.R;

public final class ChargingButtonStates {
    private static final int[] startChargingAttrs;
    private static final int[] stopChargingAttrs;

    public static final int[] getStartChargingAttrs() {
        return startChargingAttrs;
    }

    public static final int[] getStopChargingAttrs() {
        return stopChargingAttrs;
    }

    static {
        startChargingAttrs = new int[] {R.attr.startCharging};
        stopChargingAttrs = new int[] {R.attr.stopCharging};
    }
}
