package com.torvatec.chargenow.remotecharging;

import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.data.remotecharging.IRemoteChargingApi;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.user.UserService;
import com.torvatec.chargenow.session.ChargingSessionRepository;

/**
 * Some field names do not match their types. authServiceProvider holds the CredentialsProvider and
 * trackerProvider holds the ChargingSessionRepository.
 */
public final class ChargingControllerFactory implements i.a.b<RemoteChargingServiceImpl> {
	private final k.a.a<AnalyticsService> analyticServiceProvider;
	private final k.a.a<CredentialsProvider> authServiceProvider;
	private final k.a.a<IRemoteChargingApi> remoteChargingApiProvider;
	private final k.a.a<SchedulerProvider> schedulerProviderProvider;
	private final k.a.a<ChargingSessionRepository> trackerProvider;
	private final k.a.a<UserService> userServiceProvider;

	/**
	 * Parameters arrive in the order credentials, API, schedulers, session repository, user
	 * service, analytics. This differs from the field declaration order, so assign by name.
	 */
	public ChargingControllerFactory(
			k.a.a<CredentialsProvider> provider, 
			k.a.a<IRemoteChargingApi> provider2, 
			k.a.a<SchedulerProvider> provider3, 
			k.a.a<ChargingSessionRepository> provider4, 
			k.a.a<UserService> provider5, 
			k.a.a<AnalyticsService> provider6) {
		this.authServiceProvider = provider;
		this.remoteChargingApiProvider = provider2;
		this.schedulerProviderProvider = provider3;
		this.trackerProvider = provider4;
		this.userServiceProvider = provider5;
		this.analyticServiceProvider = provider6;
	}

	public static ChargingControllerFactory create(k.a.a<CredentialsProvider> provider, 
												   k.a.a<IRemoteChargingApi> provider2, 
												   k.a.a<SchedulerProvider> provider3, 
												   k.a.a<ChargingSessionRepository> provider4, 
												   k.a.a<UserService> provider5, 
												   k.a.a<AnalyticsService> provider6) {
		return new ChargingControllerFactory(provider, provider2, provider3, provider4, provider5, provider6);
	}

	/**
	 * Arguments are passed in RemoteChargingServiceImpl's constructor order. All six types are
	 * distinct, so a swapped argument fails to compile.
	 */
	public static RemoteChargingServiceImpl newInstance(
			CredentialsProvider credentialsProvider,
			IRemoteChargingApi remoteChargingApi,
			SchedulerProvider schedulerProvider, 
			ChargingSessionRepository trackerProvider, 
			UserService userService, 
			AnalyticsService analyticsService) {
		return new RemoteChargingServiceImpl(credentialsProvider, remoteChargingApi, schedulerProvider, trackerProvider, userService, analyticsService);
	}

	@Override
	public RemoteChargingServiceImpl get() {
		// Each call reads all six providers again and returns a new RemoteChargingServiceImpl.
		return newInstance(
				(CredentialsProvider)this.authServiceProvider.get(), 
				(IRemoteChargingApi)this.remoteChargingApiProvider.get(), 
				(SchedulerProvider)this.schedulerProviderProvider.get(), 
				(ChargingSessionRepository)this.trackerProvider.get(), 
				(UserService)this.userServiceProvider.get(), 
				(AnalyticsService)this.analyticServiceProvider.get());
	}
}
