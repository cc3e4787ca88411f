/*
 * Gives each handled charging provider a case number for the switch in
 * LoginPresenterImpl.toLoginState, indexed by the enum's ordinal.
 */
package com.torvatec.chargenow.presentation.views.login;

import com.torvatec.chargenow.brand.features.ChargingProvider;

// case numbers for switching over the brand by ordinal
public final class BrandMappings {

   /**
    * Sized to hold every provider; a provider not assigned below keeps 0, which matches no case
    * and reaches the default branch that throws.
    */
   public static final int[] $EnumSwitchMapping$0 = new int[ChargingProvider.values().length];

   static {
      $EnumSwitchMapping$0[ChargingProvider.BMW_CHARGING.ordinal()] = 1;
      $EnumSwitchMapping$0[ChargingProvider.E_CHARGE.ordinal()] = 2;
      $EnumSwitchMapping$0[ChargingProvider.MINI.ordinal()] = 3;
      $EnumSwitchMapping$0[ChargingProvider.HYUNDAI.ordinal()] = 4;
      $EnumSwitchMapping$0[ChargingProvider.KIA.ordinal()] = 5;
      $EnumSwitchMapping$0[ChargingProvider.FCA.ordinal()] = 6;
      $EnumSwitchMapping$0[ChargingProvider.B2C.ordinal()] = 7;
      $EnumSwitchMapping$0[ChargingProvider.CHARGE_AND_FUEL.ordinal()] = 8;
      $EnumSwitchMapping$0[ChargingProvider.ROUTING.ordinal()] = 9;
      $EnumSwitchMapping$0[ChargingProvider.CHARGENOW_FOR_BUSINESS.ordinal()] = 10;
      $EnumSwitchMapping$0[ChargingProvider.SIEMENS.ordinal()] = 11;
   }
}
