/*
 * Builds MaterialDialog instances for a custom layout or view, an OK notice, a login prompt and a
 * missing PDF viewer error. Every builder starts from createBaseDialog, which applies the shared
 * corner radius, and then adds content and buttons. Each button handler dismisses the dialog it
 * was clicked on. Dialogs are returned without being shown, so callers call show() themselves.
 */
package com.torvatec.chargenow.feedback;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.torvatec.chargenow.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DialogFactory {

    @NotNull public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Fills in omitted arguments from the bit mask. Bit value 2 stands for onClick, which
         * becomes a function that does nothing. For example, mask 2 yields a dialog whose OK
         * button only dismisses it.
         */
        public static MaterialDialog createPdfErrorDialog$default(Companion companion, Context context, Function0<Unit> onClick, int mask, Object marker) {
            if ((mask & 2) != 0) {
                onClick = () -> Unit.INSTANCE;
            }
            return companion.createPdfErrorDialog(context, onClick);
        }

        @NotNull
        public static MaterialDialog createMessageDialog(@NotNull Context context, int viewRes) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The true argument in the customView call below makes the content scrollable, so long
            // layouts stay reachable on small screens.
            MaterialDialog dialog = createBaseDialog(context);
            // Passes the layout resource rather than a view.
            DialogCustomViewExtKt.customView(dialog, Integer.valueOf(viewRes), null, true, false, false, false);
            return dialog;
        }

        @NotNull
        public static MaterialDialog createCustomViewDialog(@NotNull Context context, @NotNull View view) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(view, "view");
            MaterialDialog dialog = createBaseDialog(context);
            // Same as createMessageDialog, but takes an already built view.
            DialogCustomViewExtKt.customView(dialog, null, view, true, false, false, false);
            return dialog;
        }

        @NotNull
        public static MaterialDialog createOkDialog(@NotNull Context context, int messageRes) {
            Intrinsics.checkNotNullParameter(context, "context");
            MaterialDialog dialog = createBaseDialog(context);
            // Message only, with no title and a single OK button that just dismisses.
            dialog.message(Integer.valueOf(messageRes), null, null);
            dialog.positiveButton(Integer.valueOf(R.string.dialog_okay), null, clicked -> {
                clicked.dismiss();
                return Unit.INSTANCE;
            });
            return dialog;
        }

        @NotNull
        public static MaterialDialog createLoginPromptDialog(@NotNull Context context, boolean showLoginButton, @NotNull Function0<Unit> onLoginClick) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(onLoginClick, "onLoginClick");
            MaterialDialog dialog = createBaseDialog(context);
            dialog.title(Integer.valueOf(R.string.settings_not_logged_in_alert_title), null);
            dialog.message(Integer.valueOf(R.string.settings_must_be_logged_in_message), null, null);
            dialog.negativeButton(Integer.valueOf(R.string.dialog_cancel), null, clicked -> {
                clicked.dismiss();
                return Unit.INSTANCE;
            });
            // Without the flag the dialog offers only Cancel, so it informs the user but cannot
            // start a login.
            if (showLoginButton) {
                dialog.positiveButton(Integer.valueOf(R.string.dialog_login), null, clicked -> {
                    // Runs the caller's action before dismissing, so onLoginClick runs while the
                    // dialog is still open.
                    onLoginClick.invoke();
                    clicked.dismiss();
                    return Unit.INSTANCE;
                });
            }
            return dialog;
        }

        @NotNull
        public static MaterialDialog createPdfErrorDialog(@NotNull Context context, @NotNull Function0<Unit> onClick) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(onClick, "onClick");
            MaterialDialog dialog = createBaseDialog(context);
            dialog.message(Integer.valueOf(R.string.error_pdf_viewer_not_installed), null, null);
            dialog.positiveButton(Integer.valueOf(R.string.dialog_okay), null, clicked -> {
                // Unlike the login button, this dismisses first and then runs onClick, so the
                // callback runs after the dialog has closed.
                clicked.dismiss();
                onClick.invoke();
                return Unit.INSTANCE;
            });
            return dialog;
        }

        @NotNull
        public static MaterialDialog createBaseDialog(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Every dialog from this factory passes through here and uses the library's default
            // behavior.
            MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
            // A null first argument means the radius comes from the dimension resource rather than
            // a literal value.
            dialog.cornerRadius(null, Integer.valueOf(R.dimen.dialog_corner_radius));
            return dialog;
        }
    }
}
