/*
 * Checks the texts made from a tariff's limits: durations in whole minutes, energy in kWh, power
 * in kW, and null for a limit that is not set.
 */
package com.torvatec.chargenow.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torvatec.chargenow.billing.invoice.TariffRestrictions;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailFormattingKtTest {

    @Before
    public void englishLocale() {
        // Fixes the default locale so that number formatting, and the assertions on it, do not
        // depend on the machine.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void tariffLimitsShowWithTheirUnits() {
        TariffRestrictions restrictions = new TariffRestrictions(null, null, null, 5400, 22.0, 11.0, 119, null, null, null, null);
        // Read as seconds, 5400 / 60 gives 90, and 119 seconds gives 1, so partial minutes are
        // dropped. The values 22.0 and 11.0 lose their ".0".
        assertEquals("90 min", DetailFormattingKt.formatMaxDuration(restrictions));
        assertEquals("1 min", DetailFormattingKt.formatMinDuration(restrictions));
        assertEquals("22 kWh", DetailFormattingKt.formatMaxKwh(restrictions));
        assertEquals("11 kW", DetailFormattingKt.formatMaxPower(restrictions));
    }

    @Test
    public void missingLimitsGiveNoText() {
        TariffRestrictions none = new TariffRestrictions();
        // A missing limit gives null, not an empty string.
        assertNull(DetailFormattingKt.formatMaxDuration(none));
        assertNull(DetailFormattingKt.formatMinKwh(none));
        assertNull(DetailFormattingKt.formatStartDate(none));
    }
}
