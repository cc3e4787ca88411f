/*
 * Has only a static helper that reads the App Center secret through AppSecretsModule from a
 * supplied repository and throws if the module returns null.
 */
package com.torvatec.chargenow.data.appsecrets;

import dagger.internal.Preconditions;

public final class MsAppCenterSecretFactory {
  public static String provideMsAppCenterSecret(AppSecretsModule instance,
      AppSecretsRepository repository) {
    return Preconditions.checkNotNull(instance.provideMsAppCenterSecret(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
