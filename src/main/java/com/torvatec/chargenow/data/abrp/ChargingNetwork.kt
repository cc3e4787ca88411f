package com.torvatec.chargenow.data.abrp

/**
 * Available charging networks for the ABRP service.
 */
enum class ChargingNetwork(val serializedValue: Int) {
    /**
     * The network is identified by serializedValue, so declaration order has no effect.
     */
    IONITY(85)
}
