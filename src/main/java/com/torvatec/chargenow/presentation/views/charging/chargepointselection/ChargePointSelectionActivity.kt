/*
 * Shows a list of charge points in a swipe-to-refresh list and reacts to states pushed by an
 * injected view model. Dagger injection runs in onCreate, before any view model or subscription
 * use. The activity subscribes to the state stream in onResume and clears it in onPause, so states
 * are handled only while it is in the foreground. Start and stop results reported by the adapter
 * are shown as success or error snackbars. The refresh spinner is cleared when a list or idle
 * state arrives.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.presentation.customviews.CustomSwipeRefreshLayout
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.feedback.Snackbars
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject

class ChargePointSelectionActivity : AppCompatActivity() {

    @Inject lateinit var viewmodel: ChargePointSelectionViewModel

    /**
     * Reused on every resume, so it must be cleared rather than disposed between pauses.
     */
    @Inject lateinit var subscriptions: CompositeDisposable
    lateinit var adapter: ChargePointAdapter

    companion object {
        fun newIntent(from: Context?) = Intent(from, ChargePointSelectionActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupRefresh and onResume touch viewmodel or subscriptions, since both
        // are lateinit.
        DaggerInjector.getInstance().appComponent.inject(this)
        // Slide-in entry animation; onBackPressed plays the matching slide-out.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay)
        setContentView(R.layout.activity_charge_point_selection)
        setupToolbar()
        setupAdapter()
        setupRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Each resume adds a fresh subscription, balanced by the clear in onPause.
        subscribeToRoutes()
    }

    override fun onPause() {
        adapter.clearSubscriptions()
        // clear() disposes the contained subscriptions but keeps the container usable, so the
        // addAll in the next onResume still takes effect.
        subscriptions.clear()
        super.onPause()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
    }

    private fun setupToolbar() {
        with(findViewById<CustomToolbar>(ViewIds.charge_point_selection_header)) {
            setTitle(R.string.select_charge_point_title)
            // The right toolbar button goes through onBackPressed, so closing it also plays the
            // slide-out animation.
            setOnRightButtonClickListener { onBackPressed() }
        }
    }

    private fun setupRefresh() =
        findViewById<CustomSwipeRefreshLayout>(ViewIds.charge_point_selection_refresh_layout)
            .setOnRefreshListener { viewmodel.refresh() }

    // Pull-to-refresh is turned off while a charging request is active
    private fun setRefreshEnabled(enabled: Boolean) =
        with(findViewById<CustomSwipeRefreshLayout>(ViewIds.charge_point_selection_refresh_layout)) {
            // For example, chargingRequestActive = true gives isEnabled = false.
            isEnabled = !enabled
        }

    private fun setupAdapter() {
        adapter = ChargePointAdapter(object : ChargePointAdapter.ChargePointListener {
            // The success flag picks the snackbar style, and result is the string resource shown
            // in it.
            override fun onStartResult(success: Boolean, evseId: String, result: Int) {
                if (success)
                    Snackbars.Companion.showSuccessRes(
                        findViewById(ViewIds.charge_point_selection_root),
                        result
                    )
                else
                    Snackbars.Companion.showErrorRes(
                        findViewById(ViewIds.charge_point_selection_root),
                        result
                    )
            }

            // Handled the same way as start results.
            override fun onStopResult(success: Boolean, evseId: String, result: Int) {
                if (success)
                    Snackbars.Companion.showSuccessRes(
                        findViewById(ViewIds.charge_point_selection_root),
                        result
                    )
                else
                    Snackbars.Companion.showErrorRes(
                        findViewById(ViewIds.charge_point_selection_root),
                        result
                    )
            }
        })
        findViewById<RecyclerView>(ViewIds.charge_point_list_view).adapter = adapter
    }

    private fun subscribeToRoutes() {
        // Errors go to NoOpErrorHandler; in RxJava an error ends the stream, so no further states
        // arrive until the next onResume subscribes again.
        subscriptions.addAll(viewmodel.observeStates().subscribe(
            { handleRoute(it) },
            NoOpErrorHandler
        ))
    }

    private fun handleRoute(route: ChargePointSelectionState) {
        when(route) {
            is ChargePointSelectionState.ChargePointsState ->
                with(route) {
                    adapter.setChargePoints(chargePoints)
                    // Stops the spinner that a pull-to-refresh started.
                    findViewById<CustomSwipeRefreshLayout>(ViewIds.charge_point_selection_refresh_layout).isRefreshing = false
                }
            is ChargePointSelectionState.IdleState ->
                with (route) {
                    findViewById<CustomSwipeRefreshLayout>(ViewIds.charge_point_selection_refresh_layout).isRefreshing = false
                    // An idle state counts as a failure: the spinner stops and a generic error is
                    // shown.
                    Snackbars.Companion.showErrorRes(
                        findViewById(ViewIds.charge_point_selection_root),
                        R.string.generic_error
                    )
                }
            is ChargePointSelectionState.ChargingRequestsState ->
                with(route) {
                    setRefreshEnabled(chargingRequestActive)
                }
        }
    }

    /**
     * Accepts and drops every Throwable from the state stream.
     */
    private object NoOpErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {}
    }
}
