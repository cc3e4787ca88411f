/*
 * Checks the short distance text and the narrow duration text, which follow the default locale:
 * metres and kilometres for a metric locale, miles for the UK.
 */
package com.torvatec.chargenow.format;

import static org.junit.Assert.assertEquals;

import com.torvatec.chargenow.config.Attempts;
import com.torvatec.chargenow.config.Limit;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Distance and duration texts as the screens get them through the formatter in feedback/style. */
@RunWith(RobolectricTestRunner.class)
public class DistanceDurationTextTest {

    @After
    public void resetLocale() {
        // Each test sets its own locale. This puts US back so that later tests start from the same
        // default.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void metricDistanceSwitchesToKilometresAt999Metres() {
        Locale.setDefault(Locale.GERMANY);
        assertEquals("998 m", ShortTextKt.toShortText(new Attempts(998)));
        // 999 m already shows as "1 km". 12 345 m gives "12,3 km", with one decimal and the German
        // comma.
        assertEquals("1 km", ShortTextKt.toShortText(new Attempts(999)));
        assertEquals("12,3 km", ShortTextKt.toShortText(new Attempts(12_345)));
    }

    @Test
    public void imperialCountriesGetMiles() {
        Locale.setDefault(Locale.UK);
        assertEquals("1 mi", ShortTextKt.toShortText(new Attempts(1609)));
    }

    @Test
    public void durationsDropSecondsAndShowHoursAndMinutes() {
        Locale.setDefault(Locale.US);
        assertEquals("1h 2m", NarrowTextKt.toNarrowText(new Limit(3725)));
        // 3725 s is 1 h 2 min 5 s, and 2759 s is 45 min 59 s, so seconds are cut, not rounded.
        // 7200 s has no minutes, and no "0m" is shown.
        assertEquals("45m", NarrowTextKt.toNarrowText(new Limit(2759)));
        assertEquals("2h", NarrowTextKt.toNarrowText(new Limit(7200)));
    }
}
