/*
 * Always reports the RELEASE build type.
 */
package com.torvatec.chargenow.config;

import org.jetbrains.annotations.NotNull;

public final class ReleaseEnvironmentProvider implements EnvironmentProvider {
    @Override
    @NotNull
    public BuildType getEnvironment() {
        return BuildType.RELEASE;
    }
}
