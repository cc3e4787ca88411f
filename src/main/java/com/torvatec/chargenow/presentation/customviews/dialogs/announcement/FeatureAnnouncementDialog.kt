/*
 * Shows an announcement dialog for the feature picked by FeatureType, with an image, a title, a
 * text, an action button and a close button. newInstance stores the type in the arguments, and
 * onViewCreated reads it back, builds a FeatureModel of resources and two callbacks, and binds the
 * views from it. The action button runs the model's OK callback, which opens the matching setup
 * activity, and then dismisses. Every dismissal ends in onDismiss, which runs the model's dismiss
 * callback to report to viewModel.
 */
package com.torvatec.chargenow.presentation.customviews.dialogs.announcement

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonQuaternary
import com.torvatec.chargenow.presentation.views.vehicle.CarMakeSelectionSource
import com.torvatec.chargenow.presentation.views.vehicle.carmakeselection.CarMakeSelectionActivity
import com.torvatec.chargenow.presentation.views.vehicle.connectdongle.ConnectDongleActivity
import com.torvatec.chargenow.R

class FeatureAnnouncementDialog : DialogFragment()
{
    /**
     * Set in onViewCreated and read by bindViews and onDismiss, so neither may run before the view
     * has been created.
     */
    private lateinit var model: FeatureModel

    /**
     * Must be assigned before the dialog is dismissed, since both dismiss callbacks call it.
     */
    lateinit var viewModel: AnnouncementDialogListener

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Applies the no-title style with the app's default dialog theme before the dialog is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_Default)

        DaggerInjector.getInstance()
                .appComponent
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.dialog_feature_announcement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The value is only put there by newInstance; a missing arguments bundle or key makes this
        // cast throw, so the dialog must be created through newInstance.
        val featureType = arguments?.get("featureType") as FeatureType
        setupModel(featureType)
        bindViews()
    }

    private fun setupModel(featureType: FeatureType)
    {
        when (featureType)
        {
            FeatureType.SETUP_VEHICLE ->
            {
                // Vehicle setup: OK opens car make selection marked as coming from settings, and
                // dismissal reports the first option.
                model = FeatureModel(
                        ResourceHelper.getDrawable(R.drawable.setup_vehicle),
                        ResourceHelper.getString(R.string.announcement_car_set_up_title),
                        ResourceHelper.getString(R.string.announcement_car_set_up_text),
                        ResourceHelper.getString(R.string.announcement_car_set_up_button),
                        {
                            // If the fragment is no longer attached, context is null and no
                            // activity is started.
                            context?.let { ctx ->
                                startActivity(CarMakeSelectionActivity.createIntent(ctx, CarMakeSelectionSource.FROM_SETTINGS))
                            }
                        },
                        {
                            viewModel.onFirstOptionSelected()
                        })
            }
            FeatureType.DONGLE_CONNECT ->
            {
                // Dongle setup: OK opens the dongle connection screen, and dismissal reports the
                // second option.
                model = FeatureModel(
                        ResourceHelper.getDrawable(R.drawable.connect_dongle),
                        ResourceHelper.getString(R.string.announcement_dongle_set_up_title),
                        ResourceHelper.getString(R.string.announcement_dongle_set_up_text),
                        ResourceHelper.getString(R.string.announcement_dongle_set_up_button),
                        {
                            context?.let { ctx ->
                                startActivity(ConnectDongleActivity.createIntent(ctx))
                            }
                        },
                        {
                            viewModel.onSecondOptionSelected()
                        })
            }
        }
    }

    private fun bindViews()
    {
        requireView().findViewById<ImageView>(ViewIds.feature_image).setImageDrawable(model.featureImage)
        requireView().findViewById<TextView>(ViewIds.title_text).text = model.titleText
        requireView().findViewById<TextView>(ViewIds.description_text).text = model.descriptionText
        requireView().findViewById<DCSButtonQuaternary>(ViewIds.dialog_ok).setText(model.okText)
        // Tapping OK runs the OK callback and then dismiss, which triggers onDismiss, so both
        // callbacks run in that order.
        requireView().findViewById<DCSButtonQuaternary>(ViewIds.dialog_ok).setOnClickListener {
            model.onOkCallback()
            dismiss()
        }

        // Close only dismisses, so only the dismiss callback runs.
        requireView().findViewById<ImageButton>(ViewIds.dialog_close).setOnClickListener {
            dismiss()
        }

    }

    override fun onDismiss(dialog: DialogInterface)
    {
        super.onDismiss(dialog)
        // Runs for every dismissal, whether from either button or from the system, so the listener
        // learns of each closing.
        model.onDismissCallback()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    companion object
    {
        fun newInstance(featureType: FeatureType): FeatureAnnouncementDialog
        {
            val bundle = Bundle()
            // Stored as Serializable under the key that onViewCreated reads; enums are
            // serializable, so the value survives recreation with the arguments.
            bundle.putSerializable("featureType", featureType)
            return FeatureAnnouncementDialog().apply { arguments = bundle }
        }
    }

    /**
     * Holds everything bindViews and onDismiss need for one feature type.
     */
    private class FeatureModel(val featureImage: Drawable,
                               val titleText: String,
                               val descriptionText: String,
                               val okText: String,
                               val onOkCallback: () -> Unit,
                               val onDismissCallback: () -> Unit)

    enum class FeatureType
    {
        SETUP_VEHICLE,
        DONGLE_CONNECT
    }
}
