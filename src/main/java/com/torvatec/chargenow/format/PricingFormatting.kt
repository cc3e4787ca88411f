/*
 * Wraps the DetailFormattingKt restriction formatters as extension functions on
 * TariffRestrictions, so callers can write restrictions.formatMinPower() instead of passing the
 * object in. Each function passes its receiver as the only argument and returns the delegate's
 * nullable text unchanged.
 */
package com.torvatec.chargenow.format

import com.torvatec.chargenow.billing.invoice.TariffRestrictions

// The tariff restriction texts in extension form (DetailFormattingKt); each is null when its
// field is unset.

fun TariffRestrictions.formatStartDate(): String? = DetailFormattingKt.formatStartDate(this)

fun TariffRestrictions.formatEndDate(): String? = DetailFormattingKt.formatEndDate(this)

fun TariffRestrictions.formatStartTime(): String? = DetailFormattingKt.formatStartTime(this)

fun TariffRestrictions.formatEndTime(): String? = DetailFormattingKt.formatEndTime(this)

/**
 * Duration, power and energy bounds come in min and max pairs, each forwarded to its matching
 * delegate.
 */
fun TariffRestrictions.formatMinDuration(): String? = DetailFormattingKt.formatMinDuration(this)

fun TariffRestrictions.formatMaxDuration(): String? = DetailFormattingKt.formatMaxDuration(this)

fun TariffRestrictions.formatMinPower(): String? = DetailFormattingKt.formatMinPower(this)

fun TariffRestrictions.formatMaxPower(): String? = DetailFormattingKt.formatMaxPower(this)

fun TariffRestrictions.formatMinKwh(): String? = DetailFormattingKt.formatMinKwh(this)

fun TariffRestrictions.formatMaxKwh(): String? = DetailFormattingKt.formatMaxKwh(this)
