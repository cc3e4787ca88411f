/*
 * Shows a list of contracts passed in through the launching intent and lets the user pick one.
 * createIntent stores the list under a fixed extra key. onCreate reads the list back and gives it
 * to both the view model and the list adapter, or shows an error text if the extra is missing.
 * Taps in the list go to the view model, and its Selection states, received while the activity is
 * resumed, mark the chosen contract in the adapter.
 */
package com.torvatec.chargenow.presentation.views.billing.switchcontract

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.billing.invoice.Contract
import com.torvatec.chargenow.extension.exhaustive
import com.torvatec.chargenow.presentation.customviews.dividers.SkipLastDividerDecoration
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject

class SwitchContractActivity : AbstractSettingsActivity() {

    @Inject
    lateinit var viewModel: SwitchContractViewModel

    @Inject
    lateinit var subscriptions: io.reactivex.rxjava3.disposables.CompositeDisposable

    private lateinit var switchContractAdapter: ContractListAdapter

    companion object IntentFactory {

        /**
         * The list is copied into an ArrayList because the parcelable-list extra API takes one;
         * onCreate reads it back under the same key, so the two keys must match.
         */
        fun createIntent(context: Context, contracts: List<Contract>): Intent {
            val intent = Intent(context, SwitchContractActivity::class.java)
            intent.putParcelableArrayListExtra("contractsListExtra", ArrayList(contracts))
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit view model and subscriptions are
        // set before any later step touches them.
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)

        // Initialize view.
        setContentView(R.layout.activity_switch_contract)

        // Initialize toolbar.
        initSettingsToolbar()

        // Setup views.
        setupContractsList()
        // setupContractsList must run before this, because setContracts uses the adapter it
        // creates. Only a missing extra shows the error; an empty list is still passed to the view
        // model and adapter.
        intent.getParcelableArrayListExtra<Contract>("contractsListExtra")?.let {
            viewModel.setContracts(it)
            setContracts(it)
        } ?: run {
            showError(getString(R.string.contracts_no_contracts_available_error))
        }

        viewModel.onCancel()
    }

    /**
     * Disposes the state subscription before the superclass pause; onResume adds a new one to the
     * same container.
     */
    override fun onPause() {
        subscriptions.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Subscribe to changes of the view model.
        subscribeToViewModel()
    }

    private fun subscribeToViewModel() {
        subscriptions.add(

            // Model -> Activity.
            viewModel.states.subscribe(Consumer { state -> handleState(state) }, ErrorIgnorer),

            )
    }

    /**
     * Only Selection is handled, by highlighting its contract in the adapter, which makes the view
     * model's state the source of which row is shown as selected.
     */
    private fun handleState(state: SwitchContractState) {
        when (state) {
            is SwitchContractState.Selection -> {
                switchContractAdapter.setSelectedContract(state.contract)
            }
        }
    }

    private fun setupContractsList() {
        val list = findViewById<RecyclerView>(ViewIds.contracts_list)
        list.layoutManager = LinearLayoutManager(this)
        // Taps are not applied to the adapter directly; they go to the view model, and the
        // Selection state it emits updates the adapter through handleState.
        switchContractAdapter = ContractListAdapter(object : ContractListAdapter.SelectionListener {
            override fun onContractSelected(contract: Contract) {
                viewModel.selectContract(contract)
            }
        })
        list.adapter = switchContractAdapter
        val divider = SkipLastDividerDecoration()
        list.addItemDecoration(divider)
    }

    private fun setContracts(contracts: List<Contract>) {
        switchContractAdapter.setContracts(contracts)
    }

    /**
     * Visibility follows the message: an empty string hides the error view, and any other text
     * shows it.
     */
    private fun showError(message: String) {
        findViewById<TextView>(ViewIds.error_message).also {
            it.text = message
            if (message.isNotEmpty()) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Swallows errors from the state stream so they are not passed on as unhandled; the
     * subscription still ends after an error.
     */
    private object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {}
    }

}
