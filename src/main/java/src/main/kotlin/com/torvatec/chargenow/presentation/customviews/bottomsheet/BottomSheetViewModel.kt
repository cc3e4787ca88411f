package com.torvatec.chargenow.presentation.customviews.bottomsheet

import androidx.lifecycle.ViewModel

/**
 * [ViewModel] holding the [PanelController] of the bottom sheet.
 *
 */
class BottomSheetViewModel : ViewModel() {
    // region Public methods
    /**
     * Clears the [PanelController] instance.
     */
    fun clearController(): Unit { controller = null }

    /**
     * Gets the [PanelController] instance.
     */
    fun getController(): PanelController? = controller

    /**
     * Sets the [PanelController] instance.
     *
     * @param value [PanelController].
     */
    fun setController(value: PanelController?) {
        // The first non-null value wins; later calls are ignored until clearController resets it.
        if (controller == null) {
            controller = value
        }
    }

    // region Instance fields
    private var controller: PanelController? = null
    // endregion
}
