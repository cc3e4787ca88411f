/*
 * Checks that the EVSE id parser pulls an id out of a URL or free text, and returns text it cannot
 * match unchanged.
 */
package com.torvatec.chargenow.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvseIdParserTest {

    private final TextParser parser = EvseIdParserFactory.newInstance();

    @Test
    public void queryParameterWinsAndKeepsItsPlus() {
        // The evseid query value is chosen over the id-like x value. Its leading '+' survives,
        // although URL form decoding turns '+' into a space.
        assertEquals("+49*839*E1234", parser.parse("https://qr.example/charge?evseid=+49*839*E1234&x=DE*ABC*E9"));
    }

    @Test
    public void idInsideTextIsFoundAndUnknownTextComesBack() {
        assertEquals("DE*ABC*E1234*5", parser.parse("scan: DE*ABC*E1234*5 end"));
        assertEquals("no id here", parser.parse("no id here"));
    }
}
