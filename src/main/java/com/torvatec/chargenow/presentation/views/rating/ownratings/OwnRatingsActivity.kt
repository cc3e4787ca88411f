/*
 * A settings-style screen that lists the user's current and past pool ratings. Taps on rows open
 * the editor, and swiping or tapping delete removes a rating. Data comes from the injected
 * OwnRatingsView: actions call loadRatings or deleteRating, and the results return on its states
 * stream, which handleRoute turns into UI. The subscription lasts only while the screen is
 * resumed. onResume subscribes and then refreshes, and onPause clears the subscription. Three
 * panels show no ratings, the list, or an error, and hideStateViews resets them so only one is
 * shown at a time.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.feedback.Snackbars
import com.torvatec.chargenow.connector.list.ConnectorSwipeCallback
import com.torvatec.chargenow.presentation.customviews.CustomSwipeRefreshLayout
import com.torvatec.chargenow.presentation.customviews.dividers.SkipLastDividerDecoration
import com.torvatec.chargenow.presentation.views.rating.poolratingedit.PoolRatingEditActivity
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

class OwnRatingsActivity : AbstractSettingsActivity(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, OwnRatingsActivity::class.java)
        }
    }

    /**
     * Passed as the onError handler of the states subscription. A stream error then ends the
     * subscription quietly instead of going to RxJava's global error handler. A new subscription
     * is made on the next onResume.
     */
    private class IgnoreErrorConsumer : Consumer<Throwable> {
        companion object {
            val ignoreErrors = IgnoreErrorConsumer()
        }

        override fun accept(e: Throwable) {
            // intentionally ignored
        }
    }

    /**
     * This field and subscriptions are lateinit and are read from onCreate onward, so the
     * injection in onCreate has to come before any use of them.
     */
    lateinit var viewModel: OwnRatingsView
    lateinit var subscriptions: CompositeDisposable

    private lateinit var ownRatingAdapter: OwnRatingsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs before the setup calls and before viewModel is first read at the end of
        // onCreate.
        DaggerInjector.getInstance().appComponent.inject(this)

        setContentView(R.layout.activity_own_ratings)

        initSettingsToolbar()

        setupRefresh()

        setupRecycler()

        // The ratings themselves are loaded by the refresh in onResume.
        viewModel.trackMyRatingsOpened()
    }

    override fun onResume() {
        super.onResume()
        // Subscribing comes before the refresh, so the states produced by the load it starts are
        // handled by this screen.
        subscribe()
        onRefresh()
    }

    override fun onPause() {
        // Clearing the subscriptions keeps the CompositeDisposable usable, so onResume can add a
        // new subscription to the same instance.
        subscriptions.clear()
        super.onPause()
    }

    override fun onRefresh() {
        setLoading(true)
        viewModel.loadRatings()
    }

    /**
     * The branch checks only resultCode. The requestCode of 0 used by startEdit is never checked,
     * and any other result shows no snackbar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 100: rating changes saved, 101: rating deleted
        when (resultCode) {
            100 -> Snackbars.Companion.showSuccessRes(findViewById(ViewIds.own_rating_root_view),
                    R.string.pool_rating_changes_saved_successfully)
            101 -> Snackbars.Companion.showSuccessRes(findViewById(ViewIds.own_rating_root_view),
                    R.string.pool_rating_review_deleted_successfully)
        }
    }

    private fun setLoading(loading: Boolean) {
        val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.own_ratings_refresh_layout)
        refreshLayout.isRefreshing = loading

    }

    private fun subscribe() {
        subscriptions.addAll(viewModel.states
                .subscribe(Consumer<OwnRatingsState> { this.handleRoute(it) }, IgnoreErrorConsumer.ignoreErrors)
        )
    }

    private fun handleRoute(it: OwnRatingsState) {
        when (it) {
            is OwnRatingsState.ErrorOccurred -> {
                showLoadError(it.throwable)
            }
            is OwnRatingsState.RatingsLoaded -> {
                // Both lists go to showRatings together, so the current and past sections are
                // always shown from the same load.
                showRatings(it.ratingList, it.pastRatingList)
            }
            is OwnRatingsState.Idle -> {
                // In this screen an Idle state is treated as a finished delete and shows the
                // delete-success message.
                showDeleteSuccess()
            }
            is OwnRatingsState.DeleteRatingError -> {
                showError(it.throwable)
            }
            else -> {
            }
        }
    }

    private fun setupRecycler() {
        ownRatingAdapter = OwnRatingsAdapter(object : OwnRatingsAdapter.OwnRatingListener {

            override fun onRatingClick(ownRating: OwnRating) {
                startEdit(ownRating)
            }

            // The row is removed from the adapter right away, without waiting for the delete to
            // finish. A DeleteRatingError later triggers showError, which reloads the list from
            // the view model.
            override fun onRatingDelete(ownRating: OwnRating) {
                viewModel.deleteRating(ownRating)
                ownRatingAdapter.removeRating(ownRating)
            }

        })

        findViewById<RecyclerView>(ViewIds.ratings_recycler).adapter = ownRatingAdapter

        // Swipe gestures on the recycler use ConnectorSwipeCallback with this adapter. The
        // past-ratings header view holder class is passed as its vararg.
        ItemTouchHelper(
                ConnectorSwipeCallback(
                        this,
                        ownRatingAdapter,
                        *arrayOf(OwnRatingsAdapter.PastRatingHeaderViewHolder::class)
                )
        ).attachToRecyclerView(findViewById(ViewIds.ratings_recycler))

        findViewById<RecyclerView>(ViewIds.ratings_recycler).addItemDecoration(SkipLastDividerDecoration())
    }

    private fun setupRefresh() {
        findViewById<CustomSwipeRefreshLayout>(ViewIds.own_ratings_refresh_layout).setOnRefreshListener(this)
        findViewById<CustomSwipeRefreshLayout>(ViewIds.own_ratings_refresh_layout).setColorSchemeResources(R.color.accent)
    }

    private fun showLoadError(throwable: Throwable?) {
        setLoading(false)
        hideStateViews()
        findViewById<LinearLayout>(ViewIds.ratings_error).visibility = View.VISIBLE
    }

    private fun showError(throwable: Throwable?) {
        // The refresh runs before the snackbar, so the list is reloaded from the view model after
        // a failed delete.
        onRefresh()
        Snackbars.Companion.showErrorRes(findViewById<LinearLayout>(ViewIds.own_rating_root_view), R.string.generic_error)
    }

    private fun showDeleteSuccess() {
        Snackbars.Companion.showSuccessRes(findViewById<LinearLayout>(ViewIds.own_rating_root_view), R.string.pool_rating_review_deleted_successfully)
        // This handles the case where the last rating was removed. It switches to the no-ratings
        // panel without waiting for a reload.
        if(ownRatingAdapter.itemCount == 0){
            hideStateViews()
            findViewById<LinearLayout>(ViewIds.no_ratings).visibility = View.VISIBLE
        }
    }

    private fun showRatings(ratingList: List<OwnRating>, pastRatingList: List<OwnRating>) {
        setLoading(false)
        hideStateViews()

        // The no-ratings panel is shown only when both lists are empty. For example, 0 current and
        // 2 past ratings still show the list, with the adapter getting both lists.
        if ((ratingList + pastRatingList).isEmpty()) {
            findViewById<LinearLayout>(ViewIds.no_ratings).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.ratings_available).visibility = View.VISIBLE

            ownRatingAdapter.setRatings(ratingList, pastRatingList)
        }
    }

    private fun startEdit(ownRating: OwnRating) {
        // The edit screen's result comes back through onActivityResult, which shows a saved or
        // deleted message.
        startActivityForResult(PoolRatingEditActivity.createIntent(this, ownRating), 0)
    }

    /**
     * Every state change calls this first and then makes one panel visible, so the three panels
     * never overlap.
     */
    private fun hideStateViews() {
        listOf<LinearLayout>(
                findViewById(ViewIds.no_ratings),
                findViewById(ViewIds.ratings_available),
                findViewById(ViewIds.ratings_error)
        ).forEach { it.visibility = View.GONE }
    }
}
