/*
 * Sets a SearchActivity's viewModel and subscriptions fields from outside the class; each method
 * only assigns the object it is given.
 */
package com.torvatec.chargenow.presentation.views.search.search;

public final class SearchActivityInjector {
    public static void injectPresenter(SearchActivity instance, SearchPresenter obj) {
        instance.viewModel = obj;
    }

    public static void injectEventBus(SearchActivity instance, io.reactivex.rxjava3.disposables.CompositeDisposable obj) {
        instance.subscriptions = obj;
    }
}
