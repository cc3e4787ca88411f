/*
 * Shows charging history for a chosen month: totals for minutes, energy and cost, a contract
 * filter list and a list of individual charging records. Dependencies are injected before
 * super.onCreate, and views and listeners are wired once in onCreate. Each onResume subscribes to
 * the view model's state stream and triggers a refresh, and onPause clears that subscription, so
 * states are handled only while the screen is in the foreground. User actions go to the view
 * model, and handleRoute sends each emitted state to one method that updates part of the screen.
 * The refresh spinner is hidden again by showUsage, updateContracts or showError.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.billing.invoice.Contract
import com.torvatec.chargenow.brand.features.FeatureFlagService
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.feedback.ToastHelper
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.format.TextStylingKt.createLinkCaption
import com.torvatec.chargenow.R

import com.ibm.icu.util.MeasureUnit
import com.torvatec.chargenow.presentation.views.billing.chargingrecord.ChargingRecordAdapter2 as ChargingTransactionAdapter

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

import java.util.Currency
import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_charging_record.*

import org.threeten.bp.YearMonth

class ChargingRecordActivity : AbstractSettingsActivity(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, ChargingRecordActivity::class.java)
        }
    }

    @Inject
    lateinit var useCases: FeatureFlagService

    @Inject
    lateinit var formattingUtils: FormattingUtils

    @Inject
    lateinit var viewModel: ChargingRecordViewModel

    @Inject
    lateinit var subscriptions: CompositeDisposable

    private lateinit var chargingContractAdapter: ChargingRecordAdapter

    private lateinit var chargingTransactionAdapter: ChargingTransactionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first because initLabels and setupMonthSection read formattingUtils, and
        // reading a lateinit property before it is set throws
        // UninitializedPropertyAccessException.
        DaggerInjector.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charging_record)
        initSettingsToolbar()
        initLabels()
        setupMonthSection()
        setupChargingTypeSection()
        setupRecyclerViews()
        setupListeners()
    }

    override fun onPause() {
        // clear() disposes the current subscriptions but leaves the CompositeDisposable usable, so
        // onResume can add a new subscription to it.
        subscriptions.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Subscribing before refreshing means the states produced by that refresh have a
        // subscriber to reach.
        subscribeViewModel()
        onRefresh()
    }

    private fun initLabels() {
        // A placeholder from the device locale's currency; showUsage replaces it with the currency
        // symbol of the loaded data.
        price_label.text = Currency.getInstance(Locale.getDefault()).symbol
        kwh_label.text = formattingUtils.narrowMeasureFormatter.getUnitDisplayName(MeasureUnit.KILOWATT_HOUR)

        // The toolbar info button stays hidden until a ShowInfoTextButton state makes it visible.
        updateToolbarVisibility(false)
    }

    private fun setupRecyclerViews() {
        // A tapped contract is only forwarded; the filtered data comes back later as a state
        // through handleRoute.
        chargingContractAdapter = ChargingRecordAdapter(object : ChargingRecordAdapter.SelectionListener {
            override fun onContractSelected(selectedContract: Contract) {
                viewModel.selectContract(selectedContract)
            }
        })
        contracts_recycler_view.adapter = chargingContractAdapter
        chargingTransactionAdapter = ChargingTransactionAdapter()
        charging_transaction_scroll_view.adapter = chargingTransactionAdapter
    }

    private fun setupMonthSection() {
        // The label starts at the current month and changes only when a month is picked in
        // month_selector_view.
        val currentYearMonth = YearMonth.now()
        charging_data_month.setOptionalText(formattingUtils.formatYearMonth(currentYearMonth))
        month_selector_view.setOnMonthSelectedListener { selectedMonth ->
            onMonthChanged(selectedMonth)
        }
        charging_data_month.setOnClickListener {
            month_selector_view.show()
        }
    }

    private fun setupChargingTypeSection() {
        // The label starts at ChargingType.ALL and is replaced in onChargingTypeChanged.
        charging_type.setOptionalText(ResourceHelper.getString(ChargingType.ALL.stringRes))
        charging_type_selector_view.setOnChargingTypeSelectedListener { selectedType ->
            onChargingTypeChanged(selectedType)
        }
        charging_type.setOnClickListener {
            charging_type_selector_view.show()
        }
    }

    override fun onBackPressed() {
        // Back closes an open month or type selector first, checked in that order; the activity is
        // left only when neither is visible.
        when {
            month_selector_view.visible -> month_selector_view.hide()
            charging_type_selector_view.visible -> charging_type_selector_view.hide()
            else -> super.onBackPressed()
        }
    }

    private fun showLegalNoteDialog(fleetsApp: Boolean) {
        // Only the fleet note is turned into a link caption and made clickable; the other note is
        // plain text.
        val legalNote: CharSequence = if (fleetsApp) {
            createLinkCaption(ResourceHelper.getString(R.string.charging_data_private_customer_legal_note_fleet), true)
        } else {
            ResourceHelper.getString(R.string.charging_data_private_customer_legal_note_oem)
        }
        DialogFactory.Companion.createBaseDialog(this)
            .title(R.string.charging_data_transactions_and_usage_costs)
            .message(null, legalNote) {
                // The fleet legal note opens the pricing page when tapped
                if (fleetsApp) {
                    messageTextView.setOnClickListener {
                        // The qualified this is needed because an unqualified this inside the
                        // message block refers to the block's receiver, which is what provides
                        // messageTextView.
                        val intent = LegalActivity.createIntent(this@ChargingRecordActivity, LegalActivity.LegalOption.PRICING)
                        startActivity(intent)
                    }
                }
            }
            .positiveButton(R.string.general_close) {
                it.dismiss()
            }.show()
    }

    private fun onMonthChanged(selectedMonth: YearMonth) {
        // A month change shows the spinner at once; it stays until the view model emits data,
        // contracts or an error.
        charging_record_refresh_background.visibility = View.VISIBLE
        charging_record_refresh_layout.isRefreshing = true
        charging_data_month.setOptionalText(formattingUtils.formatYearMonth(selectedMonth))
        viewModel.selectYearMonth(selectedMonth)
        month_selector_view.hide()
    }

    /**
     * Unlike a month change, a type change shows no spinner here.
     */
    private fun onChargingTypeChanged(chargingType: ChargingType) {
        charging_type.setOptionalText(ResourceHelper.getString(chargingType.stringRes))
        viewModel.setChargingType(chargingType)
        charging_type_selector_view.hide()
    }

    private fun setupListeners() {
        // This button is visible only after a ShowInfoTextButton state with visible set to true.
        settings_toolbar.setOnRightButtonClickListener { viewModel.back() }
        all_button.setOnClickListener { viewModel.selectAllContracts() }
        // The activity itself handles the swipe gesture through onRefresh.
        charging_record_refresh_layout.setOnRefreshListener(this)
    }

    /**
     * Called for the swipe gesture and on every onResume, so each return to the screen reloads the
     * data.
     */
    override fun onRefresh() {
        charging_record_refresh_background.visibility = View.VISIBLE
        charging_record_refresh_layout.isRefreshing = true
        viewModel.refresh()
    }

    private fun subscribeViewModel() {
        // When the stream reports an error, RxJava ends the subscription, so no further states
        // arrive until the next onResume subscribes again.
        subscriptions.addAll(viewModel.state().subscribe(Consumer { handleRoute(it) }, Consumer {
            showError(ResourceHelper.getString(R.string.generic_error))
        }))
    }

    private fun handleRoute(nextRoute: ChargingRecordViewState) {
        when (nextRoute) {
            is ChargingRecordViewState.ShowChargingData -> showUsage(nextRoute.usage, nextRoute.records, nextRoute.showContractName)
            is ChargingRecordViewState.ShowContractsList -> updateContracts(nextRoute.contracts)
            is ChargingRecordViewState.ShowChargingType -> updateSectionsVisibility(nextRoute.visible)
            is ChargingRecordViewState.ShowInfoTextButton -> updateToolbarVisibility(nextRoute.visible)
            is ChargingRecordViewState.ShowInfoTextDialog -> showLegalNoteDialog(nextRoute.fleetsApp)
            is ChargingRecordViewState.ShowErrorMessage -> showError(nextRoute.errorMessage)
            is ChargingRecordViewState.SetupPricingVisibility -> updatePriceCard(nextRoute.showPricing)
        }
    }

    private fun updatePriceCard(showPricing: Boolean) {
        // Pricing is shown or hidden both in the summary card and in every transaction row through
        // the adapter.
        statistics_price_card.visibility = if (showPricing) View.VISIBLE else View.GONE
        chargingTransactionAdapter.setPriceCardVisibility(if (showPricing) View.VISIBLE else View.GONE)
    }

    private fun updateToolbarVisibility(isVisible: Boolean) {
        settings_toolbar.setRightVisible(isVisible)
    }

    private fun updateSectionsVisibility(isVisible: Boolean) {
        charging_data_month.setSeparatorVisible(isVisible)
        charging_type.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun updateContracts(contracts: List<Contract>) {
        chargingContractAdapter.setContracts(contracts)
        charging_record_refresh_layout.isRefreshing = false
        charging_record_refresh_background.visibility = View.GONE
        // The contract list appears only with two or more contracts; with zero or one there is
        // nothing to choose between, so it is hidden.
        contract_container.visibility = if (contracts.size > 1) View.VISIBLE else View.GONE
    }

    private fun showUsage(usage: ChargingSummary, records: List<ChargingRecord>, showContractName: Boolean) {
        charging_record_refresh_layout.isRefreshing = false
        charging_record_refresh_background.visibility = View.GONE
        updateStatistics(usage.minutes, usage.totalEnergy, usage.totalCost)
        price_label.text = usage.currencySymbol
        // The list stays visible even when empty, and no_charging_transaction is shown alongside
        // it.
        chargingTransactionAdapter.setItems(records, showContractName)
        charging_transaction_scroll_view.visibility = View.VISIBLE
        no_charging_transaction.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Any value of zero or less is shown as a dash. For example, minutes 0 gives a dash, while
     * energy 12.3456 is passed to formatNumberWithDigits with 3 and price 4.5 to formatFraction
     * with 2.
     */
    private fun updateStatistics(minutes: Int, energy: Double, price: Double) {
        val dash = ResourceHelper.getString(R.string.dash)

        statistics_minutes_text.text = if (minutes <= 0) dash else minutes.toString()
        statistics_kwh_text.text = if (energy <= 0.0) dash else formattingUtils.formatNumberWithDigits(energy, 3)
        statistics_price_text.text = if (price <= 0.0) dash else formattingUtils.formatFraction(price, 2)
    }

    private fun showError(message: String) {
        // Passing -1 makes all three statistics fall below zero, so each one shows a dash instead
        // of figures from an earlier load.
        updateStatistics(-1, -1.0, -1.0)
        contract_container.visibility = View.GONE
        // The record list and contract list are hidden so that no stale rows remain next to the
        // error toast.
        charging_transaction_scroll_view.visibility = View.GONE
        charging_record_refresh_layout.isRefreshing = false
        charging_record_refresh_background.visibility = View.GONE

        (ToastHelper.Companion).show(this, message, android.widget.Toast.LENGTH_LONG)
    }
}
