/*
 * Dagger factory that builds an AppChooserNavigationLauncher from four providers: AppLauncher,
 * DebugSettings, FeatureFlagService and NavigationIntentFactory. The constructor only stores the
 * providers. Each get call asks every provider for its value and hands the four results, in that
 * order, to newInstance, which calls the launcher's constructor.
 */
package com.torvatec.chargenow.presentation.utils.applauncher;

import com.torvatec.chargenow.debug.settings.DebugSettings;
import com.torvatec.chargenow.brand.features.FeatureFlagService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppLauncherFactory implements Factory<AppChooserNavigationLauncher> {
  private final Provider<AppLauncher> serviceProvider;

  /**
   * Despite its name, this supplies the DebugSettings passed second to the launcher.
   */
  private final Provider<DebugSettings> repositoryProvider;

  private final Provider<FeatureFlagService> featureFlagServiceProvider;

  /**
   * Despite its name, this supplies the NavigationIntentFactory passed last to the launcher.
   */
  private final Provider<NavigationIntentFactory> schedulerProvider;

  public AppLauncherFactory(Provider<AppLauncher> serviceProvider,
      Provider<DebugSettings> repositoryProvider,
      Provider<FeatureFlagService> featureFlagServiceProvider,
      Provider<NavigationIntentFactory> schedulerProvider) {
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
    this.featureFlagServiceProvider = featureFlagServiceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static AppLauncherFactory create(Provider<AppLauncher> serviceProvider,
      Provider<DebugSettings> repositoryProvider,
      Provider<FeatureFlagService> featureFlagServiceProvider,
      Provider<NavigationIntentFactory> schedulerProvider) {
    return new AppLauncherFactory(serviceProvider, repositoryProvider, featureFlagServiceProvider, schedulerProvider);
  }

  /**
   * Static path that lets callers holding ready instances skip the providers; it builds a new
   * launcher on each call.
   */
  public static AppChooserNavigationLauncher newInstance(AppLauncher service,
      DebugSettings debugSettingsService, FeatureFlagService featureFlagService,
      NavigationIntentFactory schedulerProvider) {
    return new AppChooserNavigationLauncher(service, debugSettingsService, featureFlagService, schedulerProvider);
  }

  @Override
  public AppChooserNavigationLauncher get() {
    // The providers are resolved here, not in the constructor, so each call sees whatever they
    // return at that moment.
    return newInstance(serviceProvider.get(), repositoryProvider.get(), featureFlagServiceProvider.get(), schedulerProvider.get());
  }
}
