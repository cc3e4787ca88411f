package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.data.searchitems.ERoute;
import com.torvatec.chargenow.data.searchitems.Waypoint;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Edits act on the route that was last loaded or recalculated. The returned Single completes with
 * Unit even when no route is present and nothing changes. A stop list can change before the new
 * route arrives, so containsStop may already see a stop that observeStopIds has not emitted yet.
 */
public interface RouteEditor {

  /**
   * Selects the route item whose route is delivered by {@link #observeERoute()}.
   *
   * @param id The id of the route item.
   */
  void selectRouteItem(@NotNull String id);

  /**
   * Returns a flowable of the route of the currently selected route item. If loading the item
   * fails, the last known route is used.
   *
   * @return {@link Flowable} of {@link ERoute}.
   */
  @NotNull
  Flowable<ERoute> observeERoute();

  /**
   * Clears the route selection, resets the route.
   */
  void reset();

  /**
   * Deletes the stop at the given index from the route and recalculates it. If there is no route or
   * the index is out of range, nothing is done and no calculation is triggered.
   *
   * @param index The index of the stop to delete.
   * @return {@link Single} with the processing finished or not.
   */
  @NotNull
  Single<Unit> removeStop(int index);

  /**
   * Checks whether stop is part of the list of stops, returns false if stop cannot be found or
   * route is missing.
   *
   * @param id The id to check.
   */
  boolean containsStop(@NotNull String id);

  /**
   * Returns the number of stop ids of the current route, or -1 if none are known.
   */
  int getStopCount();

  /**
   * Adds a stop to the list of stops in the currently active route and recalculates it.
   *
   * @param newStop The new stop to be added.
   * @return {@link Single} with the processing finished or not.
   */
  @NotNull
  Single<Unit> addStop(@NotNull Waypoint newStop);

  /**
   * Returns a flowable of all stop ids of the current route, skipping lists equal to the previous
   * one.
   *
   * @return {@link Flowable} of list of strings.
   */
  @NotNull
  Flowable<List<String>> observeStopIds();

  /**
   * Removes a waypoint from the currently selected route and recalculates it.
   *
   * @param wp The waypoint to remove.
   * @return {@link Single} with the processing finished or not.
   */
  @NotNull
  Single<Unit> removeWaypoint(@NotNull Waypoint wp);

  /**
   * Makes the waypoint the destination of the currently selected route and recalculates it.
   */
  @NotNull
  Single<Unit> setDestination(@NotNull Waypoint destination);

}
