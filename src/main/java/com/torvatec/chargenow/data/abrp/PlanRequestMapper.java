/*
 * Turns planning points into the ordered stop list sent to the planning API, reducing each
 * location to its coordinates and ID. For example, start A, via-stops [B, C] and destination D
 * give [A, B, C, D]; with no via-stops the list is just [A, D].
 */
package com.torvatec.chargenow.data.abrp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import com.torvatec.chargenow.trip.planning.PlanningLocation;
import com.torvatec.chargenow.trip.planning.PlanningPoints;

public final class PlanRequestMapper {

  private static Destination toStop(PlanningLocation planningLocation) {
    return new Destination(planningLocation.getLatLng(), planningLocation.getId());
  }

  // Start first, then the via-stops, then the destination.
  private static List<Destination> buildStops(PlanningPoints tripPoints) {
    // The list must be mutable because the via-stops and the destination are appended after it is
    // created.
    List<Destination> stops = CollectionsKt.mutableListOf(new Destination[]{toStop(tripPoints.getStart())});
    List<PlanningLocation> viaStops = tripPoints.getStops();
    Collection<Destination> mappedStops = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(viaStops, 10));
    for (PlanningLocation location : viaStops) {
      mappedStops.add(toStop(location));
    }
    stops.addAll(mappedStops);
    stops.add(toStop(tripPoints.getDestination()));
    return stops;
  }

  public static List<Destination> toRequestStops(PlanningPoints points) {
    return buildStops(points);
  }
}
