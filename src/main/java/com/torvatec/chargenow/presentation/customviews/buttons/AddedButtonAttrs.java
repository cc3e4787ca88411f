/*
 * Holds a one-element attribute array with isAdded, built once statically and returned as the same
 * shared instance.
 */
package com.torvatec.chargenow.presentation.customviews.buttons;

import com.torvatec.chargenow.R;

public final class AddedButtonAttrs {
    private static final int[] addedAttrs;

    public static final int[] getAddedAttrs() {
        return addedAttrs;
    }

    static {
        addedAttrs = new int[] {R.attr.isAdded};
    }
}
