/*
 * Static field injectors for ChargingRecordActivity. Each method writes one dependency straight
 * into a non-private activity field. Field and parameter names differ in places: the
 * FeatureFlagService goes into useCases, and the ChargingRecordViewModel into viewModel.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.feedback.style.FormattingUtils;
import com.torvatec.chargenow.brand.features.FeatureFlagService;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class ChargingRecordActivityInjector {
  public static void injectFeatureFlagService(ChargingRecordActivity instance,
      FeatureFlagService featureFlagService) {
    instance.useCases = featureFlagService;
  }

  public static void injectFormatter(ChargingRecordActivity instance,
      FormattingUtils formattingUtils) {
    instance.formattingUtils = formattingUtils;
  }

  public static void injectDisposables(ChargingRecordActivity instance,
      CompositeDisposable disposables) {
    instance.subscriptions = disposables;
  }

  public static void injectNavigator(ChargingRecordActivity instance,
      ChargingRecordViewModel navigator) {
    instance.viewModel = navigator;
  }
}
