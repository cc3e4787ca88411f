package com.torvatec.chargenow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() builds a new config object; nothing is cached between calls.
 */
public final class SdkConfigFactory implements Factory<j.a.a.c.a> {
   private final AppModule module;

   public SdkConfigFactory(AppModule module) {
      this.module = module;
   }

   public j.a.a.c.a get() {
      return provideSdkConfig(this.module);
   }

   /**
    * A null from the module throws NullPointerException.
    */
   public static j.a.a.c.a provideSdkConfig(AppModule instance) {
      return (j.a.a.c.a)Preconditions.checkNotNull(instance.createSdkConfig(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
