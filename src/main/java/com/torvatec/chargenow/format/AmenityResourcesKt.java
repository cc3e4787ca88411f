/*
 * Maps each amenity category to the drawable and the string resource used to show it. Both lookups
 * read a number from the shared ordinal table in WhenMappings, which numbers the six categories 1
 * to 6, and switch on it to pick the resource. The two switches rely on the same numbering, so a
 * category's icon and label come from matching cases.
 */
package com.torvatec.chargenow.format;

import com.torvatec.chargenow.R;

import com.torvatec.chargenow.data.abrp.AmenityCategory;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public final class AmenityResourcesKt {

    /**
     * Built once when the class is first used. It is sized from the enum so every ordinal has a
     * slot, and any category not listed stays 0.
     */
    public static class WhenMappings {
        public static final int[] $EnumSwitchMapping$0 = new int[AmenityCategory.values().length];

        static {
            $EnumSwitchMapping$0[AmenityCategory.RESTAURANT.ordinal()] = 1;
            $EnumSwitchMapping$0[AmenityCategory.COFFEE.ordinal()] = 2;
            $EnumSwitchMapping$0[AmenityCategory.OVERNIGHT_STAY.ordinal()] = 3;
            $EnumSwitchMapping$0[AmenityCategory.CAMPING.ordinal()] = 4;
            $EnumSwitchMapping$0[AmenityCategory.SHOPPING.ordinal()] = 5;
            $EnumSwitchMapping$0[AmenityCategory.SIGHTS.ordinal()] = 6;
        }
    }

    public static final int getAmenityDrawableId(@NotNull AmenityCategory $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$drawableId");
        // A category with no entry reads 0 here and lands on the default branch, which throws
        // instead of returning a resource id.
        switch (WhenMappings.$EnumSwitchMapping$0[$receiver.ordinal()]) {
            case 1:
                return R.drawable.ic_amenities_restaurant;
            case 2:
                return R.drawable.ic_amenities_coffee;
            case 3:
                return R.drawable.ic_amenities_overnight;
            case 4:
                return R.drawable.ic_amenities_camping;
            case 5:
                return R.drawable.ic_amenities_shopping;
            case 6:
                return R.drawable.ic_amenities_sights;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final int getAmenityStringId(@NotNull AmenityCategory $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$stringId");
        // Uses the same numbering as the drawable lookup: COFFEE has 2, giving ic_amenities_coffee
        // there and amenity_coffee here.
        switch (WhenMappings.$EnumSwitchMapping$0[$receiver.ordinal()]) {
            case 1:
                return R.string.amenity_restaurant;
            case 2:
                return R.string.amenity_coffee;
            case 3:
                return R.string.amenity_overnight;
            case 4:
                return R.string.amenity_camping;
            case 5:
                return R.string.amenity_shopping;
            case 6:
                return R.string.amenity_sights;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
