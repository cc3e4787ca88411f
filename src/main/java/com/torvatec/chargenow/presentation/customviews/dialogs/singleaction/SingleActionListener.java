/*
 * Declares one no-argument callback for a dialog's single action.
 */
package com.torvatec.chargenow.presentation.customviews.dialogs.singleaction;

public interface SingleActionListener {
    public abstract void onAction();
}
