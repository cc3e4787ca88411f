/*
 * Enumerates charging-type filter options, each carrying the string resource used as its label.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord

import com.torvatec.chargenow.R

enum class ChargingType(val stringRes: Int) {
    ALL(R.string.charging_data_all_charging_types),
    PUBLIC(R.string.charging_data_public_charging),
    HOME(R.string.charging_data_home_charging)
}
