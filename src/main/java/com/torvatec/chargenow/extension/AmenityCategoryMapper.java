/*
 * Maps a filter option to the amenity category of the same name, returning null for options that
 * are not amenities.
 */
package com.torvatec.chargenow.extension;

import com.torvatec.chargenow.filter.state.FilterOption;
import com.torvatec.chargenow.data.abrp.AmenityCategory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AmenityCategoryMapper {
  @Nullable
  public static final AmenityCategory toAbrpCategory(@NotNull FilterOption $this$amenityCategory) {
    AmenityCategory result;
    // Switching on a null option throws NullPointerException; every FilterOption outside the six
    // AMENITY_ cases reaches the default branch.
    switch ($this$amenityCategory) {
      case AMENITY_RESTAURANT:
        result = AmenityCategory.RESTAURANT;
        break;
      case AMENITY_COFFEE:
        result = AmenityCategory.COFFEE;
        break;
      case AMENITY_OVERNIGHT_STAY:
        result = AmenityCategory.OVERNIGHT_STAY;
        break;
      case AMENITY_CAMPING:
        result = AmenityCategory.CAMPING;
        break;
      case AMENITY_SHOPPING:
        result = AmenityCategory.SHOPPING;
        break;
      case AMENITY_SIGHTS:
        result = AmenityCategory.SIGHTS;
        break;
      // Non-amenity options yield null, which callers must handle.
      default:
        result = null;
        break;
    }
    return result;
  }
}
