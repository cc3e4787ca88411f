/*
 * Shows one legal page chosen by an enum extra: privacy and imprint come as static text from
 * string resources, while terms, revocation and pricing are loaded through the injected presenter.
 * On each resume the activity subscribes to the presenter's event stream, and once per instance it
 * reads the option, picks the layout and title and starts the matching load. Subscriptions are
 * cleared on pause. Events are routed to render HTML in a WebView, open a cached pricelist PDF in
 * an external viewer, or show an error snackbar. The companion builds the launching intent that
 * carries the option.
 */
package com.torvatec.chargenow.presentation.views.settings.legal

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.os.ConfigurationCompat
import androidx.core.text.HtmlCompat
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.CustomFileProvider
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.feedback.Snackbars
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import java.util.Locale
import javax.inject.Inject

class LegalActivity : AbstractSettingsActivity() {
    @Inject
    lateinit var viewModel: LegalPresenter

    @Inject
    lateinit var subscriptions: CompositeDisposable

    /**
     * Set in showLegalOption and read later in showHtml, so reading it before the first onResume
     * throws UninitializedPropertyAccessException.
     */
    lateinit var legalOption: LegalOption

    private var titleRes = 0
    /**
     * onResume runs again after every return from the background; this flag keeps the layout from
     * being reset and the load from being repeated, while subscribing still happens on each
     * resume.
     */
    private var initialized = false

    /**
     * Holds the default JVM locale until showLegalOption replaces it with the first system locale,
     * for example "de_DE", which is then passed to the presenter loads.
     */
    private var locale = Locale.getDefault().toString()

    /**
     * Events emitted while paused are not delivered here, because onPause clears these
     * subscriptions; stream errors reach an empty callback.
     */
    private fun subscribeToRoutes() {
        subscriptions.addAll(viewModel.events
            .subscribe({ handleRoute(it) }, { }))
    }

    /**
     * Idle is the event that opens the pricelist PDF from the cache.
     */
    private fun handleRoute(route: LegalEvent) {
        when (route) {
            is LegalEvent.ShowTerms -> showHtml(route.htmlString)
            is LegalEvent.Idle -> openPricelistPdf()
            is LegalEvent.ShowError -> showError(route.throwable)
        }
    }

    private fun showLegalOption() {
        if (initialized) return
        initialized = true

        // The cast throws if the extra is absent, so the activity has to be started with an intent
        // from createIntent.
        legalOption = intent.getSerializableExtra(INTENT_KEY_LEGAL_OPTION) as LegalOption

        // Resources.getSystem reports the device configuration, so the first entry is the user's
        // top preferred system locale rather than an app-level override.
        val systemLocales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        locale = systemLocales[0].toString()

        // HTML-based options use the web view layout and static texts use the text view layout;
        // each branch sets the content view before its show call, because those calls look up
        // views in that layout.
        when (legalOption) {
            LegalOption.TERMS -> {
                titleRes = R.string.nav_item_terms_and_conditions
                setContentView(R.layout.activity_web_view)
                showTerms()
            }
            LegalOption.REVOCATION -> {
                titleRes = R.string.terms_conditions_revocation
                setContentView(R.layout.activity_web_view)
                showRevocation()
            }
            LegalOption.PRICING -> {
                titleRes = R.string.nav_item_pricing
                setContentView(R.layout.activity_web_view)
                showPricing()
            }
            LegalOption.PRIVACY -> {
                titleRes = R.string.nav_item_privacy_information
                setContentView(R.layout.activity_text_view)
                showPrivacy()
            }
            LegalOption.IMPRINT -> {
                titleRes = R.string.nav_item_imprint
                setContentView(R.layout.activity_text_view)
                showImprint()
            }
        }

        // Runs after setContentView, so the toolbar is set up on the layout chosen above.
        initSettingsToolbar(titleRes)
    }

    private fun showImprint() {
        findViewById<TextView>(ViewIds.page_content).text = getString(R.string.imprint)
    }

    private fun showPricing() {
        // The loading indicator stays visible until an event handler calls setLoading(false).
        setLoading(true)
        viewModel.loadPricelist(locale)
    }

    private fun showPrivacy() {
        try {
            val text = getString(R.string.privacy_statement)
            findViewById<TextView>(ViewIds.page_content).text = HtmlCompat.fromHtml(text, 0)
            findViewById<TextView>(ViewIds.page_content).movementMethod = LinkMovementMethod.getInstance()
        } catch (ex: Resources.NotFoundException) {
            // The statement is missing; the page stays empty
            legalOption.name
        }
    }

    private fun showRevocation() {
        setLoading(true)
        // Revocation loads the same terms document; showHtml then scrolls it to the withdrawal
        // section.
        viewModel.loadTerms(locale)
    }

    private fun showTerms() {
        viewModel.loadTerms(locale)
    }

    private fun openPricelistPdf() {
        setLoading(false)

        // The PDF file name comes from R.string.pricelist_pdf inside cacheDir, and the URI
        // authority is the package name plus ".provider", so a provider with that authority has to
        // cover this path.
        val pdfFile = File(cacheDir, ResourceHelper.getString(R.string.pricelist_pdf))
        val contentUri = CustomFileProvider.getUriForFile(this, "${applicationContext.packageName}.provider", pdfFile)
        // Grants the external viewer read access to the content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            intent.setDataAndType(contentUri, "application/pdf")
            startActivity(intent)
            // Finishes after handing off, so going back does not return to an empty page.
            finish()
        } catch(e: Exception) {
            // Any failure, such as no app handling PDFs, shows a dialog whose callback finishes
            // the activity.
            DialogFactory.Companion.createPdfErrorDialog(this) {
                finish()
            }.show()
        }
    }

    private fun showError(throwable: Throwable) {
        setLoading(false)

        // Looked up as nullable so a layout without root_view skips the snackbar instead of
        // crashing.
        val rootView: View? = findViewById(R.id.root_view)
        if (rootView != null) {
            Snackbars.Companion.showErrorRes(rootView, R.string.generic_error)
        }
    }

    private fun setLoading(visible: Boolean) {
        findViewById<View>(ViewIds.loading_indicator).visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun showHtml(htmlString: String) {
        setLoading(false)

        findViewById<WebView>(ViewIds.web_view).apply {
            // Loads the HTML string with an empty base URL as UTF-8.
            loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "")
            settings.javaScriptEnabled = true
        }

        // For revocation only, once the page has finished loading, JavaScript (enabled above)
        // scrolls the element with id "withdrawal" into view.
        if (legalOption == LegalOption.REVOCATION) {
            findViewById<WebView>(ViewIds.web_view).webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // Scroll to withdrawal section on TCs revocation
                    findViewById<WebView>(ViewIds.web_view).loadUrl("javascript:document.getElementById('withdrawal').scrollIntoView(true)")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, and the injected fields are first used in onResume.
        DaggerInjector.getInstance().appComponent.inject(this)
    }

    override fun onPause() {
        super.onPause()
        // clear disposes the current subscriptions but leaves the container usable for the addAll
        // in the next onResume.
        subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        subscribeToRoutes()
        showLegalOption()
    }

    enum class LegalOption {
        PRIVACY,
        IMPRINT,
        TERMS,
        PRICING,
        REVOCATION
    }

    companion object LegalIntentFactory {
        private const val INTENT_KEY_LEGAL_OPTION = "legalActivityOption"

        /**
         * The option travels as a Serializable extra under INTENT_KEY_LEGAL_OPTION, which
         * showLegalOption reads back.
         */
        fun createIntent(context: Context?, option: LegalOption): Intent {
            val result = Intent(context, LegalActivity::class.java)
            result.putExtra(INTENT_KEY_LEGAL_OPTION, option)
            return result
        }
    }
}
