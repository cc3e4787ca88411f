/*
 * Dagger factory that builds a RemoteChargingServiceImpl from six dependencies: a credentials
 * provider, the remote charging API, a scheduler provider, a charging session repository, a user
 * service and an analytics service. get pulls one value from each provider and hands them to
 * newInstance in constructor order, creating a new service on every call. create and newInstance
 * let callers build the factory or the service without going through providers.
 */
package com.torvatec.chargenow.remotecharging;

import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.data.remotecharging.IRemoteChargingApi;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.user.UserService;
import com.torvatec.chargenow.session.ChargingSessionRepository;

public final class ChargingControllerFactory implements dagger.internal.Factory<RemoteChargingServiceImpl> {
	/**
	 * The fields are declared in a different order from the constructor parameters; only the
	 * assignments below fix which provider feeds which argument.
	 */
	private final javax.inject.Provider<AnalyticsService> analyticServiceProvider;
	private final javax.inject.Provider<CredentialsProvider> authServiceProvider;
	private final javax.inject.Provider<IRemoteChargingApi> remoteChargingApiProvider;
	private final javax.inject.Provider<SchedulerProvider> schedulerProviderProvider;
	private final javax.inject.Provider<ChargingSessionRepository> trackerProvider;
	private final javax.inject.Provider<UserService> userServiceProvider;

	/**
	 * Position matters: provider is credentials, provider2 the API, provider3 schedulers,
	 * provider4 the session repository kept as trackerProvider, provider5 the user service and
	 * provider6 analytics.
	 */
	public ChargingControllerFactory(
			javax.inject.Provider<CredentialsProvider> provider, 
			javax.inject.Provider<IRemoteChargingApi> provider2, 
			javax.inject.Provider<SchedulerProvider> provider3, 
			javax.inject.Provider<ChargingSessionRepository> provider4, 
			javax.inject.Provider<UserService> provider5, 
			javax.inject.Provider<AnalyticsService> provider6) {
		this.authServiceProvider = provider;
		this.remoteChargingApiProvider = provider2;
		this.schedulerProviderProvider = provider3;
		this.trackerProvider = provider4;
		this.userServiceProvider = provider5;
		this.analyticServiceProvider = provider6;
	}

	public static ChargingControllerFactory create(javax.inject.Provider<CredentialsProvider> provider, 
												   javax.inject.Provider<IRemoteChargingApi> provider2, 
												   javax.inject.Provider<SchedulerProvider> provider3, 
												   javax.inject.Provider<ChargingSessionRepository> provider4, 
												   javax.inject.Provider<UserService> provider5, 
												   javax.inject.Provider<AnalyticsService> provider6) {
		return new ChargingControllerFactory(provider, provider2, provider3, provider4, provider5, provider6);
	}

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
		// Each provider's get runs once per call, in this argument order.
		return newInstance(
				(CredentialsProvider)this.authServiceProvider.get(), 
				(IRemoteChargingApi)this.remoteChargingApiProvider.get(), 
				(SchedulerProvider)this.schedulerProviderProvider.get(), 
				(ChargingSessionRepository)this.trackerProvider.get(), 
				(UserService)this.userServiceProvider.get(), 
				(AnalyticsService)this.analyticServiceProvider.get());
	}
}
