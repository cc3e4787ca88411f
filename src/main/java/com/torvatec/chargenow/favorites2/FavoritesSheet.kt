/*
 * Shows the saved favorites in a bottom sheet, switching between an empty-state panel and a list
 * with an edit mode for multi-select delete, swipe removal and drag reordering. The injected
 * repository's favoritesState stream drives handleRoute, which redraws the views. It is subscribed
 * in onResume and cleared in onPause, so states only arrive while the sheet is resumed. User
 * actions go back through the adapter's listener into repository calls. Views are looked up by ID
 * on every call through requireView, so each handler needs the view to exist.
 */
package com.torvatec.chargenow.favorites2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.favorites.FavoriteModel
import com.torvatec.chargenow.feedback.Callback
import com.torvatec.chargenow.presentation.customviews.bottomsheet.BottomSheetFragment
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonCustom
import com.torvatec.chargenow.presentation.customviews.dividers.SkipLastDividerDecoration
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject

class FavoritesSheet : BottomSheetFragment() {
    // State and Event Handling
    @Inject
    lateinit var viewModel: FavoritesRepository

    @Inject
    lateinit var hapticFeedbackGenerator: Callback

    @Inject
    internal lateinit var compositeSubscription: CompositeDisposable

    // List
    private lateinit var favoriteListViewAdapter: FavoritesAdapter
    /**
     * Assigned in setupAdapter after the listener object that calls startDrag on it is built. Drag
     * callbacks can only fire once it is attached, so the field is set by then.
     */
    private lateinit var touchHelper: ItemTouchHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the three injected fields before onViewCreated and onResume read them. Reading a
        // lateinit field earlier throws.
        DaggerInjector.getInstance().appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorite, container, false)
    }

    override fun onPause() {
        super.onPause()
        // clear, unlike dispose, leaves the container reusable, so the next onResume can add a
        // fresh subscription that stays live.
        compositeSubscription.clear()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the clear in onPause, so each resume holds exactly one live subscription.
        bindViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs here rather than in onResume, so the adapter exists before the first state reaches
        // showFavoritesList.
        setupListeners()

        // Consume all touches on the root
        requireView().findViewById<RelativeLayout>(ViewIds.favorite_stations_root).setOnTouchListener(ConsumeTouchListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupListeners() {
        setupAdapter()

        with(requireView()) {
            // Left button starts edit mode
            findViewById<CustomToolbar>(ViewIds.favorite_stations_toolbar).apply {
                // This listener is replaced each time the mode toggles in enterSelectionMode and
                // exitSelectionMode.
                setOnLeftButtonClickListener { enterSelectionMode() }
            }

            // All buttons
            findViewById<TextView>(ViewIds.favorite_stations_select_all_button).setOnClickListener { selectAllFavorites() }
            findViewById<TextView>(ViewIds.favorite_stations_deselect_all_button).setOnClickListener { deselectAll() }
            findViewById<DCSButtonCustom>(ViewIds.favorite_stations_delete_fav_stations_button).setOnClickListener { deleteSelectedFavorites() }

            // Right button hands over to the bottom sheet
            findViewById<CustomToolbar>(ViewIds.favorite_stations_toolbar).setOnRightButtonClickListener { invokeController() }
        }
    }

    // Observables
    private fun bindViewModel() {
        // Errors are swallowed by NoOpErrorConsumer, but in RxJava an error still ends the stream,
        // so no more states arrive until the next onResume subscribes again.
        compositeSubscription.addAll(
            viewModel.favoritesState.subscribe(Consumer<FavoritesState> { this.handleRoute(it) }, NoOpErrorConsumer)
        )
    }

    /**
     * Any state other than the two handled branches leaves the screen unchanged.
     */
    private fun handleRoute(route: FavoritesState) = when (route) {
        is FavoritesState.EmptyState -> showEmptyState()
        is FavoritesState.ShowFavorites -> showFavoritesList(route.favorites, route.titleExtension)
        else -> {
        }
    }

    /**
     * exitSelectionMode runs first because it hides the empty-state layout. Setting that layout to
     * VISIBLE afterwards is what makes it stay shown.
     */
    private fun showEmptyState() {
        // Leave edit mode if it was active
        exitSelectionMode()

        // Skipped when controller is null. Otherwise the sheet drops to half height for the short
        // empty content.
        controller?.halfExpand()

        with(requireView()) {
            findViewById<CustomToolbar>(ViewIds.favorite_stations_toolbar).setLeftVisible(false)

            // List layouts
            findViewById<LinearLayout>(ViewIds.favorite_stations_list_content_layout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.favorite_stations_delete_button_layout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.favorite_stations_empty_state_layout).visibility = View.VISIBLE

            // Title
            findViewById<CustomToolbar>(ViewIds.favorite_stations_toolbar).setTitle(getString(R.string.pool_favorites_list_title))
        }
    }

    /**
     * titleExtension is appended straight after the base title with no separator, so any spacing
     * must come from the string itself.
     */
    private fun showFavoritesList(favorites: List<FavoriteModel>, titleExtension: String) {
        with(requireView()) {
            // Ensure left button is shown
            findViewById<CustomToolbar>(ViewIds.favorite_stations_toolbar).setLeftVisible(true)

            // List layouts
            findViewById<LinearLayout>(ViewIds.favorite_stations_list_content_layout).visibility = View.VISIBLE
            // The delete-button layout is left as it is, so it stays tied to whether edit mode is
            // active.
            findViewById<LinearLayout>(ViewIds.favorite_stations_empty_state_layout).visibility = View.GONE

            // Title
            findViewById<CustomToolbar>(ViewIds.favorite_stations_toolbar).setTitle(getString(R.string.pool_favorites_list_title) + titleExtension)
        }

        // The adapter gets the new list only after the list layout is visible again.
        favoriteListViewAdapter.updateFavorites(favorites)
    }

    /**
     * Resets the adapter and the toolbar back to browse mode. It is also used by showEmptyState
     * when the list empties while editing.
     */
    private fun exitSelectionMode() {
        with(requireView()) {
            favoriteListViewAdapter.setEditMode(false)
            favoriteListViewAdapter.clearSelections()

            findViewById<TextView>(ViewIds.favorite_stations_select_all_button).visibility = View.GONE
            findViewById<TextView>(ViewIds.favorite_stations_deselect_all_button).visibility = View.GONE

            findViewById<LinearLayout>(ViewIds.favorite_stations_delete_button_layout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.favorite_stations_empty_state_layout).visibility = View.GONE

            // Left button enters edit mode
            findViewById<CustomToolbar>(ViewIds.favorite_stations_toolbar).apply {
                setLeftText(R.string.general_edit)
                setOnLeftButtonClickListener { enterSelectionMode() }
            }
        }
    }

    /**
     * Enters multi-select. The sheet expands fully so the select buttons and the delete bar have
     * room.
     */
    private fun enterSelectionMode() {
        favoriteListViewAdapter.setEditMode(true)

        // Expand the bottom sheet
        controller?.expand()

        with(requireView()) {
            findViewById<TextView>(ViewIds.favorite_stations_deselect_all_button).visibility = View.GONE
            findViewById<TextView>(ViewIds.favorite_stations_select_all_button).visibility = View.VISIBLE

            // Left button leaves edit mode
            findViewById<CustomToolbar>(ViewIds.favorite_stations_toolbar).apply {
                setLeftText(R.string.general_done)
                setOnLeftButtonClickListener { exitSelectionMode() }
            }

            findViewById<LinearLayout>(ViewIds.favorite_stations_delete_button_layout).visibility = View.VISIBLE
            // Starts disabled because nothing is selected yet. onSelectionChanged enables it once
            // the count rises above zero.
            findViewById<DCSButtonCustom>(ViewIds.favorite_stations_delete_fav_stations_button).isEnabled = false
        }
    }

    private fun selectAllFavorites() {
        with(requireView()) {
            // Toggle select/deselect all button visiblity
            findViewById<TextView>(ViewIds.favorite_stations_select_all_button).visibility = View.GONE
            // The buttons are swapped here directly. onSelectionChanged also sets them whenever
            // the adapter reports a new selection.
            findViewById<TextView>(ViewIds.favorite_stations_deselect_all_button).visibility = View.VISIBLE
            // Tell adapter
            favoriteListViewAdapter.rebuildFavoritesById()
        }
    }

    private fun deselectAll() {
        with(requireView()) {
            // Toggle select/deselect all button visibility
            findViewById<TextView>(ViewIds.favorite_stations_deselect_all_button).visibility = View.GONE
            findViewById<TextView>(ViewIds.favorite_stations_select_all_button).visibility = View.VISIBLE

            // Tell adapter
            favoriteListViewAdapter.clearSelections()
        }
    }

    // Reset adapter + list IDs and notify viewmodel
    private fun deleteSelectedFavorites() {
        // map builds a new list of the selected keys, so the clearSelections call that follows
        // does not change what the repository receives.
        viewModel.removeFavorites(favoriteListViewAdapter.favoritesById.map { it.key })
        favoriteListViewAdapter.clearSelections()

        // The button is disabled at once rather than waiting for a selection callback.
        with(requireView()) {
            // Nothing is selected anymore
            findViewById<DCSButtonCustom>(ViewIds.favorite_stations_delete_fav_stations_button).isEnabled = false
        }
    }

    private fun setupAdapter() {
        // Setup the behavior
        val behavior: FavoritesAdapter.FavoritesListener = object : FavoritesAdapter.FavoritesListener {
            // The controller is invoked before the repository is told which favorite was chosen.
            override fun onItemClicked(favorite: FavoriteModel) {
                invokeController()
                viewModel.onFavoriteSelected(favorite)
            }

            override fun onItemRemoved(id: String) {
                viewModel.removeFavorite(id)
            }

            override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
                // A detached fragment skips the haptic feedback but still starts the drag.
                if (context != null) {
                    hapticFeedbackGenerator.run()
                }
                touchHelper.startDrag(viewHolder)
            }

            // Each finished reorder saves the whole list in its new order.
            override fun onFavoritesReordered(favorites: List<FavoriteModel>) {
                if (context != null) {
                    hapticFeedbackGenerator.run()
                }
                viewModel.saveFavorites(favorites)
            }

            // Shows the filter info text while the adapter reports that it is loading.
            override fun onLoadingChanged(isLoading: Boolean) {
                requireView().findViewById<TextView>(ViewIds.favorite_filter_info).visibility =
                    if (isLoading) View.VISIBLE else View.GONE
            }

            // Example with 3 favorites: 0 selected disables delete and shows select-all. 1 of 3
            // shows the singular delete text. 2 of 3 shows the plural text. 3 of 3 shows
            // deselect-all and the delete-all text.
            override fun onSelectionChanged(selectedCount: Int, allSelected: Boolean) {
                val deleteButton = requireView().findViewById<DCSButtonCustom>(ViewIds.favorite_stations_delete_fav_stations_button)
                val selectAll = requireView().findViewById<TextView>(ViewIds.favorite_stations_select_all_button)
                val deselectAll = requireView().findViewById<TextView>(ViewIds.favorite_stations_deselect_all_button)

                if (selectedCount == 0) {
                    // Nothing selected: disable delete
                    deleteButton.isEnabled = false

                    // Hide deselect, show select all
                    deselectAll.visibility = View.GONE
                    selectAll.visibility = View.VISIBLE
                } else {
                    deleteButton.isEnabled = true

                    // Only consulted when at least one item is selected, so an empty list never
                    // counts as all selected.
                    if (allSelected) {
                        // Show only deselect all
                        selectAll.visibility = View.GONE
                        deselectAll.visibility = View.VISIBLE

                        // Update delete button text
                        deleteButton.setText(getString(R.string.pool_favorites_delete_all_button))
                    } else {
                        // Show only select all
                        deselectAll.visibility = View.GONE
                        selectAll.visibility = View.VISIBLE

                        if (selectedCount == 1) {
                            // Update with singular
                            deleteButton.setText(getString(R.string.pool_favorites_delete_single_selected_button))
                        } else {
                            // Update delete button text with plural
                            deleteButton.setText(getString(R.string.pool_favorites_delete_selected_button))
                        }
                    }
                }
            }
        }

        // Setup adapter
        favoriteListViewAdapter = FavoritesAdapter(behavior)

        with(requireView()) {
            findViewById<RecyclerView>(ViewIds.favorite_stations_recycler_view).apply {
                adapter = favoriteListViewAdapter
                // Adds a divider decoration to the list.
                addItemDecoration(SkipLastDividerDecoration())
            }

            // Setup drag/swipe behavior
            val favoriteSwipeCallback = FavoriteSwipeCallback(this@FavoritesSheet.context, favoriteListViewAdapter)
            // One ItemTouchHelper serves both swipe and drag. It is attached to the same
            // RecyclerView that shows the adapter, and onStartDrag uses it to begin manual drags.
            touchHelper = ItemTouchHelper(favoriteSwipeCallback)
            touchHelper.attachToRecyclerView(findViewById<RecyclerView>(ViewIds.favorite_stations_recycler_view))
        }
    }

    companion object FavoriteCompanion {
        /**
         * Computed once, when the companion is first used, from 244 dp through ResourceHelper.
         */
        val topOffset = ResourceHelper.dpToPx(244)

        /**
         * Takes no arguments and sets no Bundle, so each instance starts with default state.
         */
        fun createInstance(): FavoritesSheet {
            val fragment = FavoritesSheet()
            return fragment
        }
    }

    /**
     * Lets subscribe accept an error handler without reacting to errors.
     */
    private object NoOpErrorConsumer : Consumer<Throwable?> {
        override fun accept(`object`: Throwable?) {
            // No action.
        }
    }

    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            // Returning true marks every touch that reaches the root as handled, so touches no
            // child consumed do not fall through to views behind the sheet.
            return true
        }
    }
}
