/*
 * Receives the adapter position of a row swiped away for deletion.
 */
package com.torvatec.chargenow.connector.list;

public interface SwipeDeleteListener {
    void onItemSwiped(final int index);
}
