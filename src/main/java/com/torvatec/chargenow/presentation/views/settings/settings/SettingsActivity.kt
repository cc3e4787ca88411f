/*
 * Builds the settings screen once in onCreate, then follows the presenter while resumed. onResume
 * subscribes to presenter.events and onPause clears that subscription, so events are applied only
 * while the screen is in front. Events switch the logged-in and logged-out parts, show or hide the
 * pricing entry, and set the hotline label. Sections that do not depend on login are fixed in
 * setupSections from feature flags and the build environment. Every tap either calls the presenter
 * or starts another screen; all legal entries go to LegalActivity with a different option.
 */
package com.torvatec.chargenow.presentation.views.settings.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.binding.SettingsBinding
import com.torvatec.chargenow.brand.features.FeatureFlagService
import com.torvatec.chargenow.config.BuildType
import com.torvatec.chargenow.config.EnvironmentProvider
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.format.TariffNameKt.displayTariffName
import com.torvatec.chargenow.presentation.views.billing.chargingrecord.ChargingRecordActivity
import com.torvatec.chargenow.presentation.views.billing.contract.ContractActivity
import com.torvatec.chargenow.presentation.views.billing.invoice.InvoiceActivity
import com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsActivity
import com.torvatec.chargenow.presentation.views.settings.AbstractSettingsActivity
import com.torvatec.chargenow.presentation.views.settings.DebugSettingsActivity
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity
import com.torvatec.chargenow.presentation.views.settings.usagedata.UsageDataActivity
import com.torvatec.chargenow.settings.api.LabelSource
import com.torvatec.chargenow.user.UserService
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The settings hub. What it shows follows the presenter's events; each section opens the screen
 * that belongs to it.
 */
class SettingsActivity : AbstractSettingsActivity() {
    companion object {
        /**
         * This is a plain explicit intent with no extras; the screen reads what it needs from
         * injected services.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }
    }

    @Inject
    lateinit var presenter: SettingsPresenter

    @Inject
    lateinit var userService: UserService

    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    @Inject
    lateinit var featureFlagService: FeatureFlagService

    @Inject
    lateinit var labelSource: LabelSource

    /**
     * It is cleared in onPause rather than disposed, so it can still take the new subscription on
     * the next resume.
     */
    @Inject
    lateinit var disposable: CompositeDisposable

    /**
     * This is set in onCreate, and handleEvent and the listeners use it, so neither may run before
     * onCreate.
     */
    private lateinit var binding: SettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes before everything below, which reads the injected fields.
        DaggerInjector.getInstance().appComponent.injectSettingsActivity(this)
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        updateStatusBarColor()
        // The version text is set once, not refreshed by events.
        binding.versionName.text = presenter.versionText
        setupSections()
        setupListeners()
    }

    /**
     * The empty error handler swallows a failure of the event stream, which then stays ended until
     * the next resume.
     */
    override fun onResume() {
        super.onResume()
        // The login state is read again on each resume, e.g. after returning from the sign-in.
        disposable.add(presenter.events.subscribe({ handleEvent(it) }, { }))
    }

    override fun onPause() {
        super.onPause()
        // clear disposes the subscription from onResume but keeps the container usable.
        disposable.clear()
    }

    private fun handleEvent(event: SettingsEvent) {
        // Idle leaves the views as they are. ShowHotlineNumber only stores the title; the button
        // text is read from labelSource.title in showLoginState.
        when (event) {
            is SettingsEvent.UserLoggedIn -> showLoginState(event.isLoggedIn)
            is SettingsEvent.ShowPricing -> binding.pricingInformation.visibility = visibleIf(event.show)
            is SettingsEvent.ShowHotlineNumber -> labelSource.setTitle(this, labelSource.translate(event.phoneNumber))
            is SettingsEvent.Idle -> Unit
        }
    }

    private fun showLoginState(loggedIn: Boolean) {
        // The logged-out header and the four logged-in parts are toggled together, so exactly one
        // side is shown.
        binding.loggedOutHeader.visibility = visibleIf(!loggedIn)
        binding.loggedInToolbar.visibility = visibleIf(loggedIn)
        binding.containerLoggedIn.visibility = visibleIf(loggedIn)
        binding.containerLegalLoggedIn.visibility = visibleIf(loggedIn)
        binding.logoutContainer.visibility = visibleIf(loggedIn)
        // The hotline label is in the language of the contract's country.
        binding.hotlineButton.setText(labelSource.title)
        // With no current user, null is passed as the contract text.
        binding.selectedContract.setOptionalText(userService.currentUser?.let { displayTariffName(it) })
    }

    private fun setupSections() {
        binding.chargingRecordList.visibility = visibleIf(featureFlagService.isChargingHistorySupported)
        // The debug entry can appear only in BETA and DEBUG builds, and then only with the flag
        // set; RELEASE always hides it. As an expression, this when must cover every BuildType.
        binding.debugSettings.visibility = when (environmentProvider.environment) {
            BuildType.BETA, BuildType.DEBUG -> visibleIf(featureFlagService.isDebugMenuSupported)
            BuildType.RELEASE -> View.GONE
        }
    }

    private fun setupListeners() {
        // Both close controls lead back the same way.
        binding.loggedOutClose.setOnClickListener { onBackPressed() }
        binding.loggedInToolbar.setOnLeftButtonClickListener { onBackPressed() }
        // Login may start a sign-in screen. If no app can handle it, ActivityNotFoundException is
        // caught and a generic error dialog is shown instead.
        binding.loginButton.setOnClickListener {
            try {
                presenter.login(this)
            } catch (e: ActivityNotFoundException) {
                // No browser to sign in with
                DialogFactory.Companion.createOkDialog(this, R.string.generic_error).show()
            }
        }
        // The listeners change no views themselves; the screen changes only when the presenter
        // emits a new event.
        binding.logoutButton.setOnClickListener { presenter.logout() }
        binding.hotlineButton.setOnClickListener { presenter.requestHotline() }

        // Each entry opens its screen without finishing this one. Coming back runs onResume, which
        // subscribes to the events again.
        binding.selectedContract.setOnClickListener { startActivity(ContractActivity.createIntent(this)) }
        binding.chargingRecordList.setOnClickListener { startActivity(ChargingRecordActivity.newIntent(this)) }
        binding.invoiceList.setOnClickListener { startActivity(InvoiceActivity.createIntent(this)) }
        binding.ownReviews.setOnClickListener { startActivity(OwnRatingsActivity.createIntent(this)) }
        binding.usageData.setOnClickListener { startActivity(UsageDataActivity.createIntent(this)) }
        binding.debugSettings.setOnClickListener { startActivity(DebugSettingsActivity.createIntent(this)) }

        binding.termsAndConditions.setOnClickListener { openLegal(LegalActivity.LegalOption.TERMS) }
        binding.revocation.setOnClickListener { openLegal(LegalActivity.LegalOption.REVOCATION) }
        binding.pricingInformation.setOnClickListener { openLegal(LegalActivity.LegalOption.PRICING) }
        binding.privacyInfo.setOnClickListener { openLegal(LegalActivity.LegalOption.PRIVACY) }
        binding.imprintButton.setOnClickListener { openLegal(LegalActivity.LegalOption.IMPRINT) }
    }

    private fun openLegal(option: LegalActivity.LegalOption) {
        startActivity(LegalActivity.createIntent(this, option))
    }

    /**
     * GONE rather than INVISIBLE, so hidden entries take no layout space.
     */
    private fun visibleIf(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE
}
