/*
 * Base screen that connects a FilterView model to a set of checkbox filter items. On resume it
 * subscribes handleRoute to the model's states() stream and then calls loadFilters(), and on pause
 * it drops that subscription. Checkbox changes flow back through bindFilterItem to
 * setFilterOption. Subclasses must assign viewModel and subscriptions before onResume runs.
 */
package com.torvatec.chargenow.presentation.views.filter

import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import com.torvatec.chargenow.filter.state.FilterOption
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

abstract class AbstractFilterActivity : AppCompatActivity() {

    /**
     * Errors from the states stream are swallowed, so a failing stream ends without reaching
     * RxJava's global error handler.
     */
    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // Do nothing.
        }
    }

    lateinit var viewModel: FilterView

    lateinit var subscriptions: CompositeDisposable

    /**
     * Handles a route emitted by the view model.
     *
     * @param route Last route emitted by FilterViewModel.
     */
    abstract fun handleRoute(route: FilterViewState)

    private fun subscribeToRoutes() {
        subscriptions.addAll(
            viewModel.states().subscribe({ state -> handleRoute(state) }, IgnoreErrorConsumer)
        )
    }

    fun bindFilterItem(filterItemView: FilterItemView, filterOption: FilterOption) {
        filterItemView.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _, checked -> viewModel.setFilterOption(filterOption, checked) })
    }

    override fun onPause() {
        // clear() disposes the current subscription but leaves the composite usable, so the next
        // onResume can add to it again.
        subscriptions.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Subscribing first means states emitted while loadFilters() runs reach handleRoute.
        subscribeToRoutes()
        viewModel.loadFilters()
    }
}
