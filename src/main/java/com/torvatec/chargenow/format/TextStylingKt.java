/*
 * Styles caption strings that mark one stretch of text with a pair of "**" markers. Both functions
 * find the first marker and remove it, find the second marker in the shortened text at or after
 * that position, then remove all remaining markers. The two indexes then bound the marked text in
 * the cleaned string. The link caption underlines, colours and optionally bolds the marked part,
 * while the pricing style colours the marked part secondary and bolds everything around it.
 */
package com.torvatec.chargenow.format;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.torvatec.chargenow.R;

import com.torvatec.chargenow.business.utils.ResourceHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class TextStylingKt {
    /**
     * Bit 0 of i means the caller left out boldify, in which case it defaults to true. obj is
     * ignored.
     */
    public static SpannableString createLinkCaption$default(CharSequence charSequence, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = true;
        }
        return createLinkCaption(charSequence, z);
    }

    @NotNull
    public static final SpannableString createLinkCaption(@NotNull CharSequence $receiver, boolean boldify) {
        Intrinsics.checkNotNullParameter($receiver, "$this$createLinkCaption");
        String captionString = $receiver.toString();
        String str = "**";
        int startIndex = StringsKt.indexOf(captionString, str, 0, false);
        String cleanedCaptionString = StringsKt.replaceFirst(captionString, str, "", false);
        // Searching the shortened string is what makes endIndex line up with the cleaned text. For
        // "Tap **here** now", startIndex is 4, the first removal gives "Tap here** now", endIndex
        // is 8, and the final text "Tap here now" has "here" at 4..8.
        int endIndex = StringsKt.indexOf(cleanedCaptionString, str, startIndex, false);
        String cleanedCaptionString2 = StringsKt.replace(cleanedCaptionString, str, "", false);
        // If either marker is missing, the whole cleaned text is styled instead.
        if (startIndex == -1 || endIndex == -1) {
            StringBuilder sb = new StringBuilder();
            sb.append("createLinkCaption errored as the string is invalid: '");
            sb.append(cleanedCaptionString2);
            sb.append("'");
            startIndex = 0;
            endIndex = cleanedCaptionString2.length();
        }
        SpannableString styledSpannableString = new SpannableString(cleanedCaptionString2);
        if (boldify) {
            // Style 1 is Typeface.BOLD. All three spans here share one range and use flag 0.
            styledSpannableString.setSpan(new StyleSpan(1), startIndex, endIndex, 0);
        }
        styledSpannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);
        styledSpannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor$default(ResourceHelper.INSTANCE, R.color.text_hyperlink, null, 2, null)), startIndex, endIndex, 0);
        return styledSpannableString;
    }

    @NotNull
    public static final SpannableString createPoiPricingStyling(@NotNull CharSequence $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$createPoiPricingStyling");
        String captionString = $receiver.toString();
        String str = "**";
        int startIndex = StringsKt.indexOf(captionString, str, 0, false);
        String cleanedCaptionString = StringsKt.replaceFirst(captionString, str, "", false);
        int endIndex = StringsKt.indexOf(cleanedCaptionString, str, startIndex, false);
        String cleanedCaptionString2 = StringsKt.replace(cleanedCaptionString, str, "", false);
        if (startIndex == -1 || endIndex == -1) {
            StringBuilder sb = new StringBuilder();
            sb.append("createPoiPricingStyling errored as the string is invalid: '");
            sb.append(cleanedCaptionString2);
            sb.append("'");
            startIndex = 0;
            // If either marker is missing, the coloured range is empty and the two bold spans
            // below together cover the whole text.
            endIndex = 0;
        }
        SpannableString styledSpannableString = new SpannableString(cleanedCaptionString2);
        styledSpannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor$default(ResourceHelper.INSTANCE, R.color.text_secondary, null, 2, null)), startIndex, endIndex, 0);
        // Bolds the text before the marked part. Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE, so text
        // inserted at its start joins the bold but text inserted at its end does not.
        styledSpannableString.setSpan(new StyleSpan(1), 0, startIndex, 17);
        // Bolds from the end of the marked part to the end of the text. Flag 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE.
        styledSpannableString.setSpan(new StyleSpan(1), endIndex, styledSpannableString.length(), 33);
        return styledSpannableString;
    }
}
