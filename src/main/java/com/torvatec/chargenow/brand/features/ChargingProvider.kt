/*
 * Eleven provider variants; declaration order fixes each constant's ordinal value.
 */
package com.torvatec.chargenow.brand.features

enum class ChargingProvider {
    BMW_CHARGING,
    CHARGENOW_FOR_BUSINESS,
    E_CHARGE,
    ROUTING,
    CHARGE_AND_FUEL,
    MINI,
    SIEMENS,
    HYUNDAI,
    KIA,
    FCA,
    B2C,
}
