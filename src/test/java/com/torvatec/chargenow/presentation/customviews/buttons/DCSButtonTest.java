/*
 * Checks two custom buttons set up from layout attributes. The favourite button's text and
 * drawable state follow its favourite flag. The charging button's text follows startCharging, and
 * its text colour follows enabled. Each button is built from an attribute set and given
 * onFinishInflate before its children are read.
 */
package com.torvatec.chargenow.presentation.customviews.buttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;
import com.torvatec.chargenow.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Buttons built from XML attributes (Robolectric compiles them as binary XML, as aapt does for a
 * layout); onFinishInflate is then called as LayoutInflater calls it once the element is built.
 */
@RunWith(RobolectricTestRunner.class)
public class DCSButtonTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favoriteAttributeSetsTextAndDrawableStateUntilToggled() {
        DCSButtonFavorite button = new DCSButtonFavorite(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isFavorite, "true").build());
        button.onFinishInflate();

        assertTrue(button.isFavorite());
        assertEquals(context.getString(R.string.pool_favorites_already_favorited_button), button.getText().toString());
        // the state reaches the children that draw it
        assertTrue(hasState(button.findViewById(R.id.button_background).getDrawableState(), R.attr.isFavorite));

        // Toggling flips the flag, the text and the background's drawable state together.
        button.toggleFavorite();
        assertEquals(context.getString(R.string.pool_favorites_add_to_favorites_button), button.getText().toString());
        assertFalse(hasState(button.findViewById(R.id.button_background).getDrawableState(), R.attr.isFavorite));
    }

    @Test
    public void chargingAndEnabledAttributesSetTextAndDisabledLook() {
        DCSButtonCharging start = new DCSButtonCharging(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.startCharging, "true").addAttribute(android.R.attr.enabled, "false").build());
        // This button has no startCharging attribute, so it shows the stop text: an absent
        // attribute counts as false.
        DCSButtonCharging stop = new DCSButtonCharging(context, Robolectric.buildAttributeSet().build());
        start.onFinishInflate();
        stop.onFinishInflate();

        assertEquals(context.getString(R.string.start_charging_button_text), start.getText().toString());
        assertEquals(context.getString(R.string.stop_charging_button_text), stop.getText().toString());
        assertFalse(start.isEnabled());
        TextView startText = start.findViewById(R.id.button_text);
        TextView stopText = stop.findViewById(R.id.button_text);
        assertEquals(context.getColor(R.color.button_disabled_text), startText.getCurrentTextColor());
        // The enabled button's text colour must differ from the disabled one, which proves the
        // colour follows the enabled state.
        assertNotEquals(startText.getCurrentTextColor(), stopText.getCurrentTextColor());
    }

    /**
     * Scans a drawable state array for one attribute, one entry at a time. An empty array gives
     * false.
     */
    private static boolean hasState(int[] states, int state) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }
}
