/*
 * Wraps each fetched route item in Option.Some. observeERoute applies the shared INSTANCE after
 * take(1), so a loaded item has the same Option type as the cached fallback used on errors.
 */
package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;

import io.reactivex.rxjava3.functions.Function;

final class RouteLoadedMapper<T, R> implements Function<RouteSearchItem, Option<? extends RouteSearchItem>> {
  public static final RouteLoadedMapper INSTANCE = new RouteLoadedMapper<>();

  @Override
  public final Option<RouteSearchItem> apply(RouteSearchItem routeSearchItem) {
    return new Option.Some<>(routeSearchItem);
  }
}
