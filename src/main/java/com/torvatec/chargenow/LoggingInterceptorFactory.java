/*
 * Supplies the OkHttp logging interceptor from AppModule. It arrives set to Level.NONE, so a
 * client using it logs nothing until its level is raised. Each get() returns a new interceptor.
 */
package com.torvatec.chargenow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
   private final AppModule module;

   public LoggingInterceptorFactory(AppModule module) {
      this.module = module;
   }

   public HttpLoggingInterceptor get() {
      return provideLoggingInterceptor(this.module);
   }

   public static LoggingInterceptorFactory create(AppModule module) {
      return new LoggingInterceptorFactory(module);
   }

   public static HttpLoggingInterceptor provideLoggingInterceptor(AppModule instance) {
      return (HttpLoggingInterceptor)Preconditions.checkNotNull(instance.createLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
