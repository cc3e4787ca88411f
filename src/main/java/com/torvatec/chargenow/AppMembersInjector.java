/*
 * Stores the given Migration in the App's migrationService field, without null checks.
 */
package com.torvatec.chargenow;

import com.torvatec.chargenow.config.Migration;

public final class AppMembersInjector {
  public static void injectHandler(App instance, Migration migration) {
    instance.migrationService = migration;
  }
}
