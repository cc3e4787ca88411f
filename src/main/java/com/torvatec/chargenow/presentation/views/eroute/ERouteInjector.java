/*
 * Static setters place the presenter, the CompositeDisposable and the navigation launcher into
 * package-visible fields of an ERouteFragment. setEventSource stores the presenter in the field
 * named viewModel.
 */
package com.torvatec.chargenow.presentation.views.eroute;

import com.torvatec.chargenow.presentation.utils.applauncher.NavigationLauncher;

public final class ERouteInjector {
    public static void setEventSource(ERouteFragment target, ERoutePresenter eventSource) {
        target.viewModel = eventSource;
    }

    public static void setDisposables(ERouteFragment target, io.reactivex.rxjava3.disposables.CompositeDisposable disposables) {
        target.subscriptions = disposables;
    }

    public static void setLauncher(ERouteFragment eRouteFragment, NavigationLauncher appLauncher) {
        eRouteFragment.navigationAppLauncher = appLauncher;
    }

}
