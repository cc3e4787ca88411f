/*
 * Supplies Storage on each get(). It fetches a Context from its provider and passes it to
 * AppModule.createStorage, which wraps that Context in a new PreferencesStorage.
 */
package com.torvatec.chargenow;

import android.content.Context;

import com.torvatec.chargenow.core.common.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageFactory implements Factory<Storage> {
   private final AppModule module;
   private final Provider<Context> contextProvider;

   public StorageFactory(AppModule module, Provider<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   public Storage get() {
      // The Context is taken at call time, so the factory itself can be constructed before any
      // Context exists.
      return provideStorage(this.module, (Context)this.contextProvider.get());
   }

   public static StorageFactory create(AppModule module, Provider<Context> contextProvider) {
      return new StorageFactory(module, contextProvider);
   }

   public static Storage provideStorage(AppModule instance, Context context) {
      // A null Storage from the module becomes a NullPointerException here instead of reaching
      // callers.
      return (Storage)Preconditions.checkNotNull(instance.createStorage(context), "Cannot return null from a non-@Nullable @Provides method");
   }
}
