/*
 * Dagger factory that builds a PoolRatingServiceImpl from a private rating repository, a public
 * rating repository and a user service. get draws one value from each provider and passes them to
 * newInstance, which calls the constructor, so each get call yields a fresh instance. The static
 * create and newInstance let callers build the factory or the service directly.
 */
package com.torvatec.chargenow.poolrating;

import com.torvatec.chargenow.data.privaterating.PrivateRatingRepository;
import com.torvatec.chargenow.data.publicrating.PublicRatingRepository;
import com.torvatec.chargenow.user.UserService;

public final class PoolRatingServiceFactory implements dagger.internal.Factory<PoolRatingServiceImpl> {
	private final javax.inject.Provider<PrivateRatingRepository> privateRatingRepositoryProvider;
	private final javax.inject.Provider<PublicRatingRepository> publicRatingRepositoryProvider;
	private final javax.inject.Provider<UserService> userServiceProvider;

	/**
	 * Parameters map by position: provider to the private repository, provider2 to the public one,
	 * provider3 to the user service.
	 */
	public PoolRatingServiceFactory(javax.inject.Provider<PrivateRatingRepository> provider, javax.inject.Provider<PublicRatingRepository> provider2, javax.inject.Provider<UserService> provider3) {
		this.privateRatingRepositoryProvider = provider;
		this.publicRatingRepositoryProvider = provider2;
		this.userServiceProvider = provider3;
	}

	public static PoolRatingServiceFactory create(javax.inject.Provider<PrivateRatingRepository> provider, javax.inject.Provider<PublicRatingRepository> provider2, javax.inject.Provider<UserService> provider3) {
		return new PoolRatingServiceFactory(provider, provider2, provider3);
	}

	public static PoolRatingServiceImpl newInstance(PrivateRatingRepository privateRatingRepository, PublicRatingRepository publicRatingRepository, UserService userService) {
		return new PoolRatingServiceImpl(privateRatingRepository, publicRatingRepository, userService);
	}

	@Override
	public PoolRatingServiceImpl get() {
		return newInstance(
				(PrivateRatingRepository)this.privateRatingRepositoryProvider.get(), 
				(PublicRatingRepository)this.publicRatingRepositoryProvider.get(),
				(UserService)this.userServiceProvider.get());
	}
}
