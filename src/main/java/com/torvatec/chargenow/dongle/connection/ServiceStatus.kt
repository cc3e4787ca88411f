/*
 * Four states of a connection service, from ACTIVE to NOT_SUPPORTED.
 */
package com.torvatec.chargenow.dongle.connection

enum class ServiceStatus {
    ACTIVE,
    INACTIVE,
    NOT_ESTABLISHED,
    NOT_SUPPORTED
}
