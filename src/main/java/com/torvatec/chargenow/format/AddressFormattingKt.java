/*
 * Turns a charging record's address into one comma-separated line. When country code, postal code,
 * city and street are all present, it builds an address from them, lays it out with the
 * address-input library's envelope format, and joins the resulting lines with ", ". Otherwise it
 * falls back to the record's free-text location, and to a dash string resource when that is null
 * too.
 */
package com.torvatec.chargenow.format;

import android.text.TextUtils;

import com.torvatec.chargenow.R;

import com.torvatec.chargenow.billing.invoice.ChargingData;
import com.torvatec.chargenow.business.utils.ResourceHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AddressFormattingKt {
    @NotNull
    public static final String toSingleLineAddress(@NotNull ChargingData $receiver) {
        String addressString;
        Intrinsics.checkNotNullParameter($receiver, "$this$addressSingleLine");
        // A single null among the four fields sends the whole record to the fallback, so partial
        // addresses are never formatted.
        if ($receiver.getCountryCode() == null || $receiver.getPostalCode() == null || $receiver.getCity() == null || $receiver.getStreet() == null) {
            addressString = $receiver.getLocation();
            if (addressString == null) {
                addressString = ResourceHelper.getString$default(ResourceHelper.INSTANCE, R.string.dash, null, 2, null);
            }
        } else {
            com.google.i18n.addressinput.common.AddressData.Builder addressBuilder = new com.google.i18n.addressinput.common.AddressData.Builder();
            // The country code serves as both language and country, so the layout follows that
            // country's rules.
            addressBuilder.setLanguageCode($receiver.getCountryCode());
            addressBuilder.setCountry($receiver.getCountryCode());
            addressBuilder.setPostalCode($receiver.getPostalCode());
            addressBuilder.setLocality($receiver.getCity());
            addressBuilder.setAddress($receiver.getStreet());
            // Each line the envelope format yields becomes one segment, so two lines A and B come
            // out as "A, B".
            String join = TextUtils.join(", ", new com.google.i18n.addressinput.common.FormatInterpreter(new com.google.i18n.addressinput.common.FormOptions().createSnapshot()).getEnvelopeAddress(addressBuilder.build()));
            Intrinsics.checkNotNullExpressionValue(join, "TextUtils.join(\", \", envelopeAddress)");
            return join;
        }
        return addressString;
    }
}
