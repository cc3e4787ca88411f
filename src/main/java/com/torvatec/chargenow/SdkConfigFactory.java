/*
 * Supplies a CompositeDisposable through AppModule.createSdkConfig. Each get() returns a new,
 * empty container, so disposing one leaves the ones handed to others untouched.
 */
package com.torvatec.chargenow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkConfigFactory implements Factory<io.reactivex.rxjava3.disposables.CompositeDisposable> {
   private final AppModule module;

   public SdkConfigFactory(AppModule module) {
      this.module = module;
   }

   public io.reactivex.rxjava3.disposables.CompositeDisposable get() {
      return provideSdkConfig(this.module);
   }

   public static io.reactivex.rxjava3.disposables.CompositeDisposable provideSdkConfig(AppModule instance) {
      return (io.reactivex.rxjava3.disposables.CompositeDisposable)Preconditions.checkNotNull(instance.createSdkConfig(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
