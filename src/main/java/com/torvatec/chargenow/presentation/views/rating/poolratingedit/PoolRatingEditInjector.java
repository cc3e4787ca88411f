/*
 * Static setters that write dependencies straight into fields of a rating-edit activity, so an
 * injector can fill them from outside; each call replaces whatever value the field held before.
 */
package com.torvatec.chargenow.presentation.views.rating.poolratingedit;

import com.torvatec.chargenow.feedback.style.FormattingUtils;

public final class PoolRatingEditInjector {
    public static void setRatingEditor(PoolRatingEditActivity target, FormattingUtils formattingUtils) {
        target.formattingUtils = formattingUtils;
    }

    public static void setDisposable(PoolRatingEditActivity target, io.reactivex.rxjava3.disposables.CompositeDisposable subscriptions) {
        target.subscriptions = subscriptions;
    }

    public static void setView(PoolRatingEditActivity target, PoolRatingEditView view) {
        target.viewModel = view;
    }
}
