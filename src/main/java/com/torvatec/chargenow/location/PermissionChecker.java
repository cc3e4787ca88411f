package com.torvatec.chargenow.location;

import org.jetbrains.annotations.NotNull;

/**
 * Represents an abstraction of a system service that checks and maintains information on permissions.
 */
public interface PermissionChecker {
    /**
     * Check whether the current process has been granted the permission.
     *
     * @param permission The name of the permission being checked
     * @return {@code true} if the permission has been granted or {@code false}
     */
    boolean hasPermission(@NotNull String permission);
}
