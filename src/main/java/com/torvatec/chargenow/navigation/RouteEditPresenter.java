/*
 * Keeps one route item selected and lets callers edit its stops and destination, sending each
 * edited route to the routing service for recalculation. Three pieces of state are shared: the
 * selected item id relay, the relay of stop filling station ids, and routeResult, the cached route
 * item. observeERoute turns each selected id into a fetched item, caches it and publishes its stop
 * ids. recalculateRoute stores and selects the recalculated item, which feeds back into
 * observeERoute. Every edit method reads routeResult and returns a completed Single without
 * recalculating while it holds None, so edits only take effect after a route has been loaded or
 * recalculated.
 */
package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.search.presenter.SearchItemsPresenter;
import com.torvatec.chargenow.data.searchitems.ERoute;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;
import com.torvatec.chargenow.data.searchitems.Waypoint;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;

public final class RouteEditPresenter implements RouteEditor {
  private final SchedulerProvider schedulerProvider;
  private final RoutingService routingService;
  private final SearchItemsPresenter<RouteSearchItem> routeSearchItemsService;

  /**
   * Replays the latest selected id to each new subscriber of observeERoute; reset() puts back the
   * same initial value.
   */
  private final BehaviorRelay<String> selectedRouteItemIdRelay = BehaviorRelay.createDefault("");
  /**
   * Filling station ids of the current route's stops, in stop order; getStopCount reads its
   * current value and observeStopIds streams it.
   */
  private final BehaviorRelay<List<String>> routeStopIdsRelay = BehaviorRelay.createDefault(CollectionsKt.emptyList());
  /**
   * Last route item loaded by observeERoute or produced by recalculateRoute; all edit methods
   * start from it, and observeERoute falls back to it when a fetch fails.
   */
  private Option<RouteSearchItem> routeResult = Option.None.INSTANCE;

  public RouteEditPresenter(@NotNull SchedulerProvider schedulerProvider,
      @NotNull RoutingService routingService,
      @NotNull SearchItemsPresenter<RouteSearchItem> routeSearchItemsService) {
    Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
    Intrinsics.checkNotNullParameter(routingService, "routingService");
    Intrinsics.checkNotNullParameter(routeSearchItemsService, "routeSearchItemsService");
    this.schedulerProvider = schedulerProvider;
    this.routingService = routingService;
    this.routeSearchItemsService = routeSearchItemsService;
  }

  /**
   * Nothing runs until the returned Single is subscribed, and the routing call runs on the io
   * scheduler. On success the stored item under routeItemId is removed, and the new route is
   * wrapped, cached, saved and selected. On error the map step is skipped, so the store and cache
   * keep the old item and the error reaches the subscriber.
   */
  private final Single<Unit> recalculateRoute(ERoute eRoute, String routeItemId) {
    Single<Unit> routeUpdate = routingService.recalculateRoute(eRoute)
        .subscribeOn(schedulerProvider.getIoScheduler())
        .map(eRouteUpdate -> {
          routeSearchItemsService.removeSearchItem(routeItemId);
          RouteSearchItem routeSearchItem = new RouteSearchItem(eRouteUpdate);
          // routeResult is set before the new id is selected, so an edit made while observeERoute
          // reloads already starts from the recalculated route.
          routeResult = new Option.Some<>(routeSearchItem);
          routeSearchItemsService.saveSearchItem(routeSearchItem);
          // Selecting the new id makes an active observeERoute fetch the saved item, emit its
          // route and refresh the stop ids.
          selectRouteItem(routeSearchItem.getId());
          return Unit.INSTANCE;
        });
    Intrinsics.checkNotNullExpressionValue(routeUpdate, "routingService.calculate\u2026   Unit\n                }");
    return routeUpdate;
  }

  /**
   * Publishes the whole id list at once, e.g. stops A then B give [A's id, B's id]; observeStopIds
   * then drops a list equal to the previous one.
   */
  private final void updateStopIds(ERoute eRoute) {
    List<String> stopFillingStationIds = new ArrayList<String>();
    for (Waypoint stop : eRoute.getStops()) {
      stopFillingStationIds.add(stop.getFillingStationId());
    }
    routeStopIdsRelay.accept(stopFillingStationIds);
  }

  private final void clearStopIds() {
    routeStopIdsRelay.accept(CollectionsKt.emptyList());
  }

  @Override
  public void selectRouteItem(@NotNull String routeItemId) {
    Intrinsics.checkNotNullParameter(routeItemId, "routeItemId");
    selectedRouteItemIdRelay.accept(routeItemId);
  }

  @NotNull
  @Override
  public Flowable<ERoute> observeERoute() {
    // Each call builds a new chain. Only the latest id is kept under backpressure, each id fetches
    // at most one item, and ignoreOptionalNone unwraps the Option result before the map below.
    Flowable<ERoute> eRouteFlowable = OptionalExtensions.ignoreOptionalNone(selectedRouteItemIdRelay
        .toFlowable(BackpressureStrategy.LATEST)
        .flatMap(
            new Function<String, Publisher<? extends Option<RouteSearchItem>>>() {
              @Override
              public final Publisher<? extends Option<RouteSearchItem>> apply(String routeItemId) {
                return routeSearchItemsService
                    .fetchSearchItem(routeItemId)
                    .take(1L)
                    .map(RouteLoadedMapper.INSTANCE)
                    .onErrorReturn(new Function<Throwable, Option<? extends RouteSearchItem>>() {
                      @Override
                      public final Option<RouteSearchItem> apply(Throwable e) {
                        // A failed fetch yields the cached item, or None when nothing is cached
                        // yet.
                        return routeResult;
                      }
                    });
              }
            }))
        .map(routeSearchItem -> {
          // These side effects run once per emitted route, shared by all subscribers through the
          // replay below.
          routeResult = new Option.Some<>(routeSearchItem);
          updateStopIds(routeSearchItem.getERoute());
          return routeSearchItem.getERoute();
        }).replay(1).refCount();
    Intrinsics.checkNotNullExpressionValue(eRouteFlowable, "updateERouteRelay\n      \u2026   }.replay(1).refCount()");
    return eRouteFlowable;
  }

  @Override
  public void reset() {
    // Clearing the cache makes every edit method a no-op until a new route is loaded.
    routeResult = Option.None.INSTANCE;
    selectedRouteItemIdRelay.accept("");
    clearStopIds();
  }

  @NotNull
  @Override
  public Single<Unit> removeStop(int index) {
    RouteSearchItem searchItem = OptionalExtensions.toNullable(routeResult);
    Single<Unit> routeUpdate;
    if (searchItem != null) {
      String routeItemId = searchItem.getId();
      ERoute eRoute = searchItem.getERoute();
      if (index < eRoute.getStops().size() && index >= 0) {
        eRoute.getStops().remove(index);
        routeUpdate = recalculateRoute(eRoute, routeItemId);
      } else {
        Single<Unit> update = Single.just(Unit.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(update, "Single.just(Unit)");
        return update;
      }
    } else {
      routeUpdate = null;
    }
    if (routeUpdate != null) {
      return routeUpdate;
    }
    Single<Unit> r = Single.just(Unit.INSTANCE);
    Intrinsics.checkNotNullExpressionValue(r, "Single.just(Unit)");
    return r;
  }

  @Override
  public boolean containsStop(@NotNull String id) {
    Intrinsics.checkNotNullParameter(id, "id");
    RouteSearchItem searchItem = OptionalExtensions.toNullable(routeResult);
    if (searchItem != null) {
      for (Waypoint stop : searchItem.getERoute().getStops()) {
        if (Intrinsics.areEqual(stop.getFillingStationId(), id)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public int getStopCount() {
    BehaviorRelay<List<String>> routeStopIdsRelay = this.routeStopIdsRelay;
    Intrinsics.checkNotNullExpressionValue(routeStopIdsRelay, "eRouteStopIdsRelay");
    List<String> stopFillingStationIds = routeStopIdsRelay.getValue();
    // Returns -1 only when the relay holds no value; a route without stops gives 0.
    return stopFillingStationIds != null ? stopFillingStationIds.size() : -1;
  }

  @NotNull
  @Override
  public Single<Unit> addStop(@NotNull Waypoint stop) {
    Intrinsics.checkNotNullParameter(stop, "stop");
    RouteSearchItem searchItem = OptionalExtensions.toNullable(routeResult);
    Single<Unit> routeUpdate;
    if (searchItem != null) {
      String routeItemId = searchItem.getId();
      ERoute eRoute = searchItem.getERoute();
      eRoute.getStops().add(stop);
      routeUpdate = recalculateRoute(eRoute, routeItemId);
    } else {
      routeUpdate = null;
    }
    if (routeUpdate != null) {
      return routeUpdate;
    }
    Single<Unit> r = Single.just(Unit.INSTANCE);
    Intrinsics.checkNotNullExpressionValue(r, "Single.just(Unit)");
    return r;
  }

  @NotNull
  @Override
  public Flowable<List<String>> observeStopIds() {
    // distinctUntilChanged compares lists with equals, so a recalculation that keeps the same ids
    // emits nothing.
    Flowable<List<String>> stopIdsFlowable = routeStopIdsRelay.toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged();
    Intrinsics.checkNotNullExpressionValue(stopIdsFlowable, "eRouteStopIdsRelay.toFlo\u2026T).distinctUntilChanged()");
    return stopIdsFlowable;
  }

  @NotNull
  @Override
  public Single<Unit> removeWaypoint(@NotNull Waypoint waypoint) {
    Intrinsics.checkNotNullParameter(waypoint, "waypoint");
    RouteSearchItem searchItem = OptionalExtensions.toNullable(routeResult);
    Single<Unit> routeUpdate;
    if (searchItem != null) {
      String routeItemId = searchItem.getId();
      ERoute eRoute = searchItem.getERoute();
      eRoute.getStops().remove(waypoint);
      routeUpdate = recalculateRoute(eRoute, routeItemId);
    } else {
      routeUpdate = null;
    }
    if (routeUpdate != null) {
      return routeUpdate;
    }
    Single<Unit> r = Single.just(Unit.INSTANCE);
    Intrinsics.checkNotNullExpressionValue(r, "Single.just(Unit)");
    return r;
  }

  @NotNull
  @Override
  public Single<Unit> setDestination(@NotNull Waypoint destination) {
    Intrinsics.checkNotNullParameter(destination, "destination");
    RouteSearchItem searchItem = OptionalExtensions.toNullable(routeResult);
    // With no cached route the routing service is not called.
    if (searchItem == null) {
      return Single.just(Unit.INSTANCE);
    }
    // The start and the stops stay; only the destination is replaced.
    ERoute eRoute = searchItem.getERoute();
    return recalculateRoute(new ERoute(eRoute.getStart(), destination, eRoute.getStops(), new ArrayList<>()), searchItem.getId());
  }
}
