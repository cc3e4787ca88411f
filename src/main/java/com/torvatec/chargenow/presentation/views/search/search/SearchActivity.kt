/*
 * Lets the user pick a point of interest or a route, either from live predictions for the typed
 * query or from a list of persisted earlier searches, and returns the pick to the caller as an OK
 * result. onCreate builds both lists and shows the persisted one. Typing switches to predictions,
 * and emptying the field switches back. Selections go to the presenter, whose states stream drives
 * handleRoute. Selection states put one extra into the result intent and close the screen, while
 * persisted-item states refill the persisted adapter. The stream is subscribed in onResume and
 * cleared in onPause, so states are handled only between those calls.
 */
package com.torvatec.chargenow.presentation.views.search.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper

import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.data.searchitems.POISearchItem
import com.torvatec.chargenow.data.searchitems.RouteSearchItem
import com.torvatec.chargenow.data.searchitems.SearchItem
import com.torvatec.chargenow.presentation.customviews.dividers.InsetDividerDecoration
import com.torvatec.chargenow.presentation.customviews.input.DCSInputField
import com.torvatec.chargenow.presentation.views.search.poisearch.PoiSearchAdapter
import com.torvatec.chargenow.connector.list.ConnectorSwipeCallback
import com.torvatec.chargenow.connector.list.ConnectorTouchListener
import com.torvatec.chargenow.search.list.SearchResultsAdapter
import com.torvatec.chargenow.R

class SearchActivity : AppCompatActivity() {

    companion object {
        /**
         * Builds an explicit intent with no extras, since the screen reads no input from its
         * caller.
         */
        fun createIntent(context: Context) = Intent(context, SearchActivity::class.java)
    }

    private lateinit var poiSearchAdapter: PoiSearchAdapter
    private lateinit var searchItemAdapter: SearchResultsAdapter
    /**
     * Neither this field nor subscriptions is assigned in this class, so reading them before
     * something external sets them throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SearchPresenter
    lateinit var subscriptions: io.reactivex.rxjava3.disposables.CompositeDisposable


    private fun subscribeToRoutes() {
        // The error consumer is empty, so an error ends this subscription silently and no further
        // states arrive until the next onResume subscribes again.
        subscriptions.add(viewModel.states.subscribe({ handleRoute(it) }, { }))
    }

    /**
     * The result is set before onBackPressed finishes the activity, so the caller receives it.
     * Going through onBackPressed also plays the slide-out transition.
     */
    private fun finishWithResult(returnIntent: Intent) {
        setResult(Activity.RESULT_OK, returnIntent)
        clearSearchField()
        onBackPressed()
    }

    private fun handleRoute(route: SearchAction) {
        // Only the two Display cases close the screen; the two persisted cases replace adapter
        // contents and leave the screen open.
        when (route) {
            is SearchAction.DisplaySearchPoi -> {
                val resultIntent = Intent()
                // The extra key is the only link to the receiving side, so it must match the key
                // the caller reads.
                resultIntent.putExtra("selectedSearchPoiKey", route.poiItem)
                finishWithResult(resultIntent)
            }
            is SearchAction.DisplaySearchRoute -> {
                val resultIntent = Intent()
                resultIntent.putExtra("selectedERouteKey", route.routeItemId)
                finishWithResult(resultIntent)
            }
            is SearchAction.ShowPersistedPoiSearchItems -> searchItemAdapter.setPois(route.items)
            is SearchAction.ShowPersistedRouteSearchItems -> searchItemAdapter.setRoutes(route.items)
        }
    }

    private fun clearSearchField() {
        val query = findViewById<DCSInputField>(ViewIds.search_input_field)
        query.clearText()
    }

    private fun setupBackButton() {
        findViewById<ImageView>(ViewIds.back_button).setOnClickListener {
            clearSearchField()
            onBackPressed()
        }

    }

    private fun setupPersistedResults() {
        searchItemAdapter = SearchResultsAdapter(object : SearchResultsAdapter.ItemDeleteListener {
            override fun onItemDeleted(item: SearchItem) {
                viewModel.removeItem(item)

            }
        })
        // Inside run, findViewById is the RecyclerView's own, which returns the view itself when
        // the id matches, so the later lookups resolve to this same list.
        findViewById<RecyclerView>(ViewIds.persisted_search_results).run {

            this.adapter = this@SearchActivity.searchItemAdapter
            findViewById<RecyclerView>(ViewIds.persisted_search_results)
                .addItemDecoration(InsetDividerDecoration())
            val swipeCallBack = ConnectorSwipeCallback(
                this@SearchActivity, this@SearchActivity.searchItemAdapter,
                SearchResultsAdapter.CurrentLocationViewHolder::class
            )
            // ItemTouchHelper receives swipe gestures only for the RecyclerView it is attached to.
            ItemTouchHelper(swipeCallBack).attachToRecyclerView(findViewById<RecyclerView>(ViewIds.persisted_search_results))
            val touchListener =
                ConnectorTouchListener(this@SearchActivity, object : ConnectorTouchListener.OnConnectorClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        view.isPressed = true
                        // getItem can return null, and then nothing is selected. Items that are
                        // neither POISearchItem nor RouteSearchItem fall through the when without
                        // action, but the field is still cleared.
                        this@SearchActivity.searchItemAdapter.getItem(position)?.let {
                            when (it) {
                                is POISearchItem -> {
                                    viewModel.selectPoi(it)
                                }
                                is RouteSearchItem -> {
                                    viewModel.selectRoute(it.id)
                                }
                            }
                        }
                        clearSearchField()
                    }
                })
            addOnItemTouchListener(touchListener)
        }
    }

    private fun setupSearchResults() {
        // A resolved prediction is handed to the presenter, and a failed resolve only shows a
        // toast, leaving the screen and query as they were.
        val adapter = PoiSearchAdapter(object : PoiSearchAdapter.SearchItemListener {
            override fun onPoiResolved(searchItem: POISearchItem) {
                viewModel.selectPoi(searchItem)
                clearSearchField()
            }

            override fun onPoiResolveFailed() {
                Toast.makeText(
                    this@SearchActivity,
                    getString(R.string.generic_error),
                    Toast.LENGTH_LONG
                ).show()
            }

        })
        poiSearchAdapter = adapter
        val query = findViewById<DCSInputField>(ViewIds.search_input_field)
        bindSearchInput(adapter, query)
        findViewById<RecyclerView>(ViewIds.search_results).run {
            this.adapter = poiSearchAdapter
            findViewById<RecyclerView>(ViewIds.search_results).addItemDecoration(InsetDividerDecoration())
        }
    }

    private fun bindSearchInput(adapter: PoiSearchAdapter, dcsInputField: DCSInputField) {
        // Only onChanged is overridden, and the default range callbacks do nothing, so only full
        // data-set-changed notifications switch between the no-results and predictions views. For
        // example, zero items shows the no-results text.
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                if (adapter.itemCount == 0) {
                    showNoResults(resources.getString(R.string.no_search_results_found))
                } else {
                    showSearchResults()
                }
            }
        }
        adapter.registerAdapterDataObserver(observer)
        dcsInputField.setTextChangedListener {
            // If clearPredictions notifies the observer synchronously with zero items, the
            // no-results text would appear. Calling showPersistedResults afterwards leaves the
            // persisted list visible instead.
            if (it.isEmpty()) {
                adapter.clearPredictions()
                showPersistedResults()
            } else {
                adapter.search(it)
            }

        }
    }

    /**
     * Each of the three show methods makes exactly one of the no-results text, the predictions
     * list and the persisted list visible.
     */
    private fun showNoResults(errorMessage: String) {
        findViewById<TextView>(ViewIds.no_search_results).apply {
            text = errorMessage
            visibility = View.VISIBLE
        }
        findViewById<ViewGroup>(ViewIds.search_results).visibility = View.GONE
        findViewById<ViewGroup>(ViewIds.persisted_search_results).visibility = View.GONE
    }

    private fun showPersistedResults() {
        findViewById<TextView>(ViewIds.no_search_results).visibility = View.GONE
        findViewById<ViewGroup>(ViewIds.search_results).visibility = View.GONE
        findViewById<ViewGroup>(ViewIds.persisted_search_results).visibility = View.VISIBLE

    }

    private fun showSearchResults() {
        findViewById<TextView>(ViewIds.no_search_results).visibility = View.GONE
        findViewById<ViewGroup>(ViewIds.search_results).visibility = View.VISIBLE
        findViewById<ViewGroup>(ViewIds.persisted_search_results).visibility = View.GONE

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the exit uses a slide down while the underlying screen stays put.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before any setup and before onResume reads subscriptions and viewModel.
        DaggerInjector.getInstance().appComponent.inject(this)
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay)
        setContentView(R.layout.activity_search)

        setupSearchResults()
        setupBackButton()
        setupPersistedResults()
        // The screen opens on the persisted list, the same view shown when the query is emptied.
        showPersistedResults()
    }

    override fun onPause() {
        // clear disposes the current subscriptions but keeps the CompositeDisposable usable, so
        // onResume can add a new subscription to it.
        subscriptions.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        subscribeToRoutes()
    }

}
