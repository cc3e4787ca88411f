/*
 * A single step run through migrate().
 */
package com.torvatec.chargenow.config;

public interface Migration {
    void migrate();
}
