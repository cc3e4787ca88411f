/*
 * Supplies the BuildType the app runs under.
 */
package com.torvatec.chargenow.config;

import org.jetbrains.annotations.NotNull;

public interface EnvironmentProvider {
    @NotNull
    BuildType getEnvironment();
}
