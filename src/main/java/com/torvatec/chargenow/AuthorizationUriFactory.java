/*
 * Supplies the authorization URI string by calling AppModule.getAuthorizationUri on every get(),
 * with no caching.
 */
package com.torvatec.chargenow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthorizationUriFactory implements Factory<String> {
   private final AppModule module;

   public AuthorizationUriFactory(AppModule module) {
      this.module = module;
   }

   public String get() {
      return provideAuthorizationUri(this.module);
   }

   public static AuthorizationUriFactory create(AppModule module) {
      return new AuthorizationUriFactory(module);
   }

   public static String provideAuthorizationUri(AppModule instance) {
      // checkNotNull throws a NullPointerException with this message if the module returns null,
      // so a null URI is never handed out.
      return (String)Preconditions.checkNotNull(instance.getAuthorizationUri(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
