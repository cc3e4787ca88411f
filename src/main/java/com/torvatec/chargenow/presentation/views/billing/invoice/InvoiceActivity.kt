/*
 * Shows the signed-in user's invoices one year at a time and opens a chosen invoice as a PDF in an
 * outside viewer. The view model does the loading; the activity subscribes to its viewStates
 * stream while resumed and sends each state to handleState. Each state stops the refresh spinner
 * and then shows the invoice groups, opens the PDF or shows an error toast. The year picker is
 * rebuilt on each load from the loaded years, and picking a year redraws the list from that same
 * map.
 */
package com.torvatec.chargenow.presentation.views.billing.invoice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.business.utils.CustomFileProvider
import com.torvatec.chargenow.billing.invoice.Invoice
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.feedback.ToastHelper
import com.torvatec.chargenow.R
import kotlinx.android.synthetic.main.activity_invoice.*
import java.io.File
import java.util.Calendar
import javax.inject.Inject

class InvoiceActivity : AbstractSettingsActivity() {

    @Inject
    lateinit var subscriptions: io.reactivex.rxjava3.disposables.CompositeDisposable

    @Inject
    lateinit var viewModel: InvoiceViewModel

    private lateinit var invoiceAdapter: InvoiceAdapter
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    private var selectedYear = currentYear

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModel and subscriptions are set before any
        // later step uses them.
        DaggerInjector.getInstance().appComponent.inject(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_invoice)
        initSettingsToolbar()
        setupList()
        viewModel.onInvoicesClicked()
    }

    override fun onPause() {
        // clear() disposes the state subscription but keeps the CompositeDisposable usable, so
        // onResume can add a new one.
        subscriptions.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The activity subscribes before asking for a refresh, so the state that the refresh
        // produces has a listener.
        subscribeViewModel()

        invoice_refresh_layout.isRefreshing = true
        invoice_refresh_background.visibility = View.VISIBLE
        viewModel.refreshInvoices()
    }

    private fun subscribeViewModel() {
        subscriptions.add(
            viewModel.viewStates.subscribe(
                { state ->
                    handleState(state)
                },
                IgnoreErrorConsumer
            )
        )
    }

    private fun handleState(state: InvoiceViewState) {
        when (state) {
            is InvoiceViewState.InvoicesLoaded -> showInvoices(state.invoicesGroupByYear)
            is InvoiceViewState.FileReady -> showInvoicePdf(state.file)
            is InvoiceViewState.ErrorState -> showError(state.message)
        }
    }

    private fun showInvoicePdf(invoiceFile: File) {
        invoice_refresh_layout.isRefreshing = false
        invoice_refresh_background.visibility = View.GONE
        // The authority is the package name plus ".provider", for example "com.example.provider",
        // and it must match the provider declared for the app.
        val uri =
            CustomFileProvider.getUriForFile(
                this,
                "${applicationContext.packageName}.provider",
                invoiceFile
            )
        // The read grant lets the outside viewer open the content URI without file access of its
        // own.
        val invoicePdf = Intent(Intent.ACTION_VIEW)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            invoicePdf.setDataAndType(uri, "application/pdf")
            startActivity(invoicePdf)
        } catch (exception: Exception) {
            // This catches a failing startActivity, such as when no app handles PDFs, and shows a
            // dialog instead of crashing.
            DialogFactory.Companion.createPdfErrorDialog(this) {}.show()
        }
    }

    private fun showError(message: String) {
        invoice_refresh_layout.isRefreshing = false
        invoice_refresh_background.visibility = View.GONE
        (ToastHelper.Companion).show(this, message, android.widget.Toast.LENGTH_LONG)
    }

    private fun showInvoices(invoicesGroupByYear: Map<Int, List<InvoiceGroup>>) {
        invoice_refresh_layout.isRefreshing = false
        invoice_refresh_background.visibility = View.GONE
        setupYearSelector(invoicesGroupByYear)
        showInvoicesForYear(invoicesGroupByYear, selectedYear)
    }

    private fun showInvoicesForYear(
        invoicesGroupByYear: Map<Int, List<InvoiceGroup>>,
        selectedYear: Int
    ) {
        this.selectedYear = selectedYear
        invoice_year.setOptionalText(selectedYear.toString())

        // A missing year and a year with an empty list are treated the same way, so both show the
        // empty view. For example, with keys {2022} and 2023 selected, the lookup returns null.
        val invoices = invoicesGroupByYear[selectedYear]
        if (invoices == null) {
            setListVisible(false)
        } else {
            if (invoices.isNotEmpty()) {
                invoiceAdapter.setGroups(invoices)
                setListVisible(true)
            } else setListVisible(false)
        }

        // The overlay is hidden every time, which is also how the picker's Done button closes it.
        year_selector_view.hideOverlay()
    }

    private fun setupList() {
        invoice_list.layoutManager = LinearLayoutManager(this)
        invoiceAdapter = InvoiceAdapter(object : InvoiceAdapter.InvoiceSelectionListener {
            override fun onInvoiceSelected(invoice: Invoice) {
                // Only the spinner is shown here; showInvoicePdf or showError clears it when the
                // download finishes.
                invoice_refresh_layout.isRefreshing = true
                viewModel.downloadInvoice(invoice.id)
            }
        })
        invoice_list.adapter = invoiceAdapter

        invoice_refresh_layout.setOnRefreshListener {
            invoice_refresh_layout.isRefreshing = true
            invoice_refresh_background.visibility = View.VISIBLE
            viewModel.refreshInvoices()
        }

        // Before the first load, the year label shows the current year, which is also the starting
        // value of selectedYear.
        invoice_year.setOptionalText(selectedYear.toString())
    }

    private fun setupYearSelector(groupList: Map<Int, List<InvoiceGroup>>) {
        // The range runs from the oldest invoice year up to the current year, and it falls back to
        // only the current year when the map is empty. For example, keys {2019, 2021} in 2023 give
        // 2019 to 2023, five entries with no gaps.
        val minYear = groupList.keys.minOrNull() ?: currentYear
        val yearList = (minYear..currentYear).toList()
        year_selector_view.years = yearList

        // The listener is replaced on each load, so a picked year is always looked up in the
        // latest map.
        year_selector_view.setOnYearSelectedListener { selectedYear ->
            showInvoicesForYear(groupList, selectedYear)
        }

        invoice_year.setOnClickListener {
            year_selector_view.showOverlay()
        }
    }

    private fun setListVisible(visible: Boolean) {
        invoice_list.visibility = if (visible) View.VISIBLE else View.GONE
        invoices_empty.visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun onBackPressed() {
        // Back closes the year overlay first, and only leaves the activity when the overlay is
        // already hidden.
        if (year_selector_view.isOverlayVisible()) {
            year_selector_view.hideOverlay()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, InvoiceActivity::class.java)
        }
    }

    // Ignores errors of the state stream.
    private object IgnoreErrorConsumer : io.reactivex.rxjava3.functions.Consumer<Throwable> {
        override fun accept(throwable: Throwable) {}
    }
}
