/*
 * Gives each filter option the Android string resource that labels it, covering plug types,
 * authentication methods, location traits, amenities and station kinds. The switch names the same
 * 22 options that ConnectorTypeIndexMap assigns. The result is an R.string id for the caller to
 * resolve, not text.
 */
package com.torvatec.chargenow.format;

import com.torvatec.chargenow.extension.IdentityUtils;
import com.torvatec.chargenow.filter.state.FilterOption;

import com.torvatec.chargenow.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ConnectorTypeResourcesKt {
    /**
     * Throws on a null receiver through the Intrinsics check. It throws
     * NoWhenBranchMatchedException for any FilterOption constant that has no case below, so adding
     * an option without a string here fails at call time rather than at compile time.
     */
    public static final int textRes(@NotNull FilterOption filterOption) {
        int i2;
        Intrinsics.checkNotNullParameter(filterOption, "$this$textRes");
        switch (filterOption) {
            case HOUSEHOLD:
                i2 = R.string.filter_household_only;
                break;
            case TYPE_1:
                i2 = R.string.type_1_plug_type;
                break;
            case TYPE_2:
                i2 = R.string.type_2_plug_type;
                break;
            case TYPE_3:
                i2 = R.string.type_3_plug_type;
                break;
            case CHADEMO:
                i2 = R.string.chademo_plug_type;
                break;
            // The CCS key does not match its constant's name: CCS is labelled with the combo type
            // 2 string.
            case CCS:
                i2 = R.string.combo_type_2_plug_type;
                break;
            case RFID:
                i2 = R.string.filter_rfid_card;
                break;
            case NO_AUTHENTICATION:
                i2 = R.string.filter_no_authentication;
                break;
            // REMOTE is labelled with the app access string.
            case REMOTE:
                i2 = R.string.filter_access_app;
                break;
            case FREE_OF_CHARGE:
                i2 = R.string.free_of_charge;
                break;
            case INDOOR:
                i2 = R.string.location_indoor;
                break;
            case OPEN_24_HOURS:
                i2 = R.string.open_24_hours;
                break;
            case RESERVABLE:
                i2 = R.string.filter_reservable;
                break;
            case AMENITY_RESTAURANT:
                i2 = R.string.amenity_restaurant;
                break;
            case ATTACHED:
                i2 = R.string.filter_charging_cable_attached;
                break;
            case AMENITY_COFFEE:
                i2 = R.string.amenity_coffee;
                break;
            case AMENITY_OVERNIGHT_STAY:
                i2 = R.string.amenity_overnight;
                break;
            case AMENITY_CAMPING:
                i2 = R.string.amenity_camping;
                break;
            case AMENITY_SHOPPING:
                i2 = R.string.amenity_shopping;
                break;
            case AMENITY_SIGHTS:
                i2 = R.string.amenity_sights;
                break;
            case STATION_POOL:
                i2 = R.string.filter_charging_stations;
                break;
            case STATION_GAS:
                i2 = R.string.filter_gas_stations;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Its return value is discarded; i2 is a primitive, so the value returned below is exactly
        // the id chosen in the switch.
        IdentityUtils.identity(Integer.valueOf(i2));
        return i2;
    }
}
