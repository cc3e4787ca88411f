/*
 * Shows a long-duration Snackbar on the given view, in one of two styles: error or success. Each
 * resource-id method looks up the message through the view's resources and then passes it to the
 * matching string method. The two styles differ only in the background tint and in how many lines
 * the text may wrap to, four for errors and three for successes. Both styles take their colours
 * from the shared ResourceHelper instance and use the same tertiary text colour.
 */
package com.torvatec.chargenow.feedback;

import android.view.View;
import android.widget.TextView;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.R;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class Snackbars {
   @NotNull
   public static final Snackbars.Companion Companion = new Snackbars.Companion((DefaultConstructorMarker)null);

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      /**
       * The message is looked up through rootView's resources before any Snackbar exists, so an
       * unknown messageId throws Resources.NotFoundException and nothing is shown.
       */
      public static void showErrorRes(@NotNull View rootView, int messageId) {
         Intrinsics.checkNotNullParameter(rootView, "rootView");
         String message = rootView.getResources().getString(messageId);
         Intrinsics.checkNotNullExpressionValue(message, "rootView.resources.getString(messageId)");
         showError(rootView, message);
      }

      public static void showError(@NotNull View rootView, @NotNull String message) {
         Intrinsics.checkNotNullParameter(rootView, "rootView");
         Intrinsics.checkNotNullParameter(message, "message");
         // duration 0 is Snackbar.LENGTH_LONG
         Snackbar snack = Snackbar.make(rootView, message, 0);
         // Colours come from the ResourceHelper singleton, not from rootView's context; passing 2
         // as the mask leaves getColor's second argument at its default.
         ResourceHelper resources = ResourceHelper.INSTANCE;
         snack.setBackgroundTint(ResourceHelper.getColor$default(resources, R.color.ui_error, null, 2, null));
         snack.setTextColor(ResourceHelper.getColor$default(resources, R.color.text_tertiary, null, 2, null));
         Intrinsics.checkNotNullExpressionValue(snack, "Snackbar.make(rootView, …r(R.color.text_tertiary))");
         // The view found under snackbar_text is cast to TextView so its line limit can be
         // changed; text past four lines is cut off.
         View textView = snack.getView().findViewById(R.id.snackbar_text);
         Intrinsics.checkNotNullExpressionValue(textView, "snack.view.findViewById<…erial.R.id.snackbar_text)");
         ((TextView) textView).setMaxLines(4);
         snack.show();
      }

      /**
       * Same lookup as showErrorRes, but the result goes to the success style.
       */
      public static void showSuccessRes(@NotNull View rootView, int messageId) {
         Intrinsics.checkNotNullParameter(rootView, "rootView");
         String message = rootView.getResources().getString(messageId);
         Intrinsics.checkNotNullExpressionValue(message, "rootView.resources.getString(messageId)");
         showSuccess(rootView, message);
      }

      public static void showSuccess(@NotNull View rootView, @NotNull String message) {
         Intrinsics.checkNotNullParameter(rootView, "rootView");
         Intrinsics.checkNotNullParameter(message, "message");
         // duration 0 is Snackbar.LENGTH_LONG
         Snackbar snack = Snackbar.make(rootView, message, 0);
         ResourceHelper resources = ResourceHelper.INSTANCE;
         // This tint is the only colour that differs from the error style; the text colour is the
         // same.
         snack.setBackgroundTint(ResourceHelper.getColor$default(resources, R.color.ui_success, null, 2, null));
         snack.setTextColor(ResourceHelper.getColor$default(resources, R.color.text_tertiary, null, 2, null));
         Intrinsics.checkNotNullExpressionValue(snack, "Snackbar.make(rootView, …r(R.color.text_tertiary))");
         View textView = snack.getView().findViewById(R.id.snackbar_text);
         Intrinsics.checkNotNullExpressionValue(textView, "snack.view.findViewById<…erial.R.id.snackbar_text)");
         ((TextView) textView).setMaxLines(3);
         snack.show();
      }
   }
}
