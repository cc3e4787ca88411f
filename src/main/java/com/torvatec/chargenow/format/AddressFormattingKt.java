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
        if ($receiver.getCountryCode() == null || $receiver.getPostalCode() == null || $receiver.getCity() == null || $receiver.getStreet() == null) {
            addressString = $receiver.getLocation();
            if (addressString == null) {
                addressString = ResourceHelper.getString$default(ResourceHelper.INSTANCE, R.string.dash, null, 2, null);
            }
        } else {
            h.c.c.a.a.a.b addressBuilder = new h.c.c.a.a.a.b();
            addressBuilder.j($receiver.getCountryCode());
            addressBuilder.i($receiver.getCountryCode());
            addressBuilder.l($receiver.getPostalCode());
            addressBuilder.k($receiver.getCity());
            addressBuilder.f($receiver.getStreet());
            // Address lines are joined with ", " into a single line.
            String join = TextUtils.join(", ", new h.c.c.a.a.e_2(new h.c.c.a.a.d().e()).c(addressBuilder.d()));
            Intrinsics.checkNotNullExpressionValue(join, "TextUtils.join(\", \", envelopeAddress)");
            return join;
        }
        return addressString;
    }
}
