/*
 * Shows a searchable, selectable list of charging operators for filtering. onCreate injects
 * dependencies, inflates the layout, then wires the toolbar and search field before building the
 * adapter and list. View states arrive through handleRoute: a state carrying all and selected
 * operators hides the loading screen and reveals the search bar and list, while Idle shows the
 * error screen. Selections made in the adapter go straight to the view model through setOperators,
 * and the search field drives the adapter's filter.
 */
package com.torvatec.chargenow.presentation.views.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.extension.exhaustive
import com.torvatec.chargenow.availability.TechnicalCpoGroup
import com.torvatec.chargenow.format.ViewVisibilityKt.setVisibility
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.activity_filter_operator.*

class FilterOperatorActivity : AbstractFilterActivity() {

    // Assigned in setupOperatorList; the search listeners registered just before that call only
    // read it once they fire.
    private lateinit var operatorAdapter: OperatorFilterAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are set before the base
        // class's onCreate runs.
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_operator)

        setupToolbarAndSearch()
        setupOperatorList()
    }

    private fun setupToolbarAndSearch() {
        filter_toolbar.setLeftVisible(false)
        filter_toolbar.setOnLeftButtonClickListener { onBackPressed() }

        search_input_field.setFocusListener {
            // On focus with an empty field, the cancel button appears, typing starts feeding the
            // trimmed text to the filter, and the list is filtered by the empty string right away.
            if (it && search_input_field.text.isBlank()) {
                search_cancel.visibility = View.VISIBLE
                search_input_field.setTextChangedListener {
                    operatorAdapter.filter.filter(it.trim())
                }
                operatorAdapter.filter.filter("")
            }
        }

        search_cancel.setOnClickListener {
            search_cancel.visibility = View.GONE
            search_input_field.let {
                // The text listener is dropped before the text is cleared, so the reset to empty
                // is not sent to the filter.
                it.setTextChangedListener(null)
                it.text = ""
                it.hideKeyboard()
            }
            operatorAdapter.clearSearch()
        }
    }

    override fun handleRoute(route: FilterViewState) {
        // Idle is treated as a failure and shows the error screen; any other state leaves the
        // screen unchanged.
        when (route) {
            is FilterViewState.ShowAllOperators -> {
                showOperators(route.selectedOperators, route.allOperators)
            }
            is FilterViewState.Idle -> showErrorState()
            else -> Unit
        }.exhaustive
    }

    private fun showErrorState() {
        loading_screen.visibility = View.GONE
        error_screen.visibility = View.VISIBLE
    }

    private fun showOperators(selectedOperators: List<TechnicalCpoGroup>, allOperators: List<TechnicalCpoGroup>) {
        loading_screen.visibility = View.GONE
        operatorAdapter.setOperators(selectedOperators, allOperators)
        setVisibility(listOf(search_bar, operators_recycler, separator_bottom), View.VISIBLE)
    }

    private fun setupOperatorList() {
        operatorAdapter = OperatorFilterAdapter { viewModel.setOperators(it) }

        operators_recycler.apply {
            adapter = operatorAdapter
            addItemDecoration(SectionDividerDecoration())
        }

        // Scroll offset beyond which the top separator is shown
        val scrollThreshold = ResourceHelper.dpToPx(5)
        operators_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The top separator appears only once the list has scrolled more than 5 dp down;
                // e.g. if 5 dp is 10 px, an offset of 12 px shows it and scrolling back to 0 hides
                // it.
                val needSeparator = operators_recycler.computeVerticalScrollOffset() > scrollThreshold
                separator_top.visibility = if (needSeparator) View.VISIBLE else View.GONE
            }
        })
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, FilterOperatorActivity::class.java)
    }
}
