/*
 * Singleton one-argument function object that dismisses the MaterialDialog it is given, so it can
 * serve wherever a callback taking the dialog and returning Unit is expected.
 */
package com.torvatec.chargenow.presentation.views.settings;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class DismissDialogAction extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
  public static final DismissDialogAction INSTANCE = new DismissDialogAction();

  DismissDialogAction() {
    // Arity 1 matches the single dialog argument of invoke.
    super(1);
  }

  public final void dismissDialog(@NotNull MaterialDialog dialog) {
    // Throws on a null dialog before dismissing anything.
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    dialog.dismiss();
  }

  @Override
  public Unit invoke(MaterialDialog dialog) {
    dismissDialog(dialog);
    return Unit.INSTANCE;
  }
}
