/*
 * Backs a LabelSource with customer-support data. It streams the user ID formatted as a phone
 * number, and it resolves the support label in the language of the country taken from the current
 * contract's ID. It also records an analytics event before handing a number to the dialer, and it
 * normalises numbers by removing "(0)" and whitespace.
 */
package com.torvatec.chargenow.settings.api

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.telephony.PhoneNumberUtils
import com.torvatec.chargenow.analytics.AnalyticsEvent
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.billing.invoice.Contract
import com.torvatec.chargenow.user.UserService
import com.torvatec.chargenow.feedback.DialogFactory
import com.torvatec.chargenow.R
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import java.util.Locale

class SupportService(
    private val appContext: Context,
    private val userService: UserService,
    private val analyticsService: AnalyticsService
) : LabelSource {

    /**
     * Germany is the default region, so numbers without a country prefix are parsed as German. A
     * null result from formatNumber becomes an empty string.
     */
    private object PhoneNumberFormatter : Function<String, String> {
        override fun apply(t: String): String {
            return PhoneNumberUtils.formatNumber(t, "DE") ?: ""
        }
    }

    override fun observeTitle(): Single<String> {
        return userService.observeUserId().map(PhoneNumberFormatter)
    }

    override fun getTitle(): String {
        val currentCountry = userService.currentUser.lastSegment()
        // Only a copy of the app configuration gets the contract country's locale. The shared
        // resources stay unchanged, and the string is read from a context built from that copy.
        val configuration = Configuration(appContext.resources.configuration).apply {
            setLocale(currentCountry.localeForCountry())
        }
        return appContext.createConfigurationContext(configuration).resources.getString(R.string.customer_support)
    }

    override fun setTitle(context: Context, phoneNumber: String) {
        // The event is tracked before dialling, so it is recorded even when no dialler opens.
        analyticsService.trackEvent(AnalyticsEvent.DcsSupportHotlineEvent)
        val dialIntent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phoneNumber")
        }
        try {
            // startActivity throws when no activity handles ACTION_DIAL. In that case a dialog
            // reports that calling isn't supported.
            context.startActivity(dialIntent)
        } catch (e: Exception) {
            DialogFactory.Companion.createBaseDialog(context).message(R.string.error_phone_calling_not_supported).show()
        }
    }

    override fun translate(phoneNumber: String): String {
        // For example, "+49 (0)89 123" becomes "+49 89 123" and then "+4989123".
        return phoneNumber.replace("(0)", "").replace("\\s".toRegex(), "")
    }

    private fun Contract?.lastSegment(): String {
        // Takes the part of the contract ID before the first "*", so "DE*ABC*123" gives "DE". A
        // null contract, a null ID or an empty ID gives an empty string.
        return this?.id?.split("\\*".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.getOrNull(0) ?: ""
    }

    private fun String.localeForCountry(): Locale {
        // Any code not listed falls back to German for Germany. Norway maps to Bokmål ("nb") and
        // Belgium to Dutch.
        return when (this) {
            "DE" -> Locale("de", "DE")
            "AT" -> Locale("de", "AT")
            "LU" -> Locale("de", "LU")
            "CH" -> Locale("de", "CH")
            "GB" -> Locale("en", "GB")
            "FR" -> Locale("fr", "FR")
            "IT" -> Locale("it", "IT")
            "NL" -> Locale("nl", "NL")
            "ES" -> Locale("es", "ES")
            "PL" -> Locale("pl", "PL")
            "PT" -> Locale("pt", "PT")
            "GR" -> Locale("el", "GR")
            "FI" -> Locale("fi", "FI")
            "CZ" -> Locale("cs", "CZ")
            "HU" -> Locale("hu", "HU")
            "SE" -> Locale("sv", "SE")
            "DK" -> Locale("da", "DK")
            "NO" -> Locale("nb", "NO")
            "BE" -> Locale("nl", "BE")
            "SK" -> Locale("sk", "SK")
            "SI" -> Locale("sl", "SI")
            "JP" -> Locale("ja", "JP")
            else -> Locale("de", "DE")
        }
    }
}
