/*
 * Shows messages through a single Toast that the whole app reuses, kept in static fields of the
 * outer class. The first call to show creates the toast with that call's context, message and
 * duration, and later calls only change its text. On API 30 and above, a ToastCallback keeps
 * toastShown up to date; on older versions the toast's own view, if it has one, decides whether it
 * is visible. A new message is shown only while the toast is hidden, so a message that arrives
 * while one is showing is dropped, not queued.
 */
package com.torvatec.chargenow.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.torvatec.chargenow.business.utils.ResourceHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ToastHelper {
   @NotNull
   public static final ToastHelper.Companion Companion = new ToastHelper.Companion((DefaultConstructorMarker)null);
   /**
    * Only ToastCallback sets this, so below API 30 it stays false and visibility is read from the
    * view.
    */
   private static boolean toastShown;
   /**
    * Null until the first show call; after that it is never replaced.
    */
   private static Toast toast;

   /**
    * Companion and ToastCallback read and write the private fields only through these four
    * accessors.
    */
   public static final Toast access$getToast$cp() {
      return toast;
   }

   public static final boolean access$getToastShown$cp() {
      return toastShown;
   }

   public static final void access$setToast$cp(Toast value) {
      toast = value;
   }

   public static final void access$setToastShown$cp(boolean value) {
      toastShown = value;
   }

   // Keeps toastShown in sync with the toast's visibility.
   public static final class ToastCallback extends Toast.Callback {
      ToastCallback() {
      }

      @Override
      public void onToastHidden() {
         super.onToastHidden();
         ToastHelper.access$setToastShown$cp(false);
      }

      @Override
      public void onToastShown() {
         ToastHelper.access$setToastShown$cp(true);
      }
   }

   public static final class Companion {
      public static final Toast access$getToast(ToastHelper.Companion companion) {
         return ToastHelper.access$getToast$cp();
      }

      // Bit 4 of the mask means the duration was omitted; it then defaults to Toast.LENGTH_LONG.
      public static void showRes$default(ToastHelper.Companion companion, Context context, int messageId, int duration, int mask, Object handler) {
         if ((mask & 4) != 0) {
            duration = 1;
         }

         companion.showRes(context, messageId, duration);
      }

      @SuppressLint({"ShowToast"})
      public final void showRes(@NotNull Context context, int messageId, int duration) {
         Intrinsics.checkNotNullParameter(context, "context");
         this.show(context, ResourceHelper.getString$default(ResourceHelper.INSTANCE, messageId, null, 2, null), duration);
      }

      // Bit 4 of the mask means the duration was omitted; it then defaults to Toast.LENGTH_LONG.
      public static void show$default(ToastHelper.Companion companion, Context context, String message, int duration, int mask, Object handler) {
         if ((mask & 4) != 0) {
            duration = 1;
         }

         companion.show(context, message, duration);
      }

      @SuppressLint({"ShowToast"})
      public final void show(@NotNull Context context, @NotNull String message, int duration) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intrinsics.checkNotNullParameter(message, "message");
         // The toast is created only once, so the duration of the first call is kept and durations
         // passed in later calls have no effect.
         if (access$getToast(this) == null) {
            Toast created = Toast.makeText(context, message, duration);
            Intrinsics.checkNotNullExpressionValue(created, "Toast.makeText(context, message, duration)");
            ToastHelper.access$setToast$cp(created);
            // Toast.addCallback exists only from API 30, so older devices never register a
            // callback.
            if (Build.VERSION.SDK_INT >= 30) {
               this.registerCallback();
            }
         }

         boolean isShowing;
         // If the flag is false, the view is checked as a fallback; a toast with no view counts as
         // not showing.
         if (!ToastHelper.access$getToastShown$cp()) {
            Toast current = ToastHelper.access$getToast$cp();
            if (current == null) {
               Intrinsics.throwUninitializedPropertyAccessException("toast");
               throw null;
            }

            View view = current.getView();
            if (view != null) {
               isShowing = view.isShown();
            } else {
               isShowing = false;
            }
         } else {
            isShowing = true;
         }

         // A message that arrives while the toast is visible is discarded.
         if (!isShowing) {
            Toast current = ToastHelper.access$getToast$cp();
            if (current == null) {
               Intrinsics.throwUninitializedPropertyAccessException("toast");
               throw null;
            }

            // setText reuses the existing toast, so the next message replaces the current one
            // instead of adding a second toast.
            current.setText(message);
            current = ToastHelper.access$getToast$cp();
            if (current == null) {
               Intrinsics.throwUninitializedPropertyAccessException("toast");
               throw null;
            }

            current.show();
         }

      }

      /**
       * Runs only in the branch that creates the toast, so the toast gets one callback.
       */
      private final void registerCallback() {
         Toast current = ToastHelper.access$getToast$cp();
         if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toast");
            throw null;
         }

         current.addCallback(new ToastHelper.ToastCallback());
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
