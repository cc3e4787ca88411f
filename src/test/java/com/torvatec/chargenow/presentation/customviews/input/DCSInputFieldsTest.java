/*
 * Checks three custom input views built from layout attributes: a form field with a label, helper
 * text and error display; a field that formats typing through a mask; and a star rating that
 * reports taps. The form and masked fields are read right after construction, with no
 * onFinishInflate call. The rating view gets one before its stars are tapped.
 */
package com.torvatec.chargenow.presentation.customviews.input;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.torvatec.chargenow.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Input fields built from XML attributes, as a layout declares them. */
@RunWith(RobolectricTestRunner.class)
public class DCSInputFieldsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formFieldShowsAnErrorAndTypingBringsTheHelperBack() {
        DCSFormInputField field = new DCSFormInputField(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fieldLabel, "Card number")
                .addAttribute(R.attr.fieldHelperText, "16 digits").build());
        TextView helper = field.findViewById(R.id.input_form_field_helper);
        assertEquals("Card number", field.getLabel().toString());
        assertEquals("16 digits", helper.getText().toString());

        // The error takes the helper line's place and turns it to the error colour.
        field.showError("Card number is invalid");
        assertEquals("Card number is invalid", helper.getText().toString());
        assertEquals(context.getColor(R.color.text_error), helper.getCurrentTextColor());

        ((EditText) field.findViewById(R.id.input_form_field_edit_text)).append("4");
        assertEquals("16 digits", helper.getText().toString());
        assertEquals(context.getColor(R.color.text_primary), helper.getCurrentTextColor());
        assertEquals("", field.getErrorText());
    }

    @Test
    public void maskedFieldFormatsWhatIsTypedInCapitals() {
        DCSMaskedInputField field = new DCSMaskedInputField(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAllCaps, "true")
                .addAttribute(R.attr.mask, "[AA]-[0000]").build());
        EditText editText = field.findViewById(R.id.input_field_edit_text);
        // Appends one character at a time so that the mask sees each keystroke.
        for (char c : "de12x34".toCharArray()) {
            editText.append(String.valueOf(c));
        }
        // For "de12x34", the letters fill [AA] in capitals and the mask adds the hyphen. "12"
        // starts [0000], the 'x' is dropped as a non-digit, and "34" fills the rest.
        assertEquals("DE-1234", field.getText().toString());
    }

    @Test
    public void starRatingReportsTheStarTappedWhenEnabled() {
        DCSStarRatingView rating = new DCSStarRatingView(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.enabled, "true").build());
        rating.onFinishInflate();
        // A one-element array, so the lambda can store the value it reads.
        float[] reported = {0f};
        rating.setOnClickListener(v -> reported[0] = ((DCSStarRatingView) v).getStarRating());

        ((ViewGroup) rating.findViewById(R.id.star_container)).getChildAt(3).performClick();
        assertEquals(4f, reported[0], 0f);

        rating.setEnabled(false);
        ((ViewGroup) rating.findViewById(R.id.star_container)).getChildAt(0).performClick();
        assertEquals(4f, rating.getStarRating(), 0f);
    }
}
