/*
 * Contract for supplying the Region that region-dependent code works with.
 */
package com.torvatec.chargenow.feedback.region;

import org.jetbrains.annotations.NotNull;

public interface RegionProvider {
   @NotNull
   Region getRegion();
}
