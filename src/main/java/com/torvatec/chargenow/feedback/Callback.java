/*
 * Single-method interface for a no-argument action with no result.
 */
package com.torvatec.chargenow.feedback;

public interface Callback {

    void run();
}
