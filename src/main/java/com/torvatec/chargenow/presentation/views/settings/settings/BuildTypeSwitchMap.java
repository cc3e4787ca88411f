/*
 * Lookup table giving each BuildType a fixed case number (BETA 1, DEBUG 2, RELEASE 3) by ordinal,
 * so a switch on the build type does not depend on declaration order; unlisted constants map to 0.
 */
package com.torvatec.chargenow.presentation.views.settings.settings;

import com.torvatec.chargenow.config.BuildType;

public final class BuildTypeSwitchMap {
  public static final int[] $SwitchMap$com$bmw$chargenow$domain$service$config$BuildType =
      new int[BuildType.values().length];

  static {
    $SwitchMap$com$bmw$chargenow$domain$service$config$BuildType[BuildType.BETA.ordinal()] = 1;
    $SwitchMap$com$bmw$chargenow$domain$service$config$BuildType[BuildType.DEBUG.ordinal()] = 2;
    $SwitchMap$com$bmw$chargenow$domain$service$config$BuildType[BuildType.RELEASE.ordinal()] = 3;
  }
}
