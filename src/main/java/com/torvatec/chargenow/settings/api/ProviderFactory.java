/*
 * Supplies SupportService instances for dependency injection through Dagger's Factory interface.
 * get() pulls the current Context, UserService and AnalyticsService from the three providers on
 * every call and passes them to newInstance, which builds a new SupportService each time, because
 * this class caches nothing. create and the constructor only store the providers, so no dependency
 * is resolved until get() runs.
 */
package com.torvatec.chargenow.settings.api;

import android.content.Context;

import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.user.UserService;

public final class ProviderFactory implements dagger.internal.Factory<SupportService> {
   private final javax.inject.Provider<Context> contextProvider;
   private final javax.inject.Provider<UserService> repositoryProvider;
   private final javax.inject.Provider<AnalyticsService> settingsProvider;

   public ProviderFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<UserService> repositoryProvider, javax.inject.Provider<AnalyticsService> settingsProvider) {
      this.contextProvider = contextProvider;
      this.repositoryProvider = repositoryProvider;
      this.settingsProvider = settingsProvider;
   }

   public static ProviderFactory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<UserService> repositoryProvider, javax.inject.Provider<AnalyticsService> settingsProvider) {
      return new ProviderFactory(contextProvider, repositoryProvider, settingsProvider);
   }

   public static SupportService newInstance(Context context, UserService repository, AnalyticsService settings) {
      return new SupportService(context, repository, settings);
   }

   @Override
   public SupportService get() {
      // The providers are queried in constructor-argument order: context first, then the user
      // service, then analytics.
      return newInstance(contextProvider.get(), repositoryProvider.get(), settingsProvider.get());
   }
}
