/*
 * One-argument function object used as the positive-button callback of the settings dialog: it
 * launches the stored Intent from the stored Context, then dismisses the dialog.
 */
package com.torvatec.chargenow.location;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class OpenSettingsAction extends Lambda implements Function1 {
    final Context context;
    final Intent intent;

    OpenSettingsAction(String title, String message, Context context, Intent intent) {
        super(1);
        this.context = context;
        this.intent = intent;
    }

    public final void openSettings(@NotNull MaterialDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // startActivity runs before dismiss, so if it throws, for example when no activity handles
        // the intent, the dialog stays open.
        this.context.startActivity(this.intent);
        dialog.dismiss();
    }

    @Override
    public Object invoke(Object dialog) {
        this.openSettings((MaterialDialog)dialog);
        return Unit.INSTANCE;
    }
}
