/*
 * Shows a list of points of interest in a bottom sheet, driven by a state stream from an injected
 * view model. Dagger fills the injected fields in onCreate. onViewCreated then shows the progress
 * bar, builds the adapter and wires the toolbar. onResume subscribes to state and onPause clears
 * the subscription, so updates are handled only while the fragment is resumed. Each state hides
 * the progress bar and switches between the recycler and the empty-state layout.
 */
package com.torvatec.chargenow.station.list.contract

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.presentation.customviews.bottomsheet.BottomSheetFragment
import com.torvatec.chargenow.presentation.customviews.dividers.SkipLastDividerDecoration
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject

class StationListFragment : BottomSheetFragment() {

    companion object {
        /**
         * Converted once, when the companion object is first used, and shared by all instances
         * through getListSpacing().
         */
        private val listSpacing = ResourceHelper.dpToPx(294)

        fun getListSpacing() = listSpacing

        fun createFragment() = StationListFragment()
    }

    @Inject
    lateinit var compositeSubscription: io.reactivex.rxjava3.disposables.CompositeDisposable

    @Inject
    lateinit var viewModel: StationListContract

    private lateinit var adapter: StationListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated and onResume, which both read viewModel and
        // compositeSubscription.
        DaggerInjector.getInstance().appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_station_list, container, false)
    }

    override fun onPause() {
        super.onPause()

        // clear() disposes the current subscription but leaves the composite usable, so the next
        // onResume can add a new one; dispose() would make later additions be disposed at once.
        compositeSubscription.clear()
    }

    override fun onResume() {
        super.onResume()

        subscribeToViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * onViewCreated runs before onResume, so adapter is already initialised when the first state
     * reaches showStations.
     */
    private fun subscribeToViewModel() {
        compositeSubscription.add(
            viewModel
                .observeState()
                .subscribe(Consumer<StationListState> { this.showRoute(it) }, ErrorIgnorer)
        )
    }

    private fun showRoute(route: StationListState) {
        // Any state, loaded or empty, ends the loading phase.
        requireView().findViewById<FrameLayout>(ViewIds.list_progressbar).visibility = View.GONE

        when (route) {
            is StationListState.Loaded -> showStations(route.data)
            is StationListState.Empty -> showEmptyState()
        }
    }

    private fun showEmptyState() {
        requireView().findViewById<RecyclerView>(ViewIds.list_recycler_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.list_empty_state_layout).visibility = View.VISIBLE
    }

    private fun showStations(data: List<PointOfInterest>) {
        requireView().findViewById<RecyclerView>(ViewIds.list_recycler_view).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.list_empty_state_layout).visibility = View.GONE

        // The recycler is made visible again here, so a list that follows an earlier empty state
        // is shown.
        adapter.setStations(data)
    }

    private fun setupViews() {
        requireView().findViewById<FrameLayout>(ViewIds.list_progressbar).visibility = View.VISIBLE

        // The adapter gets the view model so that item interactions can be sent back to it.
        adapter = StationListAdapter(viewModel)

        requireView().findViewById<RecyclerView>(ViewIds.list_recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.list_recycler_view).addItemDecoration(SkipLastDividerDecoration())
        // The right toolbar button closes this sheet through the BottomSheetFragment controller.
        requireView().findViewById<CustomToolbar>(ViewIds.toolbar).setOnRightButtonClickListener { invokeController() }
    }

    /**
     * Passing an error consumer keeps stream errors away from RxJava's global handler; the error
     * ends the subscription, and nothing changes on screen.
     */
    private object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }

}
