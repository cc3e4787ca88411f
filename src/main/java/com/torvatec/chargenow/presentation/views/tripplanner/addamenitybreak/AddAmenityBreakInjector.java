/*
 * Static setters that put an activity's collaborators straight into its fields: formatting
 * helpers, a CompositeDisposable for its subscriptions, and the contract object it uses as its
 * view model.
 */
package com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak;

import com.torvatec.chargenow.feedback.style.FormattingUtils;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class AddAmenityBreakInjector {

    /**
     * Despite the method name, the value is stored in the activity's formattingUtils field.
     */
    public static void injectProvider(@NotNull final AddAmenityBreakActivity activity,
                                       FormattingUtils formattingUtils) {
        activity.formattingUtils = formattingUtils;
    }

    public static void injectDisposables(@NotNull final AddAmenityBreakActivity activity,
                                           io.reactivex.rxjava3.disposables.CompositeDisposable disposables) {
        activity.subscriptions = disposables;
    }

    /**
     * The contract object becomes the activity's viewModel; the adapter parameter name has no
     * other effect.
     */
    public static void injectAdapter(@NotNull final AddAmenityBreakActivity activity,
                                       AddAmenityBreakContract adapter) {
        activity.viewModel = adapter;
    }

}
