/*
 * A stateless one-argument Kotlin function object that cancels the MaterialDialog it receives; the
 * settings dialog uses the shared INSTANCE as its negative-button callback.
 */
package com.torvatec.chargenow.location;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class CancelDialogAction extends Lambda implements Function1 {
    public final static CancelDialogAction INSTANCE;

    public final void cancelDialog(@NotNull MaterialDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.cancel();
    }

    @Override
    public Object invoke(Object dialog) {
        // The cast throws ClassCastException for any argument that is not a MaterialDialog, and
        // Unit is returned because Function1 must yield a value.
        this.cancelDialog((MaterialDialog)dialog);
        return Unit.INSTANCE;
    }

    CancelDialogAction() {
        super(1);
    }

    static {
        INSTANCE = new CancelDialogAction();
    }
}
