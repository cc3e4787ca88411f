/*
 * Receives drag moves and swipe dismissals, by adapter position, from the list's touch handling.
 */
package com.torvatec.chargenow.favorites2;

public interface FavoriteAdapterCallbacks {
    void onItemMoved(int from, int to);

    void onItemDismissed(int position);
}
