/*
 * Persists technical filter settings in SharedPreferences: a minimum and optional maximum charging
 * power, an amenity walking distance, a JSON list of technical CPO groups and one boolean per
 * filter option. Each setter writes its key through an editor and apply(), and each getter reads
 * with a default, so a fresh store still yields usable values. Reading the power range first
 * converts a legacy level key into a kW minimum. CPO groups pass through TechnicalCpoGroupMapper
 * in both directions, so only entity objects are serialized by Gson.
 */
package com.torvatec.chargenow.data.cpo;

import android.content.SharedPreferences;

import com.torvatec.chargenow.availability.TechnicalCpoGroup;
import com.torvatec.chargenow.filter.state.FilterOption;
import com.torvatec.chargenow.filter.state.FilterSettings;
import com.torvatec.chargenow.filter.state.PowerRange;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Implementation which stores the technical cpo data in a shared preferences storage.
 */
public final class TechnicalStore implements TechnicalRepository {

    private static final String POWER = "POWER";

    private static final String MIN_POWER = "MIN_POWER";

    private static final String MAX_POWER = "MAX_POWER";

    private static final String AMENITY_WALKING_DISTANCE = "AMENITY_WALKING_DISTANCE";

    private static final String TECHNICAL_CPO_GROUPS = "TECHNICAL_CPO_GROUPS";

    private final SharedPreferences preferences;

    private final Gson gson;

    public TechnicalStore(@NotNull SharedPreferences sharedPreferences, @NotNull Gson gson) {
        preferences = sharedPreferences;
        this.gson = gson;
    }


    /**
     * Migrates the legacy power level setting to a minimum power in kW.
     */
    private void migratePowerSetting() {
        // Returns early once POWER is gone, so the conversion happens only once even though
        // getPowerRange calls this on every read.
        if (!preferences.contains(POWER)) {
            return;
        }
        int power = preferences.getInt(POWER, 0);
        int minPower = 0;
        // Levels 1, 2 and 3 become 11, 22 and 43 kW, and any other stored level becomes 0. For
        // example, POWER=2 is replaced by MIN_POWER=22.
        switch (power) {
            case 1:
                minPower = 11;
                break;
            case 2:
                minPower = 22;
                break;
            case 3:
                minPower = 43;
                break;
            default:
                // nothing to do
        }
        SharedPreferences.Editor editor = preferences.edit();
        // POWER is removed in the same edit that writes MIN_POWER, so the two keys never coexist.
        // apply() updates the in-memory values at once, so the read that follows in getPowerRange
        // already sees the new minimum.
        editor.remove(POWER);
        editor.putInt(MIN_POWER, minPower);
        editor.apply();
    }

    /**
     * @return power range which has been selected in the configuration filter
     */
    @Override
    @NotNull
    public PowerRange getPowerRange() {
        migratePowerSetting();
        int minPower = preferences.getInt(MIN_POWER, FilterSettings.COMPANION.getDefaultPowerRange().getMinPowerInKw());
        // -1 marks a missing MAX_POWER, because setPowerRange removes that key for a range without
        // a maximum. In that case the default range's maximum is used.
        int maxPower = preferences.getInt(MAX_POWER, -1);
        Integer maxPowerValue = maxPower == -1 ? FilterSettings.COMPANION.getDefaultPowerRange().getMaxPowerInKw() : Integer.valueOf(maxPower);
        return new PowerRange(minPower, maxPowerValue);
    }

    /**
     * Set power range in config.
     */
    @Override
    public void setPowerRange(@NotNull PowerRange value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(MIN_POWER, value.getMinPowerInKw());
        // A null maximum is stored as an absent key rather than as a number, and getPowerRange
        // reads it back through its -1 fallback.
        if (value.getMaxPowerInKw() != null) {
            editor.putInt(MAX_POWER, value.getMaxPowerInKw());
        } else {
            editor.remove(MAX_POWER);
        }
        editor.apply();
    }

    /**
     * @return Distance in meters from selected POI to outlet
     */
    @Override
    public int getAmenityWalkingDistance() {
        return preferences.getInt(AMENITY_WALKING_DISTANCE, 200);
    }

    @Override
    public void setAmenityWalkingDistance(int distance) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(AMENITY_WALKING_DISTANCE, distance);
        editor.apply();
    }

    /**
     * @return list with TechnicalCpoGroup
     */
    @NotNull
    @Override
    public List<TechnicalCpoGroup> getTechnicalCpoGroups() {
        String json = preferences.getString(TECHNICAL_CPO_GROUPS, null);

        if (json == null) {
            return CollectionsKt.emptyList();
        }

        Type type = new TechnicalCpoGroupListType().getType();

        try {
            // Any parse failure is caught below and yields an empty list, including a null result
            // that makes stream() throw. The stored string is left unchanged.
            List<TechnicalCpoGroupEntity> list = gson.fromJson(json, type);
            return list
                    .stream()
                    .map(it -> TechnicalCpoGroupMapper.toTechnicalCpoGroup(it))
                    .collect(Collectors.toList());
        } catch (Exception ex) {
            String err = "fromJson error: " + ex.getMessage();
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Stores the given technical CPO groups.
     *
     * @param value groups to store
     */
    @Override
    public void setTechnicalCpoGroups(@NotNull List<TechnicalCpoGroup> value) {
        // Groups are mapped to entities before serializing, so the JSON has the shape that
        // TechnicalCpoGroupListType reads back. The whole list replaces any earlier value.
        String json = gson.toJson(value.stream().map(TechnicalCpoGroupMapper::toTechnicalCpoGroupEntity).collect(Collectors.toList()));
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TECHNICAL_CPO_GROUPS, json);
        editor.apply();
    }


    @Override
    public void setFilterOption(@NotNull FilterOption filterOption, boolean enabled) {
        SharedPreferences.Editor editor = preferences.edit();
        // The key is the enum constant's name, so renaming a constant loses its stored value and
        // get() falls back to the option's default.
        editor.putBoolean(filterOption.name(), enabled);
        editor.apply();
    }


    @NotNull
    @Override
    public Map<FilterOption, Boolean> get() {
        FilterOption[] options = FilterOption.values();
        // Sizes the map for all options, with a floor of 16, so it does not rehash while being
        // filled.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(options.length), 16);
        // LinkedHashMap keeps the entries in the declaration order of FilterOption.values().
        Map<FilterOption, Boolean> map = new LinkedHashMap<>(capacity);
        for (FilterOption filterOption : options) {
            // An option never written by setFilterOption reads as filterOption.getDefault().
            Pair<FilterOption, Boolean> entry = TuplesKt.to(filterOption,
                    preferences.getBoolean(filterOption.name(), filterOption.getDefault()));
            map.put(entry.getFirst(), entry.getSecond());
        }
        return map;
    }

}
