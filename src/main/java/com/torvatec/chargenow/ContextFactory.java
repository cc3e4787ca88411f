/*
 * Hands out the Context stored in AppModule. Every get() returns that same application Context; no
 * new object is created.
 */
package com.torvatec.chargenow;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
   private final AppModule module;

   public ContextFactory(AppModule module) {
      this.module = module;
   }

   public Context get() {
      return provideContext(this.module);
   }

   public static ContextFactory create(AppModule module) {
      return new ContextFactory(module);
   }

   public static Context provideContext(AppModule instance) {
      return (Context)Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
