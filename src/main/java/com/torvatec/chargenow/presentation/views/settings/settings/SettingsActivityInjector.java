/*
 * Static setters that store the settings screen's services, disposable container and presenter
 * into fields of a SettingsActivity, one field per method; values are stored unchecked, so each
 * field holds only what its own setter put there.
 */
package com.torvatec.chargenow.presentation.views.settings.settings;

import com.torvatec.chargenow.config.EnvironmentProvider;
import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.user.UserService;
import com.torvatec.chargenow.settings.api.LabelSource;

public final class SettingsActivityInjector {
  public static void injectEnvironmentProvider(SettingsActivity instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }

  public static void injectFeatureFlagService(SettingsActivity instance,
      FeatureFlagService featureFlagService) {
    instance.featureFlagService = featureFlagService;
  }

  public static void injectDisposable(SettingsActivity instance, io.reactivex.rxjava3.disposables.CompositeDisposable disposable) {
    instance.disposable = disposable;
  }

  /**
   * The same LabelSource type is what the settings presenter uses to fetch the hotline number.
   */
  public static void injectLabelSource(SettingsActivity instance, LabelSource labelSource) {
    instance.labelSource = labelSource;
  }

  public static void injectUserService(SettingsActivity instance, UserService userService) {
    instance.userService = userService;
  }

  /**
   * The stored presenter is the one whose getEvents stream drives the screen.
   */
  public static void injectPresenter(SettingsActivity instance, SettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
