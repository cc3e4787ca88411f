/*
 * Returns a SpannableString copy of the source in which the first match of toStyle is bold and, if
 * requested, also coloured with the success colour. If either string is blank or there is no
 * match, the copy comes back without styling.
 */
package com.torvatec.chargenow.feedback.style;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class BoldTextFormatter implements TextBolder {
   /**
    * Resolved once when each instance is built.
    */
   private final int successColor = ResourceHelper.getColor$default(ResourceHelper.INSTANCE, R.color.text_success, null, 2, null);
   // style 1 is Typeface.BOLD
   @NotNull
   private static final StyleSpan boldStyle = new StyleSpan(1);

   @Override
   @NotNull
   public SpannableString boldenText(@NotNull CharSequence source, @NotNull String toStyle, boolean colored, boolean partial) {
      Intrinsics.checkNotNullParameter(source, "source");
      Intrinsics.checkNotNullParameter(toStyle, "toStyle");
      SpannableString spanText = new SpannableString(source);
      if (!StringsKt.isBlank(spanText) && !StringsKt.isBlank(toStyle)) {
         // partial is passed as indexOf's ignoreCase argument. Example: source "Pay Now" with
         // toStyle "now" gives -1 when partial is false and 4 when it is true, so styling covers
         // indexes 4 to 7.
         int beginIndex = StringsKt.indexOf(spanText, toStyle, 0, partial);
         // This is computed before the -1 check but used only when a match was found.
         int endIndex = beginIndex + toStyle.length();
         if (beginIndex == -1) {
            return spanText;
         } else {
            // flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            spanText.setSpan(boldStyle, beginIndex, endIndex, 33);
            if (colored) {
               // Each call creates a new colour span, so the tint covers exactly the same range as
               // the bold span.
               spanText.setSpan(new ForegroundColorSpan(this.successColor), beginIndex, endIndex, 33);
            }

            return spanText;
         }
      } else {
         return spanText;
      }
   }
}
