/*
 * Opening modes for car selection, each carrying its own request code.
 */
package com.torvatec.chargenow.presentation.views.vehicle

enum class CarMakeSelectionSource(val requestCode: Int) {
    FROM_SETTINGS(2),
    FROM_EDIT(3)
}
