/*
 * Static helpers that place the activity's dependencies straight into its fields: a
 * CompositeDisposable into subscriptions and an OwnRatingsView into viewModel.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings;

public final class OwnRatingsActivityInjector {
    
    /**
     * The disposable container arrives under the parameter name router but is stored in the
     * activity's subscriptions field.
     */
    public static void injectRouter(com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsActivity activity,
    io.reactivex.rxjava3.disposables.CompositeDisposable router) {
        activity.subscriptions = router;
    }
    
    public static void injectPresenter(com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsActivity activity,
    com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsView ownRatingsPresenter) {
        activity.viewModel = ownRatingsPresenter;
    }
}
