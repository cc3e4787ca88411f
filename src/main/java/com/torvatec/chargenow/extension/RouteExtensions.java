/*
 * Picks routes out of a plan's route list by their nullable isOriginal and isValid flags, treating
 * null as false. validFastestAlternativeRoute builds on validAlternativeRoutes and ranks by
 * RouteDurationExtensions.totalDuration, while validOriginalRoute builds on originalRoute.
 */
package com.torvatec.chargenow.extension;

import com.torvatec.chargenow.data.abrp.PlanResponse.Plan;
import com.torvatec.chargenow.data.abrp.PlanResponse.Route;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RouteExtensions {
  @Nullable
  public static final Route originalRoute(@NotNull Plan $this$originalRoute) {
    Iterator<Route> iterator = $this$originalRoute.getRoutes().iterator();

    Object element;
    while (true) {
      if (iterator.hasNext()) {
        element = iterator.next();
        Boolean isOriginal = ((Route) element).isOriginal();
        // A null isOriginal counts as false, so the loop stops at the first route whose flag is
        // TRUE; with none, or an empty list, it returns null.
        if (isOriginal != null ? !isOriginal.booleanValue() : true) {
          continue;
        }
      } else {
        element = null;
      }

      break;
    }

    return (Route) element;
  }

  @NotNull
  public static final List<Route> validAlternativeRoutes(@NotNull Plan $this$validAlternativeRoutes) {
    List<Route> destination = new ArrayList<>();

    for (Iterator<Route> iterator = $this$validAlternativeRoutes.getRoutes().iterator(); iterator.hasNext(); ) {
      Route it = iterator.next();
      // Routes with isOriginal null or false count as alternatives; only those whose isValid is
      // TRUE are kept, in list order.
      if (!Intrinsics.areEqual(it.isOriginal(), Boolean.TRUE)) {
        Boolean isValid = it.isValid();
        if (isValid != null ? isValid.booleanValue() : false) {
          destination.add(it);
        }
      }
    }

    return destination;
  }

  @Nullable
  public static final Route validFastestAlternativeRoute(@NotNull Plan $this$validFastestAlternativeRoute) {
    Iterator<Route> iterator = validAlternativeRoutes( $this$validFastestAlternativeRoute ).iterator();
    Object element;
    if (!iterator.hasNext()) {
      element = null;
    } else {
      element = iterator.next();
      // With a single alternative it is returned without calling totalDuration, so its steps are
      // never read.
      if (iterator.hasNext()) {
        Route route;
        route = (Route) element;
        // totalDuration reads the first step, so a route with no steps throws
        // NoSuchElementException here.
        int minDuration = RouteDurationExtensions.totalDuration(route);

        do {
          Object next = iterator.next();
          route = (Route) next;
          int duration = RouteDurationExtensions.totalDuration(route);
          // Strict comparison keeps the earliest route on ties; durations 900, 600, 600 select the
          // second route.
          if (minDuration > duration) {
            element = next;
            minDuration = duration;
          }
        } while (iterator.hasNext());
      }
    }

    return (Route) element;
  }

  @Nullable
  public static final Route validOriginalRoute(@NotNull Plan $this$validOriginalRoute) {
    Route route = originalRoute( $this$validOriginalRoute );
    if (route != null) {
      Boolean isValid = route.isValid();
      if (isValid != null) {
        // Null or false validity yields null; the second originalRoute call rescans the list and
        // finds the same route.
        return (Route) OptionalHelper.takeIf(isValid, originalRoute( $this$validOriginalRoute ));
      }
    }

    return null;
  }
}
