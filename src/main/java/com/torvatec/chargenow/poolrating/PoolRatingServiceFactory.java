package com.torvatec.chargenow.poolrating;

import com.torvatec.chargenow.data.privaterating.PrivateRatingRepository;
import com.torvatec.chargenow.data.publicrating.PublicRatingRepository;
import com.torvatec.chargenow.user.UserService;

/**
 * The three providers are kept and read only when get is called.
 */
public final class PoolRatingServiceFactory implements i.a.b<PoolRatingServiceImpl> {
	private final k.a.a<PrivateRatingRepository> privateRatingRepositoryProvider;
	private final k.a.a<PublicRatingRepository> publicRatingRepositoryProvider;
	private final k.a.a<UserService> userServiceProvider;

	public PoolRatingServiceFactory(k.a.a<PrivateRatingRepository> provider, k.a.a<PublicRatingRepository> provider2, k.a.a<UserService> provider3) {
		this.privateRatingRepositoryProvider = provider;
		this.publicRatingRepositoryProvider = provider2;
		this.userServiceProvider = provider3;
	}

	public static PoolRatingServiceFactory create(k.a.a<PrivateRatingRepository> provider, k.a.a<PublicRatingRepository> provider2, k.a.a<UserService> provider3) {
		return new PoolRatingServiceFactory(provider, provider2, provider3);
	}

	/**
	 * Builds the service directly from ready instances, without going through the providers.
	 */
	public static PoolRatingServiceImpl newInstance(PrivateRatingRepository privateRatingRepository, PublicRatingRepository publicRatingRepository, UserService userService) {
		return new PoolRatingServiceImpl(privateRatingRepository, publicRatingRepository, userService);
	}

	@Override
	public PoolRatingServiceImpl get() {
		// Each call asks every provider again and builds a new PoolRatingServiceImpl, so instances
		// are not shared through this factory.
		return newInstance(
				(PrivateRatingRepository)this.privateRatingRepositoryProvider.get(), 
				(PublicRatingRepository)this.publicRatingRepositoryProvider.get(),
				(UserService)this.userServiceProvider.get());
	}
}
