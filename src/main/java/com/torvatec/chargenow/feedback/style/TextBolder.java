/*
 * Contract for styling one substring of a text into a SpannableString, with DefaultImpls covering
 * calls that leave out the flag arguments.
 */
package com.torvatec.chargenow.feedback.style;

import android.text.SpannableString;

import org.jetbrains.annotations.NotNull;

public interface TextBolder {
   @NotNull
   SpannableString boldenText(@NotNull CharSequence source, @NotNull String toStyle, boolean colored, boolean partial);

   public static final class DefaultImpls {
      // Bits 4 and 8 of the mask mark omitted arguments, which then default to false.
      public static SpannableString boldenText$default(TextBolder $this, CharSequence source, String toStyle, boolean colored, boolean partial, int mask, Object handler) {
         // A non-null handler throws UnsupportedOperationException, so this method cannot be used
         // for a super call.
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: boldenText");
         } else {
            if ((mask & 4) != 0) {
               colored = false;
            }

            if ((mask & 8) != 0) {
               partial = false;
            }

            // Mask 12 clears both flags, while mask 4 alone clears colored and keeps partial as
            // given.
            return $this.boldenText(source, toStyle, colored, partial);
         }
      }
   }
}
