/*
 * Declares two callbacks, fired for the first and second selected option.
 */
package com.torvatec.chargenow.presentation.customviews.dialogs.announcement;

public interface AnnouncementDialogListener {
    public abstract void onFirstOptionSelected();

    public abstract void onSecondOptionSelected();
}
