/*
 * Converts between a power filter stored as two positions on a fixed kilowatt scale and the
 * PowerRange it stands for. toPowerRange reads the kW values at both positions, and
 * Companion.fromPowerRange finds the positions again by value. The top position stands for a
 * missing maximum, so position 9 and a null maximum map to each other. Instances are immutable and
 * compare by both positions.
 */
package com.torvatec.chargenow.presentation.views.filter;

import com.torvatec.chargenow.filter.state.PowerRange;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PowerLevelRange {

   @NotNull
   public static final PowerLevelRange.Companion Companion = new PowerLevelRange.Companion((DefaultConstructorMarker)null);
   // min and max power levels are indices into this list
   private static final List<Integer> levels = CollectionsKt.listOf(new Integer[]{0, 7, 11, 22, 43, 50, 75, 100, 150, 350});
   /**
    * Holds the last index of levels, which is 9 for the ten entries, not the number of entries;
    * toPowerRange and fromPowerRange use it as the open-maximum position.
    */
   private static final int levelCount;
   /**
    * firstLevel and lastLevel hold the kW values at the two ends of the scale, 0 and 350, not
    * positions.
    */
   private static final int firstLevel;
   private static final int lastLevel;
   /**
    * Must lie between 0 and levelCount for toPowerRange to succeed; the constructor stores it
    * unchecked.
    */
   private final int minPowerLevel;
   private final int maxPowerLevel;


   static {
      levelCount = CollectionsKt.getLastIndex(levels);
      firstLevel = ((Number)CollectionsKt.first(levels)).intValue();
      lastLevel = ((Number)CollectionsKt.last(levels)).intValue();
   }


   public PowerLevelRange(int  minPowerLevel, int  maxPowerLevel) {
      this.minPowerLevel = minPowerLevel;
      this.maxPowerLevel = maxPowerLevel;
   }

   public static final int access$getLastLevel$cp() {
      return lastLevel;
   }

   public static final int access$getLevelCount$cp() {
      return levelCount;
   }

   public static final int access$getFirstLevel$cp() {
      return firstLevel;
   }

   public static final List access$getLevels$cp() {
      return levels;
   }

   @Override
   @NotNull
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PowerLevelRange(minPowerLevel=");
      builder.append(this.minPowerLevel);
      builder.append(", maxPowerLevel=");
      builder.append(this.maxPowerLevel);
      builder.append(")");
      return builder.toString();
   }

   @Override
   public int hashCode() {
      // For example, positions (1, 4) hash to 1*31+4 = 35.
      return this.minPowerLevel * 31 + this.maxPowerLevel;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if(this != other) {
         if(other instanceof PowerLevelRange) {
            PowerLevelRange that = (PowerLevelRange)other;
            if(this.minPowerLevel == that.minPowerLevel && this.maxPowerLevel == that.maxPowerLevel) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int getMaxPowerLevel() {
      return this.maxPowerLevel;
   }

   public final int getMinPowerLevel() {
      return this.minPowerLevel;
   }

   // the highest level stands for an open upper bound
   @NotNull
   public final PowerRange toPowerRange() {
      // Example: positions (1, 4) give PowerRange(7, 43), while positions (2, 9) give
      // PowerRange(11, null) because 9 equals levelCount.
      return new PowerRange(((Number)levels.get(this.minPowerLevel)).intValue(), this.maxPowerLevel != levelCount?levels.get(this.maxPowerLevel):null);
   }

   public static final class Companion {

      private Companion() {}

      public final int getFirstLevel() {
         return PowerLevelRange.access$getFirstLevel$cp();
      }

      public final int getLastLevel() {
         return PowerLevelRange.access$getLastLevel$cp();
      }

      public final int getLevelCount() {
         return PowerLevelRange.access$getLevelCount$cp();
      }

      @NotNull
      public final PowerLevelRange fromPowerRange(@NotNull PowerRange powerRange) {
         Intrinsics.checkNotNullParameter(powerRange, "powerRange");
         // Both kW values are looked up with List.indexOf, so they must appear on the scale, since
         // indexOf gives -1 for any other value; a null maximum becomes levelCount. Example:
         // PowerRange(11, 50) gives positions (2, 5). A maximum of 350 also gives 9, so
         // toPowerRange returns it as null.
         return new PowerLevelRange(PowerLevelRange.access$getLevels$cp().indexOf(powerRange.getMinPowerInKw()), powerRange.getMaxPowerInKw() != null?PowerLevelRange.access$getLevels$cp().indexOf(powerRange.getMaxPowerInKw()):this.getLevelCount());
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
