// Stand-in for the Input Mask library class com.redmadrobot.inputmask.MaskedTextChangedListener
// (not served by any registry this build reaches). Called members only.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Formats an EditText's text with a mask while the user types. Mask notation: inside square
 * brackets each character is one slot, 0 a digit, 9 an optional digit, A a letter, a an optional
 * letter, _ a letter or digit, - an optional letter or digit; characters inside curly braces and
 * outside brackets are fixed and inserted by the mask. Example: "[00] [000]" turns "12345" into
 * "12 345".
 */
public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

    private final String format;
    private final EditText field;
    private boolean formatting;

    public MaskedTextChangedListener(String format, EditText field) {
        this.format = format;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = apply(s.toString());
        if (!formatted.contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            field.setSelection(s.length());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            afterTextChanged(field.getText());
        }
    }

    /** The text as the mask shows it: slots filled from the input, fixed characters put in between. */
    String apply(String input) {
        StringBuilder out = new StringBuilder();
        int in = 0;
        boolean slots = false;
        for (int m = 0; m < format.length() && in < input.length(); m++) {
            char c = format.charAt(m);
            if (c == '[' || c == ']') {
                slots = c == '[';
            } else if (c == '{' || c == '}') {
                continue;
            } else if (!slots) {
                if (input.charAt(in) == c) {
                    in++;
                }
                out.append(c);
            } else if (c == '9' || c == 'a' || c == '-') {
                if (fits(c, input.charAt(in))) {
                    out.append(input.charAt(in++));
                }
            } else {
                while (in < input.length() && !fits(c, input.charAt(in))) {
                    in++;
                }
                if (in < input.length()) {
                    out.append(input.charAt(in++));
                }
            }
        }
        return out.toString();
    }

    private static boolean fits(char slot, char ch) {
        switch (slot) {
            case '0': case '9': return Character.isDigit(ch);
            case 'A': case 'a': return Character.isLetter(ch);
            default: return Character.isLetterOrDigit(ch);
        }
    }
}
