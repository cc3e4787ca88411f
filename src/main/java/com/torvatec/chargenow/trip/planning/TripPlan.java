/*
 * Builds a trip plan from a planner route: the first step becomes the start stop, each middle step
 * becomes a pool waypoint paired with a charging stop, and the last step becomes the destination
 * stop. The constructor must run its builders in order, because the start stop reads the departure
 * time, the charging stops read the pool waypoints and the start stop, and the destination reads
 * the last charging stop. Times are chained: each stop's arrival is the prior stop's departure
 * plus that stop's drive duration in seconds. Totals, the weather flag and the flattened polyline
 * are derived once; afterwards this class changes only the ready flag and the charging stop
 * selections.
 */
package com.torvatec.chargenow.trip.planning;

import com.torvatec.chargenow.data.abrp.ChargerResponse;
import com.torvatec.chargenow.data.abrp.Outlet;
import com.torvatec.chargenow.data.abrp.PlanResponse.Route;
import com.torvatec.chargenow.data.abrp.PlanResponse.Step;
import com.torvatec.chargenow.exception.PlainException;
import com.torvatec.chargenow.extension.TimeExtensions;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.config.Attempts;
import com.torvatec.chargenow.config.Limit;
import com.google.android.gms.maps.model.LatLng;

import com.ibm.icu.util.Calendar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Instances are built once per route; assignPoolData and setReady change the existing stops and
 * flag in place rather than rebuilding the plan.
 */
public final class TripPlan {
  @NotNull private final String planUuid;
  @NotNull private final Route routeFromPlan;
  @NotNull private final List<LatLng> routePoints;
  @NotNull private final StopInfo startStop;
  @NotNull private final List<Step> planSegments;
  @NotNull private final List<TripWaypoint> poolStops;
  /**
   * Filled by buildChargingStops with one entry per middle step that has a pool waypoint;
   * buildDestinationStop reads it, so it must be assigned before that call.
   */
  @NotNull private List<StopInfo> chargingStops;
  @NotNull private final StopInfo destinationStop;

  @NotNull private final Attempts totalTime;
  @NotNull private final Limit totalDistance;
  @NotNull private final Limit totalEnergy;
  @NotNull private final Limit remainingRange;
  private final boolean hasWeatherFlag;
  private boolean ready;

  /**
   * Anchors every computed time: the start stop uses this same instance as both its arrival and
   * its departure date.
   */
  private final Calendar plannedDepartureTime;

  public TripPlan(@NotNull String planUuid,
      @NotNull Route routeFromPlan,
      @NotNull TripWaypoint startWaypoint,
      @NotNull TripWaypoint destinationWaypoint,
      @NotNull List<PointOfInterest.Pool> poolDataList) {
    super();
    this.planUuid = planUuid;
    this.routeFromPlan = routeFromPlan;

    planSegments = routeFromPlan.getSteps();
    // The step list must not be empty, since get(0) throws on an empty list before buildStartStop
    // runs its own check; a null departure time falls back to the current time below.
    Number departureTime = routeFromPlan.getSteps().get(0).getDepartureTime();

    // GIVEN: Start time of the route
    Calendar departureCalendar = null;
    if (departureTime != null) {
      departureCalendar = Calendar.getInstance();
      // longValue() passes whole seconds, so any fraction in departureTime is dropped.
      TimeExtensions.setTimeInSeconds(departureCalendar, departureTime.longValue());
    }

    // When the first step has no departure time, a fresh Calendar.getInstance() value is used instead.
    plannedDepartureTime = departureCalendar != null ? departureCalendar : Calendar.getInstance();

    // GIVEN: Set the start location given by the call
    startStop = buildStartStop(startWaypoint);

    // GIVEN: From the plan, set the pool stops
    poolStops = buildPoolStops();

    // GIVEN: From the plan, set the charging stops
    chargingStops = buildChargingStops(middleSegments(), poolDataList);

    // Must follow chargingStops, whose last entry supplies the time the destination arrival is
    // chained from.
    destinationStop = buildDestinationStop(destinationWaypoint);

    // GIVEN: Set the calculated total duration
    totalDistance = new Limit(routeFromPlan.getTotalDriveDuration());

    // GIVEN: Set the calculated total need of recharging
    int total = 0;

    // Adds up getDuration over all charging stops; with no charging stops the total stays 0.
    for (StopInfo cStop : chargingStops) {
      int cStopLimit = cStop.getDuration();
      total += cStopLimit;
    }

    totalEnergy = new Limit(total);

    // GIVEN: Set the calculated total arrival distance
    totalTime = new Attempts(CollectionsKt.first(routeFromPlan.getSteps()).getArrivalDistance());

    // GIVEN: Set the departure duration of the first point
    remainingRange = new Limit(CollectionsKt.first(routeFromPlan.getSteps()).getDepartureDuration());

    // True when at least one step's isModSpeed returns TRUE; because the results are collected and
    // searched for Boolean.TRUE, a null result counts as false.
    hasWeatherFlag =
        CollectionsKt.contains(CollectionsKt.map(routeFromPlan.getSteps(), Step::isModSpeed), Boolean.TRUE);

    ready = true;

    List<LatLng> routePoints = new ArrayList<>();

    // Appends each step's path in step order, so the polyline runs from start to destination as
    // one list with no separators between steps.
    for (Step step : routeFromPlan.getSteps()) {
      CollectionsKt.addAll(routePoints, step.getLatLngPath());
    }

    this.routePoints = routePoints;
  }

  private StopInfo buildDestinationStop(TripWaypoint destinationWaypoint) {
    // A plan needs at least a start and a destination step; with a single step PlainException is
    // thrown.
    if (routeFromPlan.getSteps().size() < 2) {
      throw rethrow(new PlainException());
    }

    Step destinationStep = CollectionsKt.last(routeFromPlan.getSteps());
    // The second-to-last step's arrival duration and distance go into the rebuilt waypoint, whose
    // filling station id is set to null.
    Step previousStep = routeFromPlan.getSteps().get(routeFromPlan.getSteps().size() - 2);
    int arrivalDuration = previousStep.getArrivalDuration();
    int arrivalDistance = previousStep.getArrivalDistance();

    destinationWaypoint = new TripWaypoint(
        destinationWaypoint.getType(),
        destinationWaypoint.getLatLng(),
        null,
        destinationWaypoint.getName(),
        destinationWaypoint.getAddress(),
        new Limit(arrivalDuration),
        new Attempts(arrivalDistance));

    // When there are no charging stops, the arrival is chained from the start stop instead.
    StopInfo previousStop = CollectionsKt.lastOrNull(chargingStops);

    if (previousStop == null) {
      previousStop = startStop;
    }

    Calendar calendarArrival = Calendar.getInstance();
    // Derived from the previous stop's departure date and its drive duration, passed with
    // Calendar.SECOND.
    calendarArrival.setTime(previousStop.getDepartureDate().getTime());
    // Example: a previous departure at 10:00 with a drive duration of 5400 s gives an arrival at
    // 11:30.
    calendarArrival.add(Calendar.SECOND, previousStop.getDriveDuration());

    // GIVEN: The departure date at the destination equals the arrival date
    Calendar calendarDeparture = calendarArrival;

    return new StopInfo(
        destinationWaypoint,
        destinationStep,
        calendarArrival,
        calendarDeparture,
        null,
        null,
        48,
        null);
  }

  private StopInfo buildStartStop(TripWaypoint startWaypoint) {
      // The first step supplies the start stop's step data; a missing first step throws
      // PlainException.
      Step startStep = CollectionsKt.firstOrNull(routeFromPlan.getSteps());

      if (startStep == null) {
          throw rethrow(new PlainException());
      }

      // GIVEN: A preset departure time for the first point on the line
      Calendar calendarDeparture = this.plannedDepartureTime;

      return new StopInfo(
              startWaypoint,
              startStep,
              plannedDepartureTime,
              calendarDeparture,
              null,
              null,
              48,
              null);
  }

  private List<TripWaypoint> buildPoolStops() {
    List<TripWaypoint> poolStops = new ArrayList<>();

    // With two or fewer steps there are no middle steps, so the list stays empty.
    if (routeFromPlan.getSteps().size() <= 2) {
      return poolStops;
    }

    // Visits indexes 1 to lastIndex-1, skipping the first and last step; for example, 5 steps give
    // indexes 1, 2 and 3 and therefore three waypoints.
    for (int steps = 1; steps < CollectionsKt.getLastIndex(routeFromPlan.getSteps()); ++steps) {
      Step step = routeFromPlan.getSteps().get(steps);
      ChargerResponse.Charger charger = step.getCharger();

      // GIVEN: Filling station data
      String fillingStationId = charger != null && charger.getLocationId() != null ?
              StringsKt.removePrefix(charger.getLocationId(), "dcs_") : null;
      String fillingStationName = charger != null && charger.getName() != null ?
              charger.getName() : step.getName();
      String fillingStationAddress = charger != null ? charger.getAddress() : null;

      // GIVEN: Duration and distance of the leg from the previous step
      Step previousStep = routeFromPlan.getSteps().get(steps - 1);
      // Each leg value is the previous step's figure minus this step's, e.g. 7200 and 4800 give
      // 2400.
      int arrivalDuration = previousStep.getArrivalDuration() - step.getArrivalDuration();
      int arrivalDistance = previousStep.getArrivalDistance() - step.getArrivalDistance();

      poolStops.add(
          new TripWaypoint(
              TripWaypoint.WaypointType.POOL,
              new LatLng(step.getLatitude(), step.getLongitude()),
              fillingStationId,
              fillingStationName,
              fillingStationAddress,
              new Limit(arrivalDuration),
              new Attempts(arrivalDistance)));
    }
    return poolStops;
  }

  /**
   * Zips pool waypoints with the middle steps, and the zip stops at the shorter list; each stop it
   * creates links its waypoint, its step, the chained dates, any pool data and its index.
   */
  private List<StopInfo> buildChargingStops(List<Step> steps,
      @NotNull List<PointOfInterest.Pool> poolDataList) {
    List<StopInfo> chargingStops = new ArrayList<>();

    for (IndexedValue<? extends Pair<TripWaypoint, Step>> item :
        CollectionsKt.withIndex(CollectionsKt.zip(poolStops, steps))) {
      int index = item.getIndex();
      TripWaypoint poolStop = item.getValue().getFirst();
      Step segment = item.getValue().getSecond();
      Object previousStop;
      PointOfInterest.Pool chargingStopPool;
      // Determine the corresponding pool data
      Iterator<PointOfInterest.Pool> poiIterator = poolDataList.iterator();

      // Linear search for the first pool whose id equals the waypoint's filling station id;
      // Intrinsics.areEqual treats two nulls as equal, so a null id matches a pool whose id is
      // null.
      while (true) {
        if (poiIterator.hasNext()) {
          PointOfInterest.Pool pool = poiIterator.next();

          if (!Intrinsics.areEqual(pool.getId(), poolStop.getFillingStationId())) {
              continue;
          }

          chargingStopPool = pool;
          break;
        }

        chargingStopPool = null;
        break;
      }

      // When no pool matched but the waypoint has an id, a Pool is built from its position and
      // stall count; without an id the stop keeps a null pool.
      if (chargingStopPool == null) {
        String fillingStationId = poolStop.getFillingStationId();
        if (fillingStationId != null) {
          LatLng latLng = poolStop.getLatLng();
          ChargerResponse.Charger charger = segment.getCharger();
          List<Outlet> outlets = charger != null ? charger.getOutlets() : null;
          // Number of outlets of the charger, 0 when unknown
          int outletCount = 0;
          if (outlets != null) {
            for (Outlet outlet : outlets) {
              // Counts stalls rather than outlets: two outlets with 2 and 4 stalls give 6, and a
              // missing charger or outlet list gives 0.
              outletCount += outlet.getStalls();
            }
          }

          chargingStopPool = new PointOfInterest.Pool(fillingStationId, latLng, outletCount,

                  null, null, false, false, false, false,


                  false, false, null, null, null, null, null, null, null,
                    262136, null);
        }
      }

      PointOfInterest.Pool chargeStopPool = chargingStopPool;
      StopInfo chargeStopInfo;

      // If current stop is first stop -> use start stop to get departure date and arrival time
      if (index == 0) {
        chargeStopInfo = startStop;
      }
      // Otherwise use previous charging stop
      else {
        previousStop = chargingStops.get(index-1);
        chargeStopInfo = (StopInfo) previousStop;
      }

      Calendar calendarArrival = Calendar.getInstance();
      calendarArrival.setTime(chargeStopInfo.getDepartureDate().getTime());
      // Arrival is the previous stop's departure plus that stop's drive duration.
      calendarArrival.add(Calendar.SECOND, chargeStopInfo.getDriveDuration());

      // Add the arrival and departure date
      // GIVEN: The departure adds the stay duration at the given station
      Calendar calendarDeparture = Calendar.getInstance();
      calendarDeparture.setTime(chargeStopInfo.getDepartureDate().getTime());
      calendarDeparture.add(Calendar.SECOND, chargeStopInfo.getDriveDuration());
      // Departure adds this step's stay on top of the arrival; for example, an 11:30 arrival with
      // an 1800 s stay departs at 12:00.
      calendarDeparture.add(Calendar.SECOND, segment.getStayDuration());

      Integer indexObject = index;

      chargingStops.add(new StopInfo(
              poolStop,
              segment,
              calendarArrival,
              calendarDeparture,
              chargeStopPool,
              indexObject));
    }
    return chargingStops;
  }

  private List<Step> middleSegments() {
    // Uses the same middle range as buildPoolStops: subList(1, size-1) leaves out the first and
    // last step and returns a view backed by the step list.
    return routeFromPlan.getSteps().size() > 2 ? routeFromPlan.getSteps().subList(1,
        routeFromPlan.getSteps().size() - 1) : CollectionsKt.emptyList();
  }

  @NotNull
  public final  StopInfo getDestinationStop() {
    return destinationStop;
  }

  /**
   * Counts charging stops only; the start and destination stops are not included.
   */
  public final int getStopCount() {
    return chargingStops.size();
  }

  @NotNull
  public final String getPlanUuid() {
    return planUuid;
  }

  @NotNull
  public final Route getRouteFromPlan() {
    return routeFromPlan;
  }

  @NotNull
  public final List<LatLng> getRoutePoints() {
    return routePoints;
  }

  @NotNull
  public final StopInfo getStartStop() {
    return startStop;
  }

  @NotNull
  public final List<Step> getPlanSegments() {
    return planSegments;
  }

  @NotNull
  public final List<TripWaypoint> getPoolStops() {
    return poolStops;
  }

  @NotNull
  public final List<StopInfo> getChargingStops() {
    return chargingStops;
  }

  @NotNull
  public final Limit getTotalEnergy() {
    return totalEnergy;
  }

  @NotNull
  public final Attempts getTotalTime() {
    return totalTime;
  }

    @NotNull
  public final Limit getTotalDistance() {
    return totalDistance;
  }

  @NotNull
  public final Limit getRemainingRange() {
    return remainingRange;
  }

  public final boolean getHasWeatherFlag() {
    return hasWeatherFlag;
  }

  public final boolean isReady() {
    return ready;
  }

  public final void setReady(boolean ready) {
    this.ready = ready;
  }

  /**
   * For each charging stop, looks for a pool whose id equals the current selection's id and swaps
   * that pool in; a stop with no match keeps its selection, and a stop with no selection can match
   * only a pool whose id is null.
   */
  public final void assignPoolData(@NotNull List<PointOfInterest.Pool> poolDataList) {
    for (StopInfo entry : chargingStops) {
      Iterator<PointOfInterest.Pool> iterator = poolDataList.iterator();
      PointOfInterest.Pool filteredId = null;

      while (iterator.hasNext()) {
        PointOfInterest.Pool pool = iterator.next();

        if (Intrinsics.areEqual(pool.getId(), entry.getSelection() != null ? entry.getSelection().getId() : null)) {
          filteredId = pool;
          break;
        }
      }

      if (filteredId != null) {
        entry.setSelection(filteredId);
      }
    }
  }

  public TripPlan(String planUuid, Route routeFromPlan, TripWaypoint startWaypoint,
      TripWaypoint destinationWaypoint, List poolDataList, int mask, DefaultConstructorMarker marker) {
    // Bit 16 marks the fifth argument as omitted and replaces the pool list with an empty one, so
    // every pool comes from charger data alone.
    this(planUuid, routeFromPlan, startWaypoint, destinationWaypoint,
        (mask & 16) != 0 ? CollectionsKt.emptyList() : poolDataList);
  }

  // Throws the given throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the throwable is thrown unchanged with no
    // checked-exception declaration; the RuntimeException return type lets callers write throw
    // rethrow(...).
    throw (T) thrown;
  }
}
