/*
 * A Dagger factory that builds InvoiceServiceImpl from a provider for the OpenInformer service and
 * a provider for the user service.
 */
package com.torvatec.chargenow.billing.invoice;

import com.torvatec.chargenow.data.openinformer.IOpenInformerService;
import com.torvatec.chargenow.user.UserService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InvoiceServiceFactory implements Factory<InvoiceServiceImpl> {
  private final Provider<IOpenInformerService> repositoryProvider;

  private final Provider<UserService> userServiceProvider;

  public InvoiceServiceFactory(Provider<IOpenInformerService> repositoryProvider, Provider<UserService> userServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public InvoiceServiceImpl get() {
    // Each call asks both providers and returns a new InvoiceServiceImpl; whether the dependencies
    // are shared is decided by the providers.
    return newInstance(repositoryProvider.get(), userServiceProvider.get());
  }

  /**
   * Only keeps the providers; no dependency is resolved before get.
   */
  public static InvoiceServiceFactory create(
      Provider<IOpenInformerService> repositoryProvider, Provider<UserService> userServiceProvider) {
    return new InvoiceServiceFactory(repositoryProvider, userServiceProvider);
  }

  /**
   * Builds from instances already in hand; the constructor still throws on a null argument.
   */
  public static InvoiceServiceImpl newInstance(IOpenInformerService repository,
      UserService userService) {
    return new InvoiceServiceImpl(repository, userService);
  }
}
