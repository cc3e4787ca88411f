package com.torvatec.chargenow.presentation.views.map.map

/**
 * Where the QR code reader was opened from: the map's toolbar or a QR-code deep link.
 */
enum class QrScannerOrigin {
    TAB_BAR,
    DEEP_LINK
}
