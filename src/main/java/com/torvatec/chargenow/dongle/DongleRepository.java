package com.torvatec.chargenow.dongle;

import org.jetbrains.annotations.Nullable;

/**
 * Defines the contract for the dongle store.
 */
public interface DongleRepository {

    /**
     * Remove all dongle credentials.
     */
    void clearDongleCredentials();

    /**
     * @param token token retrieved from a dongle
     */
    void setDongleToken(@Nullable String token);

    /**
     * @return the dongle token, null if not set yet
     */
    @Nullable
    String getDongleToken();

    /**
     * @return dongle serial, null if not set yet
     */
    @Nullable
    String getDongleSerial();

    /**
     * In DongleStore, null removes the stored serial, and getDongleSerial then returns null.
     */
    void setDongleSerial(@Nullable String serial);
}
