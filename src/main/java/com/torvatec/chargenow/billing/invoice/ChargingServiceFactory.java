/*
 * A Dagger factory that builds ChargingServiceImpl from a provider for the OpenInformer service
 * and a provider for the user service.
 */
package com.torvatec.chargenow.billing.invoice;

import com.torvatec.chargenow.data.openinformer.IOpenInformerService;
import com.torvatec.chargenow.user.UserService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChargingServiceFactory implements Factory<ChargingServiceImpl> {
  private final Provider<IOpenInformerService> repositoryProvider;

  private final Provider<UserService> userServiceProvider;

  public ChargingServiceFactory(Provider<IOpenInformerService> repositoryProvider,
      Provider<UserService> userServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public ChargingServiceImpl get() {
    // Each call asks both providers and creates a new ChargingServiceImpl; whether the
    // dependencies are shared depends on the providers.
    return newInstance(repositoryProvider.get(), userServiceProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static ChargingServiceFactory create(Provider<IOpenInformerService> repositoryProvider,
      Provider<UserService> userServiceProvider) {
    return new ChargingServiceFactory(repositoryProvider, userServiceProvider);
  }

  /**
   * Builds straight from ready instances without providers; the constructor still rejects nulls.
   */
  public static ChargingServiceImpl newInstance(IOpenInformerService repository,
      UserService userService) {
    return new ChargingServiceImpl(repository, userService);
  }
}
