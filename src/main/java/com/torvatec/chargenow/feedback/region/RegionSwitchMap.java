/*
 * Holds two tables that map a Region's ordinal to a case number, filled once when the class loads.
 * A switch reads the table at region.ordinal() and branches on the number it finds. A region with
 * no entry reads 0 and falls to the default branch. The first table gives numbers to ten regions
 * and leaves Germany at 0; the second gives numbers to eight and leaves United Kingdom, Italy and
 * Poland at 0.
 */
package com.torvatec.chargenow.feedback.region;

// Ordinal lookup tables for switches over Region.
public final class RegionSwitchMap {
   /**
    * The table's size comes from Region.values(), so a newly added constant stays in range but
    * reads 0 until it is given an entry here.
    */
   public static final int[] $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region = new int[Region.values().length];
   public static final int[] $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region$1;

   static {
      Region austria = Region.AUSTRIA;
      // Case numbers follow the order of the assignments, not the ordinals: Austria gets 1 here
      // but 8 in the second table.
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region[austria.ordinal()] = 1;
      Region belgium = Region.BELGIUM;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region[belgium.ordinal()] = 2;
      Region france = Region.FRANCE;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region[france.ordinal()] = 3;
      Region netherlands = Region.NETHERLANDS;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region[netherlands.ordinal()] = 4;
      Region japan = Region.JAPAN;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region[japan.ordinal()] = 5;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region[Region.UNITED_KINGDOM.ordinal()] = 6;
      Region switzerland = Region.SWITZERLAND;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region[switzerland.ordinal()] = 7;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region[Region.ITALY.ordinal()] = 8;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region[Region.POLAND.ordinal()] = 9;
      Region slovenia = Region.SLOVENIA;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region[slovenia.ordinal()] = 10;
      // The second table reuses the locals from above. France gets 3 in the first table and 2
      // here, so a case number means something only within its own table.
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region$1 = new int[Region.values().length];
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region$1[belgium.ordinal()] = 1;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region$1[france.ordinal()] = 2;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region$1[netherlands.ordinal()] = 3;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region$1[japan.ordinal()] = 4;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region$1[switzerland.ordinal()] = 5;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region$1[slovenia.ordinal()] = 6;
      // Germany has an entry only in this table.
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region$1[Region.GERMANY.ordinal()] = 7;
      $SwitchMap$com$bmw$chargenow$ui$feedback$region$Region$1[austria.ordinal()] = 8;
   }
}
