/*
 * Shows an animated onboarding dialog and reports one action when it closes. onCreate applies a
 * title-less dialog theme and runs injection; onCreateView inflates the layout, starts the looping
 * Lottie animation and makes both buttons dismiss. onDismiss then calls the SingleActionListener
 * in viewModel, so that field must be set before the dialog is dismissed.
 */
package com.torvatec.chargenow.presentation.customviews.dialogs.singleaction

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieAnimationView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.format.LottieAnimationsKt
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonQuaternary
import com.torvatec.chargenow.R

/**
 * Waypoint custom onboarding dialog.
 *
 */
class WaypointOnboardingDialog : DialogFragment() {

    /**
     * Intializes the injections and view styles.
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style has to be set in onCreate, before the dialog is built, or it has no effect.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_Default)
        DaggerInjector.getInstance().appComponent.inject(this)
    }

    /**
     * Initializes the view.
     *
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.waypoint_onboarding_dialog, container, false)

        val animationView = view.findViewById<LottieAnimationView>(ViewIds.lottie_animation)
        LottieAnimationsKt.initAnimation(animationView)

        LottieAnimationsKt.playFromStartToEndAndRepeat(
            view.findViewById<LottieAnimationView>(ViewIds.lottie_animation))
        // The confirm and close buttons both just dismiss, so onDismiss reports the same action
        // whichever one is pressed.
        view.findViewById<DCSButtonQuaternary>(ViewIds.waypoint_onboarding_ok)
            .setOnClickListener { dismiss() }
        view.findViewById<ImageButton>(ViewIds.waypoint_onboarding_close)
            .setOnClickListener { dismiss() }

        return view
    }

    /**
     * Triggers the listener action.
     *
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // viewModel is lateinit, so reaching this while it is unset throws
        // UninitializedPropertyAccessException.
        viewModel.onAction()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // region Instance fields
    lateinit var viewModel: SingleActionListener
    // endregion
}
