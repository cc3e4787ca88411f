/*
 * Shows an existing pool rating so the user can change its star count or delete it, then reports
 * the outcome to the caller through the activity result. The rating, pool name, address and a
 * transition flag arrive as intent extras built by createIntent. Button taps send update or delete
 * requests to the injected view model, and its state stream routes each result back to a success
 * or error handler. That stream is subscribed only between onResume and onPause. A success
 * finishes the activity, while an error re-enables the control and shows a snackbar.
 */
package com.torvatec.chargenow.presentation.views.rating.poolratingedit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.feedback.Snackbars
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.TextViewStylingKt.applyLinkCaption
import com.torvatec.chargenow.poolrating.PoolRating
import com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity
import com.torvatec.chargenow.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_pool_rating_edit.*

class PoolRatingEditActivity : AbstractSettingsActivity() {

    companion object {
        private const val KEY_POOL_RATING = "poolRatingKey"
        private const val KEY_POOL_NAME = "poolNameKey"
        private const val KEY_POOL_ADDRESS = "poolAddressKey"
        private const val KEY_SLIDE_IN_FROM_BOTTOM = "slideInFromBottomKey"

        /**
         * Packs the rating parcel plus display strings into extras read back by readIntentExtras;
         * when the flag is omitted it defaults to true.
         */
        fun createIntent(context: Context, ownRating: OwnRating, slideInFromBottom: Boolean = true): Intent {
            val intent = Intent(context, PoolRatingEditActivity::class.java)

            intent.putExtra(KEY_POOL_RATING, ownRating.poolRating)
            intent.putExtra(KEY_POOL_NAME, ownRating.name)
            intent.putExtra(KEY_POOL_ADDRESS, ownRating.address)
            intent.putExtra(KEY_SLIDE_IN_FROM_BOTTOM, slideInFromBottom)

            return intent
        }
    }

    @Inject lateinit var formattingUtils: FormattingUtils
    @Inject lateinit var viewModel: PoolRatingEditView
    @Inject lateinit var subscriptions: io.reactivex.rxjava3.disposables.CompositeDisposable

    private lateinit var poolRating: PoolRating

    private var slideInFromBottom = true

    //region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must happen before any injected field is used in setUpViews or setUpListeners.
        DaggerInjector.getInstance().appComponent.inject(this)

        setContentView(R.layout.activity_pool_rating_edit)

        // Runs after setContentView because it writes into the pool name and address views.
        readIntentExtras()

        // A missing rating extra leaves poolRating unset, so the screen closes instead of touching
        // an uninitialised property.
        if (!::poolRating.isInitialized) {
            finish()
            return
        }

        setUpViews()
        setUpListeners()
    }

    override fun onResume() {
        super.onResume()
        subscribeToRoutes()
    }

    override fun onPause() {
        // Clearing disposes the state subscription so results are only dispatched while the
        // activity is in the foreground; onResume subscribes again.
        subscriptions.clear()
        super.onPause()
    }
    //endregion

    //region views
    private fun setUpViews() {
        // With the flag true the screen gets a back chevron; with it false it animates in from the
        // bottom and shows a close button, and onBackPressed plays the matching exit animation.
        if (slideInFromBottom) {
            toolbar.setLeftIcon(R.drawable.ic_chevron_left)
            toolbar.setOnLeftButtonClickListener { onBackPressed() }
        } else {
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay)

            toolbar.setRightIcon(R.drawable.ic_close)
            toolbar.setOnRightButtonClickListener { onBackPressed() }
        }

        val initialRating = poolRating.rating

        // Seeds the view model with the stored rating so it starts from the same value the stars
        // display.
        viewModel.setRating(initialRating)
        star_rating.starRating = initialRating.toFloat()

        applyLinkCaption(privacy_policy_text, true)

        val formattedReviewDate = formattingUtils.formatEpochDate(poolRating.ratedAt.time)
        review_date_formatted.text =
                ResourceHelper.getFormattedString(R.string.pool_rating_review_date_long_formatted, formattedReviewDate)
    }

    private fun setUpListeners() {
        // Submit is enabled only when the truncated star value differs from the stored rating,
        // e.g. stored 3 and stars 4.0 enables it, while stars 3.5 truncate to 3 and disable it.
        star_rating.setOnClickListener { submit_changes_button.isEnabled = poolRating.rating != star_rating.starRating.toInt() }

        privacy_policy_text.setOnClickListener {
            startActivity(LegalActivity.createIntent(this, LegalActivity.LegalOption.PRIVACY))
        }

        delete_rating_button.setOnClickListener {

            showDeleteConfirmation(pool_name.text.toString())
        }

        submit_changes_button.setOnClickListener {
            val newRating = star_rating.starRating.toInt()

            // The button stays disabled while the request runs, so repeated taps cannot send
            // duplicate updates; both result handlers enable it again.
            submit_progress.visibility = View.VISIBLE
            submit_changes_button.isEnabled = false

            viewModel.updateRating(poolRating.poolId, poolRating.ratingId, newRating)
        }
    }
    //endregion

    //region routing
    private fun subscribeToRoutes() {
        // Errors from the stream itself are swallowed; request failures arrive as error states
        // instead.
        subscriptions.add(viewModel.observeStates().subscribe({ dispatchRoute(it) }, { /* errors are ignored */ }))
    }

    // Any state other than the four handled here is ignored.
    private fun dispatchRoute(route: PoolRatingEditState) {
        if (route is PoolRatingEditState.RatingDeleted)
            onDeleteSuccess()
        else if (route is PoolRatingEditState.ErrorOccurredDeleting)
            showDeleteError(route.throwable)
        else if (route is PoolRatingEditState.RatingUpdated)
            onSubmitSuccess()
        else if (route is PoolRatingEditState.ErrorOccurredUpdating)
            showSubmitError(route.throwable)
    }
    //endregion

    //region async results
    private fun onSubmitSuccess() {
        submit_progress.visibility = View.INVISIBLE
        submit_changes_button.isEnabled = true

        // result code: rating updated
        setResult(100)
        finish()
    }

    // The throwable is not shown; every failure gets the same generic message.
    private fun showSubmitError(throwable: Throwable?) {
        submit_progress.visibility = View.INVISIBLE
        submit_changes_button.isEnabled = true

        Snackbars.Companion.showErrorRes(root_view, R.string.generic_error)
    }

    private fun onDeleteSuccess() {
        delete_progress.visibility = View.INVISIBLE
        delete_rating_button.isEnabled = true

        // result code: rating deleted
        setResult(101)
        finish()
    }

    private fun showDeleteError(throwable: Throwable?) {
        delete_progress.visibility = View.INVISIBLE
        delete_rating_button.isEnabled = true

        Snackbars.Companion.showErrorRes(root_view, R.string.generic_error)
    }

    private fun showDeleteConfirmation(poolName: String) {
        // The dialog names the pool using the text already shown on screen, and its confirm button
        // reuses the title string as its label.
        val deleteDialog = DialogFactory.Companion.createBaseDialog(this)

        deleteDialog.title(R.string.pool_rating_delete_review_dialog_title)
        deleteDialog.message(text = ResourceHelper.getFormattedString(R.string.pool_rating_delete_review_dialog_content_formatted, poolName))
        // Confirming locks the delete button and shows progress before the request, and the dialog
        // is dismissed right away while the result arrives later through dispatchRoute.
        deleteDialog.positiveButton(R.string.pool_rating_delete_review_dialog_title, click = {
            delete_progress.visibility = View.VISIBLE
            delete_rating_button.isEnabled = false

            viewModel.deleteRating(poolRating.poolId, poolRating.ratingId)

            it.dismiss()
        })

        deleteDialog.negativeButton(R.string.dialog_cancel, click = { it.dismiss() })

        deleteDialog.show()
    }
    //endregion

    override fun onBackPressed() {
        super.onBackPressed()

        if (!slideInFromBottom)
            overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
    }

    // Only when the rating parcel is present are the flag, name and address read; a missing flag
    // falls back to true.
    private fun readIntentExtras() {
        val poolRating: PoolRating? = intent.getParcelableExtra(KEY_POOL_RATING)
        if (poolRating != null)
        {
            this.poolRating = poolRating
            slideInFromBottom = intent.getBooleanExtra(KEY_SLIDE_IN_FROM_BOTTOM, true)
            pool_name.text = intent.getStringExtra(KEY_POOL_NAME)
            pool_address.text = intent.getStringExtra(KEY_POOL_ADDRESS)
        }
    }
}
