/*
 * Shows a pool's name and address, lets the user pick a star rating and sends it to the injected
 * view model, then reacts to the result state. The pool data arrives as intent extras built by
 * newIntent and read back in onCreate. Submitting shows a progress indicator and disables the
 * button until the state stream reports completion, a generic error or a rating limit. View model
 * subscriptions live only between onResume and onPause.
 */
package com.torvatec.chargenow.presentation.views.rating.poolrating

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.feedback.Snackbars
import com.torvatec.chargenow.format.PoiAddressKt
import com.torvatec.chargenow.format.TextViewStylingKt.applyLinkCaption
import com.torvatec.chargenow.presentation.views.rating.PoolRatingSuccessfulActivity
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_pool_rating.*

class PoolRatingActivity : AppCompatActivity() {

	@Inject
	lateinit var viewModel: PoolRatingContract
	@Inject
	lateinit var subscriptions: CompositeDisposable

	private lateinit var poolId: String

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Injection must run before anything touches viewModel or subscriptions, since both are
		// lateinit.
		DaggerInjector.getInstance().appComponent.inject(this)
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay)
		setContentView(R.layout.activity_pool_rating)

		bindPoolDetails()
		setupListeners()
		applyLinkCaption(privacy_policy_text, true)
	}

	private fun bindPoolDetails() {
		// orEmpty turns a missing extra into a string, so poolId is always initialised before
		// submit can read it.
		poolId = intent.getStringExtra(POOL_ID_KEY).orEmpty()
		pool_name.text = intent.getStringExtra(POOL_NAME_KEY)
		pool_address.text = intent.getStringExtra(POOL_ADDRESS_KEY)
	}

	private fun setupListeners() {
		toolbar.setOnRightButtonClickListener { onBackPressed() }
		privacy_policy_text.setOnClickListener { startActivity(LegalActivity.createIntent(this, LegalActivity.LegalOption.PRIVACY)) }
		submit_review_button.setOnClickListener {
			// toInt drops any fractional part of the star value.
			val rating = star_rating.starRating.toInt()
			// Disabling the button stops repeated submissions while a request is pending.
			setLoading(true)
			viewModel.rate(poolId, rating)
		}
		// Submitting becomes possible once the user has touched the stars.
		star_rating.setOnClickListener { submit_review_button.isEnabled = true }
	}

	override fun onResume() {
		super.onResume()
		// Paired with the clear in onPause, so each resume adds one fresh subscription.
		subscribeToViewModel()
	}

	override fun onPause() {
		// Drops the view model subscriptions while the screen is paused
		subscriptions.clear()
		super.onPause()
	}

	private fun subscribeToViewModel() {
		// Stream errors are swallowed here; rating failures are expected to arrive as error states
		// instead.
		subscriptions.addAll(
			viewModel.observeState().subscribe({ handleRoute(it) }, IgnoreErrorConsumer)
		)
	}

	private fun handleRoute(route: PoolRatingState) {
		when (route) {
			is PoolRatingState.Completed -> navigateToSuccess()
			is PoolRatingState.ErrorOccurred -> showGenericError(route.throwable)
			is PoolRatingState.RatingLimitOccurred -> showLimitReachedError(route.throwable)
		}
	}

	private fun navigateToSuccess() {
		startActivity(PoolRatingSuccessfulActivity.createIntent(this))
		// Finishing removes this screen, so back from the success screen does not return to it.
		finish()
	}

	private fun setLoading(loading: Boolean) {
		if (loading) {
			submit_review_button.isEnabled = false
			submit_progress.visibility = View.VISIBLE
		} else {
			submit_review_button.isEnabled = true
			submit_progress.visibility = View.GONE
		}
	}

	private fun showGenericError(throwable: Throwable?) {
		setLoading(false)
		Snackbars.Companion.showErrorRes(pool_rating_root, R.string.generic_error)
	}

	private fun showLimitReachedError(throwable: Throwable?) {
		setLoading(false)
		Snackbars.Companion.showErrorRes(pool_rating_root, R.string.pool_rating_error_limit_reached)
	}

	override fun onBackPressed() {
		super.onBackPressed()
		// Runs after super so the closing slide-out animation replaces the default one, mirroring
		// the opening transition.
		overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
	}

	private object IgnoreErrorConsumer : Consumer<Throwable> {
		override fun accept(e: Throwable) = Unit
	}

	companion object {
		/**
		 * Puts the three extras that bindPoolDetails reads back.
		 */
		fun newIntent(context: Context, poolDetails: PointOfInterest.Pool): Intent {
			return Intent(context, PoolRatingActivity::class.java).apply {
				putExtra(POOL_ID_KEY, poolDetails.id)
				putExtra(POOL_NAME_KEY, PoiAddressKt.name(poolDetails))
				putExtra(POOL_ADDRESS_KEY, PoiAddressKt.addressSingleLine(poolDetails))
			}
		}
	}
}

/**
 * These keys are file-private, so only newIntent and bindPoolDetails share them.
 */
private const val POOL_ID_KEY = "poolIdKey"
private const val POOL_NAME_KEY = "poolNameKey"
private const val POOL_ADDRESS_KEY = "poolAddressKey"
