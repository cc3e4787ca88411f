/*
 * Lets the user pick a point of interest or the current location, and returns the choice to the
 * calling activity as a result intent. Typing in the search field sends queries to
 * PoiSearchAdapter, whose predictions fill one list. An empty field shows a second list of
 * persisted items, which is fed by the view model's state stream. A current-location pick finishes
 * the screen at once. A POI pick goes to viewModel.selectPoi, and the screen finishes when a
 * SelectSearchPoi state arrives. At any time exactly one of the three views is visible: the
 * no-results message, the live results or the persisted results. The view model subscription
 * exists only between onResume and onPause.
 */
package com.torvatec.chargenow.presentation.views.search.poisearch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.connector.list.ConnectorSwipeCallback
import com.torvatec.chargenow.connector.list.ConnectorTouchListener
import com.torvatec.chargenow.data.searchitems.CurrentLocationSearchItem
import com.torvatec.chargenow.data.searchitems.POISearchItem
import com.torvatec.chargenow.data.searchitems.SearchItem
import com.torvatec.chargenow.presentation.customviews.dividers.InsetDividerDecoration
import com.torvatec.chargenow.presentation.customviews.input.DCSInputField
import com.torvatec.chargenow.search.list.SearchResultsAdapter
import com.torvatec.chargenow.R

import io.reactivex.rxjava3.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_poi_search.*

class POISearchActivity : AppCompatActivity() {
    companion object {
        /**
         * Puts 1 under selectedPoiItemKey, so the search hint keeps its default text. The result
         * intent reuses this key for the chosen item.
         */
        fun createPoiIntent(context: Context): Intent {
            val intent = Intent(context, POISearchActivity::class.java)
            intent.putExtra("selectedPoiItemKey", 1)
            return intent
        }

        /**
         * Puts 0 under selectedPoiItemKey, which makes setupSearchInput show the route-source
         * hint.
         */
        fun createSourceIntent(context: Context): Intent {
            val intent = Intent(context, POISearchActivity::class.java)
            intent.putExtra("selectedPoiItemKey", 0)
            return intent
        }
    }

    // Filled by the injector in onCreate and used by the listeners and lifecycle callbacks, so it
    // must be set before onResume.
    lateinit var viewModel: PoiSearchView
    lateinit var subscriptions: CompositeDisposable
    private lateinit var poiSearchAdapter: PoiSearchAdapter
    private lateinit var searchItemAdapter: SearchResultsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that viewModel and subscriptions exist before any listener or
        // lifecycle callback can reach them.
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poi_search)
        setupSearchInput()
        setupPersistedResults()
        back_button.setOnClickListener {
            clearSearchInput()
            finishCancelled()
        }
        // The screen opens on the persisted list, before anything has been typed.
        showPersistedResults()
    }

    private fun onCurrentLocationSelected(currItem: CurrentLocationSearchItem) {
        clearSearchInput()
        finishWithLocation(currItem)
    }

    private fun onPoiSelected(poiItem: POISearchItem) {
        clearSearchInput()
        finishWithPoi(poiItem)
    }

    private fun showSearchItems(poiItems: MutableList<POISearchItem>) {
        searchItemAdapter.setPois(poiItems)
    }

    private fun bindSearchInput(adapter: PoiSearchAdapter, searchInputField: DCSInputField) {
        // Only onChanged is overridden, so range notifications leave the visible view unchanged. A
        // change that leaves zero items shows the no-results message.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                if (adapter.itemCount == 0) {
                    showErrorMessage(resources.getString(R.string.no_search_results_found))
                } else {
                    showSearchResults()
                }
            }
        })
        searchInputField.setTextChangedListener {
            // showPersistedResults runs after clearPredictions, so the persisted list ends up
            // visible even if clearing notifies the observer with zero items.
            if (it.isEmpty()) {
                adapter.clearPredictions()
                showPersistedResults()
            } else {
                adapter.search(it)
            }
        }
    }

    // Shows the message and hides both result lists.
    private fun showErrorMessage(errorMessage: String) {
        no_search_results.text = errorMessage
        no_search_results.visibility = View.VISIBLE
        search_results.visibility = View.GONE
        persisted_search_results.visibility = View.GONE
    }

    private fun showPersistedResults() {
        no_search_results.visibility = View.GONE
        search_results.visibility = View.GONE
        persisted_search_results.visibility = View.VISIBLE
    }

    private fun showSearchResults() {
        no_search_results.visibility = View.GONE
        search_results.visibility = View.VISIBLE
        persisted_search_results.visibility = View.GONE
    }

    // The subscription is added to subscriptions so that onPause can drop it with clear().
    private fun subscribeToViewModel() {
        subscriptions.addAll(
            viewModel.observeStates().subscribe({ state -> handleRoute(state) }, { })
        )
    }

    private fun closeScreen() {
        finish()
    }

    // The current-location result uses its own key, selectedCurrentLocationItemKey, so the caller
    // can tell it apart from a POI result.
    private fun finishWithLocation(item: CurrentLocationSearchItem) {
        val intent = Intent()
        intent.putExtra("selectedCurrentLocationItemKey", item)
        setResult(Activity.RESULT_OK, intent)
        closeScreen()
    }

    private fun finishWithPoi(item: POISearchItem) {
        val intent = Intent()
        intent.putExtra("selectedPoiItemKey", item)
        setResult(Activity.RESULT_OK, intent)
        closeScreen()
    }

    // An empty intent with RESULT_CANCELED tells the caller that nothing was chosen.
    private fun finishCancelled() {
        setResult(Activity.RESULT_CANCELED, Intent())
        closeScreen()
    }

    // SelectSearchPoi finishes the screen, CurrentLocationItem adds the current-location row, and
    // PersistedPoiSearchItems replaces the persisted list.
    private fun handleRoute(route: PoiSearchState) {
        when (route) {
            is PoiSearchState.SelectSearchPoi -> onPoiSelected(route.poiItem)
            is PoiSearchState.CurrentLocationItem -> addCurrentLocation(route.currItem)
            is PoiSearchState.PersistedPoiSearchItems -> showSearchItems(route.items)
        }
    }

    // Only hides the keyboard; the typed text stays in the field.
    private fun clearSearchInput() {
        search_input_field.hideKeyboard()
    }

    private fun setupSearchInput() {
        // When extras are null, the comparison is null == 0, which is false; a missing key
        // defaults to 1. Either way the default hint remains.
        val extras = intent.extras
        // A value of 0 means the route's source is being picked
        if (extras?.getInt("selectedPoiItemKey", 1) == 0) {
            search_input_field.hint = getString(R.string.route_source)
        }

        poiSearchAdapter = PoiSearchAdapter(object : PoiSearchAdapter.SearchItemListener {

            // A resolved prediction is passed to the view model instead of finishing here. The
            // result is delivered later through handleRoute.
            override fun onPoiResolved(searchItem: POISearchItem) {
                viewModel.selectPoi(searchItem)
                clearSearchInput()
            }

            // On failure the screen stays open and shows only a toast.
            override fun onPoiResolveFailed() {
                Toast.makeText(
                        this@POISearchActivity,
                        getString(R.string.generic_error),
                        Toast.LENGTH_LONG
                ).show()
            }
        })
        bindSearchInput(poiSearchAdapter, search_input_field)
        search_results.adapter = poiSearchAdapter
        search_results.addItemDecoration(InsetDividerDecoration())
    }

    private fun setupPersistedResults() {
        searchItemAdapter = SearchResultsAdapter(object : SearchResultsAdapter.ItemDeleteListener {

            // Only POI items are removed through the view model; swipes on other item types are
            // ignored.
            override fun onItemDeleted(item: SearchItem) {
                if (item is POISearchItem) {
                    viewModel.removePoi(item)
                }
            }
        })
        persisted_search_results.adapter = searchItemAdapter
        persisted_search_results.addItemDecoration(InsetDividerDecoration())

        // The current-location row is excluded from swipe-to-delete.
        val viewHoldersToIgnore = arrayOf(SearchResultsAdapter.CurrentLocationViewHolder::class)
        val swipeCallback = ConnectorSwipeCallback(this, searchItemAdapter, *viewHoldersToIgnore)
        val itemTouchHelper = ItemTouchHelper(swipeCallback)
        itemTouchHelper.attachToRecyclerView(persisted_search_results)

        val clickListener: ConnectorTouchListener.OnConnectorClickListener = object : ConnectorTouchListener.OnConnectorClickListener {
            // POI clicks go through the view model, while a current-location click finishes at
            // once. The keyboard is hidden afterwards in both cases.
            override fun onItemClick(view: View, position: Int) {
                view.isPressed = true
                when (val item = searchItemAdapter.getItem(position)) {
                    is POISearchItem -> viewModel.selectPoi(item)
                    is CurrentLocationSearchItem -> onCurrentLocationSelected(item)
                }
                clearSearchInput()
            }
        }
        persisted_search_results.addOnItemTouchListener(ConnectorTouchListener(this, clickListener))
    }

    private fun addCurrentLocation(currItem: CurrentLocationSearchItem) {
        searchItemAdapter.setCurrentItem(currItem)
    }

    // The view model is paused before the subscription is cleared, so states emitted while it
    // stops can still reach handleRoute.
    override fun onPause() {
        viewModel.onPause()
        subscriptions.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Subscribing before viewModel.onResume ensures that states emitted as it resumes are
        // received.
        subscribeToViewModel()
        viewModel.onResume()
    }
}
