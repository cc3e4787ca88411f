/*
 * Field injection helpers that assign a view model and a disposable container straight into a
 * CarSelectionSectionView.
 */
package com.torvatec.chargenow.presentation.views.vehicle.carselectionsection;

public final class CarSelectionSectionViewInjector {

    public static void injectPresenter(CarSelectionSectionView view, CarSelectionSectionContract viewModel) {
        view.viewModel = viewModel;
    }

    /**
     * Stores the CompositeDisposable in the view's subscriptions field.
     */
    public static void injectScheduler(CarSelectionSectionView view, io.reactivex.rxjava3.disposables.CompositeDisposable subscriptions) {
        view.subscriptions = subscriptions;
    }
}
