/*
 * Three identical tables map DistanceUnit ordinals to case numbers, METRIC to 1 and IMPERIAL to 2,
 * filled once when the class loads. Each switch reads its own table, and a unit with no entry
 * reads 0, the default branch.
 */
package com.torvatec.chargenow.feedback.style;

// Ordinal lookup tables for switches over DistanceUnit.
public final class DistanceUnitSwitchMap {
   /**
    * The size comes from DistanceUnit.values() in DefaultFormattingUtils, so a unit added there
    * reads 0 in all three tables until it is filled in here.
    */
   public static final int[] $SwitchMap$com$bmw$chargenow$ui$feedback$style$Units$DistanceUnit = new int[DefaultFormattingUtils.DistanceUnit.values().length];
   public static final int[] $SwitchMap$com$bmw$chargenow$ui$feedback$style$Units$DistanceUnit$1;
   public static final int[] $SwitchMap$com$bmw$chargenow$ui$feedback$style$Units$DistanceUnit$2;

   static {
      DefaultFormattingUtils.DistanceUnit metric = DefaultFormattingUtils.DistanceUnit.METRIC;
      $SwitchMap$com$bmw$chargenow$ui$feedback$style$Units$DistanceUnit[metric.ordinal()] = 1;
      DefaultFormattingUtils.DistanceUnit imperial = DefaultFormattingUtils.DistanceUnit.IMPERIAL;
      $SwitchMap$com$bmw$chargenow$ui$feedback$style$Units$DistanceUnit[imperial.ordinal()] = 2;
      // The second and third tables repeat the first entry for entry.
      $SwitchMap$com$bmw$chargenow$ui$feedback$style$Units$DistanceUnit$1 = new int[DefaultFormattingUtils.DistanceUnit.values().length];
      $SwitchMap$com$bmw$chargenow$ui$feedback$style$Units$DistanceUnit$1[metric.ordinal()] = 1;
      $SwitchMap$com$bmw$chargenow$ui$feedback$style$Units$DistanceUnit$1[imperial.ordinal()] = 2;
      $SwitchMap$com$bmw$chargenow$ui$feedback$style$Units$DistanceUnit$2 = new int[DefaultFormattingUtils.DistanceUnit.values().length];
      $SwitchMap$com$bmw$chargenow$ui$feedback$style$Units$DistanceUnit$2[metric.ordinal()] = 1;
      $SwitchMap$com$bmw$chargenow$ui$feedback$style$Units$DistanceUnit$2[imperial.ordinal()] = 2;
   }
}
