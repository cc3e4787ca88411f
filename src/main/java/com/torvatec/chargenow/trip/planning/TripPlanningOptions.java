/*
 * Holds the mutable settings for a trip planning request: state-of-charge targets, routing
 * toggles, network preferences, an amenity search and a list of excluded ids. The mask constructor
 * and copyDefault choose, bit by bit, between a passed value and either a fixed default or the
 * existing value; the no-argument constructor uses the mask constructor with every bit set. equals
 * and hashCode cover all twelve fields, so because the setters change those fields, an instance's
 * hash changes whenever it is mutated.
 */
package com.torvatec.chargenow.trip.planning;

import com.torvatec.chargenow.data.abrp.ChargerPreference;
import com.torvatec.chargenow.data.abrp.ChargingNetwork;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every field has a getter and a setter, and no range checks are made, so state-of-charge values
 * are stored exactly as given.
 */
public final class TripPlanningOptions {
  private float initialSoc;
  private float arrivalSoc;
  private float stationSoc;

  private boolean considerWeather;
  private boolean considerChargingAvailabilityForecast;
  private boolean allowFerry;
  private boolean allowMotorway;
  private boolean allowToll;

  /**
   * Stored as the caller's own map, without a copy, so later changes to that map show up here and
   * in equals and hashCode.
   */
  @Nullable private Map<ChargingNetwork, ? extends ChargerPreference> networkPreferences;
  @Nullable private AmenitySearch amenitySearch;
  @Nullable private Integer amenityMaxDistance;
  @Nullable private List<Integer> excludeIds;

  public TripPlanningOptions(float initialSoc,
      float arrivalSoc,
      float stationSoc,
      boolean considerWeather,
      boolean considerChargingAvailabilityForecast,
      boolean allowFerry,
      boolean allowMotorway,
      boolean allowToll,
      @Nullable Map<ChargingNetwork, ? extends ChargerPreference> networkPreferences,
      @Nullable AmenitySearch amenitySearch,
      @Nullable Integer amenityMaxDistance,
      @Nullable List<Integer> excludeIds) {
    super();
    this.initialSoc = initialSoc;
    this.arrivalSoc = arrivalSoc;
    this.stationSoc = stationSoc;
    this.considerWeather = considerWeather;
    this.considerChargingAvailabilityForecast = considerChargingAvailabilityForecast;
    this.allowFerry = allowFerry;
    this.allowMotorway = allowMotorway;
    this.allowToll = allowToll;
    this.networkPreferences = networkPreferences;
    this.amenitySearch = amenitySearch;
    this.amenityMaxDistance = amenityMaxDistance;
    this.excludeIds = excludeIds;
  }

  public TripPlanningOptions(float initialSoc, float arrivalSoc, float stationSoc, boolean considerWeather,
      boolean considerChargingAvailabilityForecast, boolean allowFerry, boolean allowMotorway, boolean allowToll,
      Map networkPreferences, AmenitySearch amenitySearch, Integer amenityMaxDistance,
      List excludeIds, int mask, DefaultConstructorMarker marker) {
    // Each bit from 1 to 2048 stands for one argument in order, and a set bit replaces the passed
    // value with its default: 90, 10 and 20 for the three charge values, true for all five flags
    // and null for the four optional fields. For example, a mask of 3 resets only initialSoc and
    // arrivalSoc.
    this((mask & 1) != 0 ? 90.0f : initialSoc, (mask & 2) != 0 ? 10.0f : arrivalSoc,
        (mask & 4) != 0 ? 20.0f : stationSoc, (mask & 8) != 0 ? true : considerWeather,
        (mask & 16) != 0 ? true : considerChargingAvailabilityForecast,
        (mask & 32) != 0 ? true : allowFerry, (mask & 64) != 0 ? true : allowMotorway,
        (mask & 128) != 0 ? true : allowToll,
        (mask & 256) != 0 ? null : networkPreferences, (mask & 512) != 0 ? null : amenitySearch,
        (mask & 1024) != 0 ? null : amenityMaxDistance, (mask & 2048) != 0 ? null : excludeIds);
  }

  public TripPlanningOptions() {
    // 4095 sets all twelve bits, so every placeholder passed here is replaced; the result has
    // charge values of 90, 10 and 20, all flags true and all optional fields null.
    this(0.0f, 0.0f, 0.0f, false, false, false, false, false, null, null, null, null, 4095, null);
  }

  public final boolean getAllowFerry() {
    return allowFerry;
  }

  public final boolean getAllowMotorway() {
    return allowMotorway;
  }

  public final boolean getAllowToll() {
    return allowToll;
  }

  @Nullable
  public final Integer getAmenityMaxDistance() {
    return amenityMaxDistance;
  }

  @Nullable
  public final AmenitySearch getAmenitySearch() {
    return amenitySearch;
  }

  public final float getArrivalSoc() {
    return arrivalSoc;
  }

  public final boolean getConsiderChargingAvailabilityForecast() {
    return considerChargingAvailabilityForecast;
  }

  public final boolean getConsiderWeather() {
    return considerWeather;
  }

  @Nullable
  public final List<Integer> getExcludeIds() {
    return excludeIds;
  }

  public final float getInitialSoc() {
    return initialSoc;
  }

  @Nullable
  public final Map<ChargingNetwork, ChargerPreference> getNetworkPreferences() {
    // An unchecked cast that narrows the wildcard value type; it returns the stored map itself.
    return (Map<ChargingNetwork, ChargerPreference>) networkPreferences;
  }

  public final float getStationSoc() {
    return stationSoc;
  }

  public final void setAllowFerry(boolean allowFerry) {
    this.allowFerry = allowFerry;
  }

  public final void setAllowMotorway(boolean allowMotorway) {
    this.allowMotorway = allowMotorway;
  }

  public final void setAllowToll(boolean allowToll) {
    this.allowToll = allowToll;
  }

  public final void setAmenityMaxDistance(@Nullable Integer amenityMaxDistance) {
    this.amenityMaxDistance = amenityMaxDistance;
  }

  public final void setAmenitySearch(@Nullable AmenitySearch amenitySearch) {
    this.amenitySearch = amenitySearch;
  }

  public final void setArrivalSoc(float soc) {
    arrivalSoc = soc;
  }

  public final void setConsiderChargingAvailabilityForecast(boolean considerChargingAvailabilityForecast) {
    this.considerChargingAvailabilityForecast = considerChargingAvailabilityForecast;
  }

  public final void setConsiderWeather(boolean considerWeather) {
    this.considerWeather = considerWeather;
  }

  public final void setExcludeIds(@Nullable List<Integer> excludeIds) {
    this.excludeIds = excludeIds;
  }

  public final void setInitialSoc(float initialSoc) {
    this.initialSoc = initialSoc;
  }

  public final void setNetworkPreferences(@Nullable Map<ChargingNetwork, ? extends ChargerPreference> networkPreferences) {
    this.networkPreferences = networkPreferences;
  }

  public final void setStationSoc(float stationSoc) {
    this.stationSoc = stationSoc;
  }

  public static TripPlanningOptions copyDefault(TripPlanningOptions options, float initialSoc, float arrivalSoc,
      float stationCharge, boolean weather, boolean availabilityForecast, boolean ferry, boolean motorway,
      boolean toll, Map networkPreference, AmenitySearch demand, Integer range, List excludeIds, int mask, Object marker) {
    // Uses the same bit layout as the mask constructor, but a set bit keeps the value already in
    // options instead of a fixed default; for example, a mask of 4094 takes only initialSoc from
    // the arguments.
    return options.copy((mask & 1) != 0 ? options.initialSoc : initialSoc,
        (mask & 2) != 0 ? options.arrivalSoc : arrivalSoc,
        (mask & 4) != 0 ? options.stationSoc : stationCharge,
        (mask & 8) != 0 ? options.considerWeather : weather,
        (mask & 16) != 0 ? options.considerChargingAvailabilityForecast : availabilityForecast,
        (mask & 32) != 0 ? options.allowFerry : ferry, (mask & 64) != 0 ? options.allowMotorway : motorway,
        (mask & 128) != 0 ? options.allowToll : toll, (mask & 256) != 0 ? options.networkPreferences : networkPreference,
        (mask & 512) != 0 ? options.amenitySearch : demand, (mask & 1024) != 0 ? options.amenityMaxDistance : range,
        (mask & 2048) != 0 ? options.excludeIds : excludeIds);
  }

  @NotNull
  public final TripPlanningOptions copy(float initialSoc,
      float arrivalSoc,
      float stationSoc,
      boolean considerWeather,
      boolean considerChargingAvailabilityForecast,
      boolean allowFerry,
      boolean allowMotorway,
      boolean allowToll,
      @Nullable Map<ChargingNetwork, ? extends ChargerPreference> networkPreferences,
      @Nullable AmenitySearch amenitySearch,
      @Nullable Integer amenityMaxDistance,
      @Nullable List<Integer> excludeIds) {
    // Always returns a new instance, but the map and list arguments are shared with the caller
    // rather than copied.
    return new TripPlanningOptions(initialSoc, arrivalSoc, stationSoc, considerWeather,
        considerChargingAvailabilityForecast, allowFerry, allowMotorway, allowToll, networkPreferences,
        amenitySearch, amenityMaxDistance, excludeIds);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this != obj) {
      if (obj instanceof TripPlanningOptions) {
        TripPlanningOptions options = (TripPlanningOptions) obj;
        // Float.compare makes NaN equal to NaN and treats 0.0f and -0.0f as different, which
        // matches the floatToIntBits values used in hashCode.
        if (Float.compare(initialSoc, options.initialSoc) == 0 && Float.compare(arrivalSoc, options.arrivalSoc) == 0
            && Float.compare(stationSoc, options.stationSoc) == 0 && considerWeather == options.considerWeather
            && considerChargingAvailabilityForecast == options.considerChargingAvailabilityForecast
            && allowFerry == options.allowFerry && allowMotorway == options.allowMotorway
            && allowToll == options.allowToll && Intrinsics.areEqual(networkPreferences, options.networkPreferences)
            && Intrinsics.areEqual(amenitySearch, options.amenitySearch)
            && Intrinsics.areEqual(amenityMaxDistance, options.amenityMaxDistance)
            && Intrinsics.areEqual(excludeIds, options.excludeIds)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    int prime = 31;
    // Folds the fields in declaration order with a multiplier of 31, counting booleans as 1 or 0;
    // two options that differ only in allowMotorway differ by exactly 1 at this stage.
    int result =
        (((((Float.floatToIntBits(initialSoc) * prime + Float.floatToIntBits(arrivalSoc)) * prime + Float.floatToIntBits(
            stationSoc)) * prime + (considerWeather ? 1 : 0)) * prime + (considerChargingAvailabilityForecast ? 1 : 0))
            * prime + (allowFerry ? 1 : 0)) * prime + (allowMotorway ? 1 : 0);

    boolean allowToll = this.allowToll;
    if (allowToll) {
      allowToll = true;
    }

    // Null optional fields add 0, while the map and the list add hashes built from their contents,
    // so changing them after the options are placed in a hash-based collection breaks lookups.
    result = (((((result + (allowToll ? 1 : 0)) * prime + (networkPreferences != null ? networkPreferences.hashCode() : 0))
            * prime + (amenitySearch != null ? amenitySearch.hashCode() : 0)) * prime + (
            amenityMaxDistance != null ? amenityMaxDistance.hashCode() : 0)) * prime) + (
            excludeIds != null ? excludeIds.hashCode() : 0);
    return result;
  }

  @Override
  @NotNull
  public String toString() {
    // Prints every field in declaration order, including the full contents of the map and the
    // list.
    return "TripPlanningOptions(initialSoc=" + initialSoc + ", arrivalSoc=" + arrivalSoc + ", stationSoc=" + stationSoc
        + ", considerWeather=" + considerWeather + ", considerChargingAvailabilityForecast="
        + considerChargingAvailabilityForecast + ", allowFerry=" + allowFerry + ", allowMotorway=" + allowMotorway
        + ", allowToll=" + allowToll + ", networkPreferences=" + networkPreferences + ", amenitySearch="
        + amenitySearch + ", amenityMaxDistance=" + amenityMaxDistance + ", excludeIds=" + excludeIds + ")";
  }
}
