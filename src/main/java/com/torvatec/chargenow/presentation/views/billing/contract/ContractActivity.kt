/*
 * Shows the selected charging contract and its promo codes, and lets the user refresh, switch
 * contract, apply a promo code or activate a card. Each resume subscribes to the ContractPresenter
 * state stream and asks it to reload contracts and promo codes. renderViewState then sends each
 * emitted state to a helper that updates the synthetic views. Those helpers share setLoading and
 * setErrorState to swap between the spinner, the content and the error view.
 */
package com.torvatec.chargenow.presentation.views.billing.contract

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.TransitionManager

import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.billing.invoice.Contract
import com.torvatec.chargenow.brand.features.FeatureFlagService
import com.torvatec.chargenow.presentation.views.billing.contract.ContractState as ContractViewState
import com.torvatec.chargenow.format.TariffNameKt.displayTariffName
import com.torvatec.chargenow.presentation.views.billing.cardactivation.CardActivationActivity
import com.torvatec.chargenow.presentation.views.billing.promocode.PromoCodeActivity
import com.torvatec.chargenow.presentation.views.billing.switchcontract.SwitchContractActivity
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity

import com.torvatec.chargenow.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_contract.*

class ContractActivity : AbstractSettingsActivity(), SwipeRefreshLayout.OnRefreshListener {

    // Builds a plain intent with no extras, because the screen loads its own data through the
    // presenter.
    companion object Launcher {
        fun createIntent(context: Context): Intent = Intent(context, ContractActivity::class.java)
    }

    @Inject
    lateinit var viewModel: ContractPresenter

    // Holds the state subscription, which is cleared on pause and added again on resume.
    @Inject
    lateinit var subscriptions: io.reactivex.rxjava3.disposables.CompositeDisposable

    @Inject
    lateinit var featureFlagService: FeatureFlagService

    // An error ends the stream, so the spinner is stopped and the error view is shown. No further
    // states arrive until the next onResume subscribes again.
    private fun subscribeToViewModel() {
        subscriptions.add(
            viewModel.observeState().subscribe({ renderViewState(it) }, { setLoading(false); showError() })
        )
    }

    // Every ContractViewState is handled here; the states are a Java class, so the compiler does
    // not check that a new state is added.
    private fun renderViewState(state: ContractViewState) { when (state) {
        is ContractViewState.Idle -> showError()
        is ContractViewState.PromoCodes -> showPromoCodes(state.promoCodes)
        is ContractViewState.ContractsLoaded -> showContract(state.selectedContract, state.contracts)
        is ContractViewState.Loading -> hideRefreshing()
        is ContractViewState.ErrorMessage -> showToast(state.message)
        is ContractViewState.Hidden -> hideTariff()
    } }

    // Must run after injection and setContentView, because it reads featureFlagService and the
    // synthetic views. With card activation on and promo codes off, only activate_card shows, yet
    // the section title and separator still show because either flag is enough.
    private fun setupFeatureFlags() {
        apply_promo_code.apply {
            visibility = if (featureFlagService.isPromoCodeEnabled()) View.VISIBLE else View.GONE
            setOnClickListener { startActivity(PromoCodeActivity.createIntent(this@ContractActivity)) }
        }
        activate_card.apply {
            visibility = if (featureFlagService.isCardActivationEnabled()) View.VISIBLE else View.GONE
            setOnClickListener { startActivity(CardActivationActivity.createIntent(this@ContractActivity)) }
        }

        val buttonsVisible = featureFlagService.isCardActivationEnabled() || featureFlagService.isPromoCodeEnabled()
        contract_activity_manage_contract_separator.visibility = if (buttonsVisible) View.VISIBLE else View.GONE
        contract_activity_manage_contract_title.visibility = if (buttonsVisible) View.VISIBLE else View.GONE

        // The contract name is hidden only here. showContract still sets its text but never makes
        // it visible again.
        if (featureFlagService.isContractNameHidden()) {
            contract_name.visibility = View.GONE
        }
    }

    private fun setupRefreshLayout() = with(contract_refresh_layout) {
        setOnRefreshListener(this@ContractActivity)
        setColorSchemeResources(R.color.accent)
    }

    // Swaps the error view for the content and stops loading before filling the fields. A null
    // contract name falls back to the dash string, and a null card number falls back to the RFID
    // fallback string.
    private fun showContract(selectedContract: Contract, contracts: List<Contract>) {
        setErrorState(false)
        setLoading(false)
        contract_name.text = selectedContract.contractName ?: getString(R.string.dash)
        contract_id.text = selectedContract.id
        contract_tariff.text = displayTariffName(selectedContract)
        charging_card_id.text = selectedContract.cardNumber ?: getString(R.string.contracts_contract_rfid_fallback)
        contract_state.setState(selectedContract.state)

        // With zero or one contract there is nothing to switch to, so no switch action is added.
        // With two or more, the whole list is passed to SwitchContractActivity.
        if (contracts.size <= 1) {
            return
        }

        settings_toolbar.setRightText(R.string.switch_action)
        settings_toolbar.setOnRightButtonClickListener {
            startActivity(SwitchContractActivity.createIntent(this@ContractActivity, contracts))
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun hideTariff() {
        contract_tariff_title.visibility = View.GONE
        contract_tariff.visibility = View.GONE
    }

    private fun hideRefreshing() {
        setLoading(false)
    }

    private fun showError() {
        setErrorState(true)
    }

    // Rebuilds the container on every call, so the rows always match the given list in order.
    private fun showPromoCodes(promoCodes: List<PromoCodeModel>) {
        if (promo_codes_container.childCount != promoCodes.size) {
            // Run a transition on the content when the number of promo codes changes
            TransitionManager.beginDelayedTransition(contract_view_content)
        }
        // Views are removed before the empty check, so an empty list clears any earlier rows.
        promo_codes_container.removeAllViews()
        if (promoCodes.isEmpty()) {
            return
        }

        for ((index, model) in promoCodes.withIndex()) {
            promo_codes_container.addView(PromoCodeView(this, model), index)
        }
    }

    // Keeps the error view and the refresh layout mutually exclusive, so the content is hidden
    // whenever the error shows.
    private fun setErrorState(show: Boolean) {
        if (show) {
            contract_error.visibility = View.VISIBLE
            contract_refresh_layout.visibility = View.GONE
        } else {
            contract_error.visibility = View.GONE
            contract_refresh_layout.visibility = View.VISIBLE
        }
    }

    // Drives both the pull-to-refresh spinner and the separate loading indicator, so the two stay
    // in step.
    private fun setLoading(show: Boolean) {
        contract_refresh_layout.isRefreshing = show
        contract_loading_indicator.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before setupFeatureFlags, which otherwise would read an
        // uninitialised lateinit field and throw.
        DaggerInjector.getInstance().appComponent.inject(this)
        setContentView(R.layout.activity_contract)
        initSettingsToolbar()
        setupFeatureFlags()
        setupRefreshLayout()
    }

    override fun onPause() {
        super.onPause()
        // Uses clear rather than dispose so the CompositeDisposable stays reusable. This way the
        // add in the next onResume is not disposed at once.
        subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        subscribeToViewModel()
        onRefresh()
    }

    // Also called by the swipe gesture. The spinner is switched off later by the render helpers,
    // not here.
    override fun onRefresh() {
        setLoading(true)
        viewModel.refreshContracts()
        viewModel.refreshPromoCodes()
    }

}
