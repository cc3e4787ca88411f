/*
 * Region provider whose region is set to Germany in the constructor and never changed after that.
 */
package com.torvatec.chargenow.feedback.region;

import org.jetbrains.annotations.NotNull;

public final class DefaultRegionProvider implements RegionProvider {
   @NotNull
   private final Region region;

   @Override
   @NotNull
   public Region getRegion() {
      return this.region;
   }

   public DefaultRegionProvider() {
      this.region = Region.GERMANY;
   }
}
