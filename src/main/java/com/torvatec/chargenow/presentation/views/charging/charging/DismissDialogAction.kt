/*
 * Holds one shared callback that dismisses the MaterialDialog passed to it, used as the loading
 * dialog's cancel action.
 */
package com.torvatec.chargenow.presentation.views.charging.charging

import com.afollestad.materialdialogs.MaterialDialog

internal class DismissDialogAction : (MaterialDialog) -> Unit {

    companion object {
        val INSTANCE = DismissDialogAction()
    }

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
