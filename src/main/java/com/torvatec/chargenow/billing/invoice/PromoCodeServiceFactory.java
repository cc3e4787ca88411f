/*
 * Dagger factory for PromoCodeService. create stores the two providers, and get reads both and
 * passes them to newInstance, which runs the constructor, so each get builds a new service.
 */
package com.torvatec.chargenow.billing.invoice;

import com.torvatec.chargenow.data.openinformer.IOpenInformerService;
import com.torvatec.chargenow.user.UserService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PromoCodeServiceFactory implements Factory<PromoCodeService> {
    private final Provider<IOpenInformerService> openInformerRepositoryProvider;
    private final Provider<UserService> userServiceProvider;

    public PromoCodeServiceFactory(Provider<IOpenInformerService> openInformerRepositoryProvider, Provider<UserService> userServiceProvider) {
        this.openInformerRepositoryProvider = openInformerRepositoryProvider;
        this.userServiceProvider = userServiceProvider;
    }

    /**
     * Static entry point equivalent to the constructor.
     */
    public static PromoCodeServiceFactory create(Provider<IOpenInformerService> openInformerRepositoryProvider, Provider<UserService> userServiceProvider) {
        return new PromoCodeServiceFactory(openInformerRepositoryProvider, userServiceProvider);
    }

    /**
     * Constructs the service from ready dependencies without providers; get delegates here, so
     * both paths build the service the same way.
     */
    public static PromoCodeService newInstance(IOpenInformerService openInformerRepository, UserService userService) {
        return new PromoCodeService(openInformerRepository, userService);
    }

    @Override // javax.inject.Provider
    public PromoCodeService get() {
        return newInstance(openInformerRepositoryProvider.get(), userServiceProvider.get());
    }
}
