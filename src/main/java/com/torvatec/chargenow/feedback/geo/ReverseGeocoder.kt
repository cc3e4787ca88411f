/*
 * Turns a Location into display text. It takes the first address line from the platform Geocoder,
 * using the device's primary system locale or the default locale when none is listed. When the
 * lookup returns no address or throws an IOException, it returns the latitude and longitude cut to
 * two decimals instead.
 */
package com.torvatec.chargenow.feedback.geo

import android.content.Context
import android.content.res.Resources
import android.location.Geocoder
import android.location.Location
import androidx.core.os.ConfigurationCompat
import java.io.IOException
import java.math.BigDecimal
import java.util.Locale

class ReverseGeocoder(private val context: Context) : LocationFormatter {

    override fun formatAddress(location: Location): String {
        var address = try {
            // Locales come from the system resources, not from the app context, so the device
            // language decides the address wording.
            ConfigurationCompat.getLocales(Resources.getSystem().configuration)
                .get(0)
                .let {
                    Geocoder(context, it ?: Locale.getDefault())
                }.getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
                )?.getOrNull(0)?.getAddressLine(0)
        } catch (e: IOException) {
            null  // geocoding failed, the coordinates are used instead
        }

        if (address == null) {
            address = getEquivalentCoordinateFromLocation(location)
        }

        return address
    }

    private fun getEquivalentCoordinateFromLocation(location: Location): String {
        // both coordinates are cut off after two decimal places
        val latitude = BigDecimal.valueOf(location.latitude).toPlainString()
        val longitude = BigDecimal.valueOf(location.longitude).toPlainString()

        // Truncates without rounding: "48.859" has its dot at index 2, so the end is 5 and it
        // gives "48.85"; "-0.127759" gives "-0.12". minOf keeps short strings such as "10.0"
        // whole.
        val latitudeFormat = latitude.substring(0, minOf(latitude.length, latitude.indexOf(".") + 3))
        val longitudeFormat = longitude.substring(0, minOf(longitude.length, longitude.indexOf(".") + 3))

        return "$latitudeFormat, $longitudeFormat"
    }

}
