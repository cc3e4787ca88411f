/*
 * Holds a one-element attribute array with isFavorite, built once statically and returned as the
 * same shared instance.
 */
package com.torvatec.chargenow.presentation.customviews.buttons;

import com.torvatec.chargenow.R;

public final class FavoriteButtonAttrs {
    private static final int[] favoriteAttrs;

    public static final int[] getFavoriteAttrs() {
        return favoriteAttrs;
    }

    static {
        favoriteAttrs = new int[] {R.attr.isFavorite};
    }
}
