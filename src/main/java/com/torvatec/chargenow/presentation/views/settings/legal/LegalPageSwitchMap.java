/*
 * Lookup table from each LegalActivity.LegalOption to a fixed case number (TERMS 1, IMPRINT 2,
 * PRIVACY 3, PRICING 4, REVOCATION 5), indexed by ordinal so a switch stays correct even if the
 * constants are reordered.
 */
package com.torvatec.chargenow.presentation.views.settings.legal;

public final class LegalPageSwitchMap {
  /**
   * Sized to the number of options; any option not assigned below keeps 0.
   */
  public static final int[] $SwitchMap$com$bmw$chargenow$presentation$views$settings$legal$LegalActivity$LegalPage =
      new int[LegalActivity.LegalOption.values().length];

  static {
    $SwitchMap$com$bmw$chargenow$presentation$views$settings$legal$LegalActivity$LegalPage[LegalActivity.LegalOption.TERMS.ordinal()] = 1;
    $SwitchMap$com$bmw$chargenow$presentation$views$settings$legal$LegalActivity$LegalPage[LegalActivity.LegalOption.IMPRINT.ordinal()] = 2;
    $SwitchMap$com$bmw$chargenow$presentation$views$settings$legal$LegalActivity$LegalPage[LegalActivity.LegalOption.PRIVACY.ordinal()] = 3;
    $SwitchMap$com$bmw$chargenow$presentation$views$settings$legal$LegalActivity$LegalPage[LegalActivity.LegalOption.PRICING.ordinal()] = 4;
    $SwitchMap$com$bmw$chargenow$presentation$views$settings$legal$LegalActivity$LegalPage[LegalActivity.LegalOption.REVOCATION.ordinal()] = 5;
  }
}
