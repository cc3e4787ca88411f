/*
 * Lists the three build variants: release, beta and debug.
 */
package com.torvatec.chargenow.config

enum class BuildType {
    RELEASE,
    BETA,
    DEBUG
}
