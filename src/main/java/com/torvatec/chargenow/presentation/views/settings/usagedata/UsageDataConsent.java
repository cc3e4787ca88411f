/*
 * Declares the contract for writing and reading a single usage-data consent flag.
 */
package com.torvatec.chargenow.presentation.views.settings.usagedata;

public interface UsageDataConsent {

    void setConsent(boolean consent);

    boolean hasConsent();
}
