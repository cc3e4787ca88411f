/*
 * Declares a single no-argument click callback for button listeners.
 */
package com.torvatec.chargenow.presentation.customviews.buttons;

public interface ButtonListener {
    public abstract void onClick();
}
