package com.torvatec.chargenow.presentation.customviews.bottomsheet

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

/**
 * Bottom sheet fragment.
 *
 * Controls the invocation from child classes.
 */
abstract class BottomSheetFragment : Fragment(), PanelController.PanelCallbacks {

    // region Public methods (PanelCallbacks)
    override fun isHidingAllowed(): Boolean = false

    /**
     * No-op defaults; subclasses override the callbacks they need.
     */
    override fun onBackPressed() { }

    override fun onExpanded() { }

    override fun onHalfExpanded() { }

    override fun onHidden(fragmentManager: FragmentManager) {
        // Removes this fragment from the given manager once the panel is hidden; commit is
        // asynchronous.
        fragmentManager.beginTransaction().apply {
            remove(this@BottomSheetFragment)
        }.commit()
    }
    // endregion

    /**
     * Initializes the BottomSheetViewModel.
     *
     * @param savedInstanceState [Bundle] containing the data most recently supplied in onSaveInstanceState(Bundle)
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws when the fragment is not attached to an activity.
        val activity = activity ?: throw Exception("Invalid Activity.")
        // Scoped to the activity, so every bottom sheet fragment in it shares one view model and
        // one controller.
        bottomSheetViewModel = ViewModelProvider(activity).get(BottomSheetViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // region Public methods
    /**
     * Gets the [PanelController] instance.
     */
    val controller get() = bottomSheetViewModel.getController()
    //endregion

    // region Protected methods
    /**
     * Triggers the listener action.
     */
    protected fun invokeController() {
        val controller = this.controller

        // The controller is null when never set or after clearController; then nothing happens.
        if (controller != null) {
            controller.hide()
        }
    }
    // endregion

    // region Instance fields
    private lateinit var bottomSheetViewModel: BottomSheetViewModel
    // endregion
}
