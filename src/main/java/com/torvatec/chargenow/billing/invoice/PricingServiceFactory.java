/*
 * Dagger factory for PricingService. create wraps five providers, and get pulls one value from
 * each and passes them to newInstance. newInstance then calls the PricingService constructor with
 * the same argument order.
 */
package com.torvatec.chargenow.billing.invoice;

import com.torvatec.chargenow.data.openinformer.IOpenInformerService;
import com.torvatec.chargenow.brand.features.ChargingProvider;
import com.torvatec.chargenow.user.UserAuthenticator;
import com.torvatec.chargenow.user.UserService;
import com.torvatec.chargenow.preferences.session.UserSessionStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PricingServiceFactory implements Factory<PricingService> {
    private final Provider<UserAuthenticator> authServiceProvider;
    private final Provider<ChargingProvider> brandProvider;
    private final Provider<UserSessionStore> contractsRepositoryProvider;
    private final Provider<IOpenInformerService> openInformerRepositoryProvider;
    private final Provider<UserService> userServiceProvider;

    /**
     * Stores the providers without calling them, so no dependency is created until get is invoked.
     */
    public PricingServiceFactory(Provider<UserAuthenticator> authServiceProvider, Provider<UserSessionStore> contractsRepositoryProvider, Provider<IOpenInformerService> openInformerRepositoryProvider, Provider<UserService> userServiceProvider, Provider<ChargingProvider> brandProvider) {
        this.authServiceProvider = authServiceProvider;
        this.contractsRepositoryProvider = contractsRepositoryProvider;
        this.openInformerRepositoryProvider = openInformerRepositoryProvider;
        this.userServiceProvider = userServiceProvider;
        this.brandProvider = brandProvider;
    }

    /**
     * Static entry point equivalent to the constructor.
     */
    public static PricingServiceFactory create(Provider<UserAuthenticator> authServiceProvider, Provider<UserSessionStore> contractsRepositoryProvider, Provider<IOpenInformerService> openInformerRepositoryProvider, Provider<UserService> userServiceProvider, Provider<ChargingProvider> brandProvider) {
        return new PricingServiceFactory(authServiceProvider, contractsRepositoryProvider, openInformerRepositoryProvider, userServiceProvider, brandProvider);
    }

    /**
     * Builds a service directly from ready dependencies and bypasses the providers; get delegates
     * here, so both paths construct the service the same way.
     */
    public static PricingService newInstance(UserAuthenticator authService, UserSessionStore contractsRepository, IOpenInformerService openInformerRepository, UserService userService, ChargingProvider brand) {
        return new PricingService(authService, contractsRepository, openInformerRepository, userService, brand);
    }

    @Override // javax.inject.Provider
    public PricingService get() {
        // Each call invokes every provider's get afresh and constructs a new PricingService;
        // whether the dependencies themselves are shared depends on how those providers are
        // scoped.
        return newInstance(authServiceProvider.get(), contractsRepositoryProvider.get(), openInformerRepositoryProvider.get(), userServiceProvider.get(), brandProvider.get());
    }
}
