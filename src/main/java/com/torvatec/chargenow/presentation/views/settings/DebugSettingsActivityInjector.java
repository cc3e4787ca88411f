/*
 * Static setters that store services into fields of a DebugSettingsActivity, one field per method,
 * with no checks on the values passed in; each must be called before the activity reads the field
 * it sets.
 */
package com.torvatec.chargenow.presentation.views.settings;

import com.torvatec.chargenow.featureflags.FeatureToggles;
import com.torvatec.chargenow.selectedcar.SelectedCarStore;
import com.torvatec.chargenow.debug.settings.DebugSettings;
import com.torvatec.chargenow.dongle.connection.DongleConnection;

public final class DebugSettingsActivityInjector {
  /**
   * Despite its name, stores a FeatureToggles instance into the announcementService field.
   */
  public static void injectAnnouncementService(DebugSettingsActivity instance,
                                               FeatureToggles announcementService) {
    instance.announcementService = announcementService;
  }

  public static void injectDebugSettingsService(DebugSettingsActivity instance,
                                                DebugSettings debugSettingsService) {
    instance.debugSettingsService = debugSettingsService;
  }

  public static void injectDongleService(DebugSettingsActivity instance,
      DongleConnection dongleService) {
    instance.dongleService = dongleService;
  }

  public static void injectUserCarService(DebugSettingsActivity instance,
      SelectedCarStore userCarService) {
    instance.userCarService = userCarService;
  }
}
