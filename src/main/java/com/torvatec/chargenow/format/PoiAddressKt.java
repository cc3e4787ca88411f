/*
 * Formats a point of interest for display: its name, its postal address as multi-line or
 * single-line text, and its straight-line distance from a given location. Pool entries take
 * everything from their PoolLocation. Gas stations get empty strings, and any other
 * PointOfInterest subtype throws NoWhenBranchMatchedException.
 */
package com.torvatec.chargenow.format;

import android.location.Location;
import android.text.TextUtils;

import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.config.Attempts;
import com.torvatec.chargenow.data.poistaticdata.PoolLocation;
import com.torvatec.chargenow.extension.LatLngToLocation;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class PoiAddressKt {
    @NotNull
    public static final String name(@NotNull PointOfInterest receiver) {
        String poolLocationName;
        Intrinsics.checkNotNullParameter(receiver, "$this$name");
        if (receiver instanceof PointOfInterest.Pool) {
            PoolLocation location = ((PointOfInterest.Pool) receiver).getLocation();
            // Falls back to "-" when either the location or its name is null.
            return (location == null || (poolLocationName = location.getPoolLocationName()) == null) ? "-" : poolLocationName;
        } else if (receiver instanceof PointOfInterest.GasStation) {
            return "";
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @NotNull
    public static final String addressSingleLine(@NotNull PointOfInterest receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$addressSingleLine");
        // Each line break becomes a comma and a space, so "A\nB" gives "A, B". The "-" and empty
        // results pass through unchanged.
        return StringsKt.replace(addressMultiLine(receiver), "\n", ", ", false);
    }

    @NotNull
    public static final String addressMultiLine(@NotNull PointOfInterest receiver) {
        String address;
        Intrinsics.checkNotNullParameter(receiver, "$this$addressMultiLine");
        if (receiver instanceof PointOfInterest.Pool) {
            PoolLocation location = ((PointOfInterest.Pool) receiver).getLocation();
            // A country code is required because libaddressinput chooses the line layout by
            // country; without a location or a code the result is "-".
            if (!(location == null || (address = location.getCountryCode()) == null)) {
                String houseNumber = ((PointOfInterest.Pool) receiver).getLocation().getHouseNumber();
                // With a house number the street line is the street, a space and the number, so
                // "Street" and "5" give "Street 5"; without one the street is used alone.
                String street = houseNumber == null ? null : ((PointOfInterest.Pool) receiver).getLocation().getStreet() + " " + houseNumber;
                if (street == null) {
                    street = ((PointOfInterest.Pool) receiver).getLocation().getStreet();
                }
                com.google.i18n.addressinput.common.AddressData.Builder builder = new com.google.i18n.addressinput.common.AddressData.Builder();
                // The same country code is also passed as the language code.
                builder.setLanguageCode(address);
                builder.setCountry(address);
                builder.setAdminArea(((PointOfInterest.Pool) receiver).getLocation().getState());
                builder.setPostalCode(((PointOfInterest.Pool) receiver).getLocation().getZipCode());
                builder.setLocality(((PointOfInterest.Pool) receiver).getLocation().getCity());
                builder.setAddress(street);
                com.google.i18n.addressinput.common.AddressData address2 = builder.build();
                // getEnvelopeAddress returns the address lines in the country's envelope order,
                // and they are joined with newlines; a null join becomes "".
                String join = TextUtils.join("\n", new com.google.i18n.addressinput.common.FormatInterpreter(new com.google.i18n.addressinput.common.FormOptions().createSnapshot()).getEnvelopeAddress(address2));
                return join == null ? "" : join;
            }
            return "-";
        } else if (receiver instanceof PointOfInterest.GasStation) {
            return "";
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @NotNull
    public static final Attempts distanceTo(@NotNull PointOfInterest receiver, @NotNull Location location) {
        Intrinsics.checkNotNullParameter(receiver, "$this$distanceTo");
        Intrinsics.checkNotNullParameter(location, "location");
        // Location.distanceTo gives metres as a float, and the cast truncates toward zero, so
        // 152.9 becomes 152 before it is wrapped in Attempts.
        return new Attempts((int) LatLngToLocation.toLocation(receiver.getPosition()).distanceTo(location));
    }
}
