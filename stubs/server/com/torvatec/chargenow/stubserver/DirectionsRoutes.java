/*
 * Stand-in for the app's backend servers (test support, not app code): the Google Directions
 * endpoint of IMapDirectionsApi ("directions/json"). Each route is plain: straight legs between
 * the given coordinates, encoded as Google polylines, with distance, duration (by travel mode)
 * and addresses named after the nearest data-set place.
 */
package com.torvatec.chargenow.stubserver;

import static com.torvatec.chargenow.stubserver.Router.json;
import static com.torvatec.chargenow.stubserver.TripRoutes.placeName;
import static com.torvatec.chargenow.stubserver.TripRoutes.resolvePlace;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import okhttp3.mockwebserver.MockResponse;

final class DirectionsRoutes {
  private DirectionsRoutes() {}

  static void register(Router r, StubBackend b) {
    // No API key is read here, unlike the Google Directions service, which answers REQUEST_DENIED
    // without a valid key. Query parameters other than origin, destination, waypoints, mode,
    // alternatives and language (such as avoid, units or departure_time) are ignored.
    r.add("GET", StubBackend.GOOGLE_MAPS_API + "directions/json", req -> directions(req, b));
  }

  /**
   * Fixed average speeds per travel mode, unlike Google, which times each route from road data
   * (and from timetables for transit). Transit routes here carry no transit details.
   */
  private static final double[] SPEEDS_KMH = {70, 5, 16, 35};

  private static double speedFor(String mode) {
    switch (mode == null ? "driving" : mode) {
      case "walking":
        return SPEEDS_KMH[1];
      case "bicycling":
        return SPEEDS_KMH[2];
      case "transit":
        return SPEEDS_KMH[3];
      default:
        return SPEEDS_KMH[0];
    }
  }

  /**
   * directions/json: straight legs origin → waypoints → destination; "optimize:true|" orders the
   * waypoints nearest-first; alternatives=true adds two detours (one faster, one slower).
   */
  private static MockResponse directions(Router.Req req, StubBackend b) {
    StubData d = b.data();
    String lang = req.language(req.query("language"));
    JsonObject o = new JsonObject();
    String originText = req.query("origin");
    String destinationText = req.query("destination");
    if (originText == null || destinationText == null) {
      o.addProperty("status", "INVALID_REQUEST");
      o.addProperty("error_message", "origin and destination are required");
      o.add("routes", new JsonArray());
      return json(200, o);
    }
    Geo.Point origin = resolvePlace(d, originText);
    Geo.Point destination = resolvePlace(d, destinationText);
    List<Geo.Point> via = new ArrayList<>();
    boolean optimize = false;
    String wp = req.query("waypoints");
    if (wp != null && !wp.trim().isEmpty()) {
      for (String part : wp.split("\\|")) {
        String s = part.trim();
        if (s.equals("optimize:true")) {
          optimize = true;
          continue;
        }
        if (s.startsWith("via:")) {
          s = s.substring(4);
        }
        Geo.Point p = resolvePlace(d, s);
        if (p == null) {
          o.addProperty("status", "NOT_FOUND");
          o.add("routes", new JsonArray());
          return json(200, o);
        }
        via.add(p);
      }
    }
    if (origin == null || destination == null) {
      o.addProperty("status", "NOT_FOUND");
      o.add("routes", new JsonArray());
      return json(200, o);
    }
    // The stand-in knows roads only in the data set's area: elsewhere no route is found.
    if (!TripRoutes.inRegion(d, origin) || !TripRoutes.inRegion(d, destination)) {
      o.addProperty("status", "ZERO_RESULTS");
      o.add("routes", new JsonArray());
      return json(200, o);
    }
    if (via.size() > 25) {
      o.addProperty("status", "MAX_WAYPOINTS_EXCEEDED");
      o.add("routes", new JsonArray());
      return json(200, o);
    }
    List<Integer> order = new ArrayList<>();
    for (int i = 0; i < via.size(); i++) {
      order.add(i);
    }
    // Greedy nearest-next ordering from the origin, whereas Google rearranges the waypoints for an
    // efficient route as a whole, so the two orders can differ.
    if (optimize) {
      order.clear();
      Set<Integer> left = new LinkedHashSet<>();
      for (int i = 0; i < via.size(); i++) {
        left.add(i);
      }
      Geo.Point cur = origin;
      while (!left.isEmpty()) {
        int best = -1;
        for (int i : left) {
          if (best < 0 || Geo.distance(cur, via.get(i)) < Geo.distance(cur, via.get(best))) {
            best = i;
          }
        }
        order.add(best);
        left.remove(best);
        cur = via.get(best);
      }
    }
    List<Geo.Point> stops = new ArrayList<>();
    stops.add(origin);
    for (int i : order) {
      stops.add(via.get(i));
    }
    stops.add(destination);
    double speed = speedFor(req.query("mode"));
    String mode = req.query("mode") == null ? "DRIVING" : req.query("mode").toUpperCase(Locale.ROOT);
    JsonArray routes = new JsonArray();
    routes.add(directionsRoute(d, stops, order, speed, 0, mode, lang, "de".equals(lang) ? "Direkte Strecke" : "Direct route"));
    if (Boolean.TRUE.equals(req.queryBool("alternatives")) && via.isEmpty()) {
      routes.add(directionsRoute(d, stops, order, speed * 1.25, 0.08, mode, lang, "de".equals(lang) ? "Über Schnellstraße" : "Via expressway"));
      routes.add(directionsRoute(d, stops, order, speed * 0.95, -0.15, mode, lang, "de".equals(lang) ? "Über Land" : "Country roads"));
    }
    JsonArray geocoded = new JsonArray();
    for (int i = 0; i < stops.size(); i++) {
      JsonObject g = new JsonObject();
      g.addProperty("geocoder_status", "OK");
      // A made-up id built from the point's text, not a Google place id.
      g.addProperty("place_id", "stand-in:" + stops.get(i));
      geocoded.add(g);
    }
    o.add("geocoded_waypoints", geocoded);
    o.add("routes", routes);
    o.addProperty("status", "OK");
    return json(200, o);
  }

  /** One route: per leg one step (or two, through a sideways point for a detour). */
  private static JsonObject directionsRoute(StubData d, List<Geo.Point> stops, List<Integer> order, double speedKmh,
      double detour, String mode, String lang, String summary) {
    JsonArray legs = new JsonArray();
    List<Geo.Point> overview = new ArrayList<>();
    double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
    // Legs run in straight lines with one step each, or two for a detour, unlike Google's
    // road-following legs with turn-by-turn steps and maneuvers.
    for (int i = 0; i + 1 < stops.size(); i++) {
      Geo.Point a = stops.get(i);
      Geo.Point z = stops.get(i + 1);
      List<Geo.Point> corners = new ArrayList<>();
      corners.add(a);
      if (detour != 0) {
        corners.add(Geo.sideways(a, z, detour));
      }
      corners.add(z);
      JsonArray steps = new JsonArray();
      int legDist = 0;
      int legDur = 0;
      for (int k = 0; k + 1 < corners.size(); k++) {
        List<Geo.Point> pts = Geo.densify(corners.get(k), corners.get(k + 1), 500);
        int dist = (int) Math.round(Geo.distance(corners.get(k), corners.get(k + 1)));
        int dur = (int) Math.round(dist / 1000.0 / speedKmh * 3600);
        JsonObject step = new JsonObject();
        step.add("distance", valueText(dist, distanceText(dist)));
        step.add("duration", valueText(dur, durationText(dur, lang)));
        step.add("start_location", latLng(corners.get(k)));
        step.add("end_location", latLng(corners.get(k + 1)));
        JsonObject poly = new JsonObject();
        poly.addProperty("points", Geo.encodePolyline(pts));
        step.add("polyline", poly);
        step.addProperty("travel_mode", mode);
        step.addProperty("html_instructions", ("de".equals(lang) ? "Weiter Richtung " : "Continue towards ")
            + placeName(d, corners.get(k + 1), lang));
        steps.add(step);
        legDist += dist;
        legDur += dur;
        if (overview.isEmpty()) {
          overview.addAll(pts);
        } else {
          overview.addAll(pts.subList(1, pts.size()));
        }
        for (Geo.Point p : pts) {
          minLat = Math.min(minLat, p.lat);
          maxLat = Math.max(maxLat, p.lat);
          minLon = Math.min(minLon, p.lon);
          maxLon = Math.max(maxLon, p.lon);
        }
      }
      JsonObject leg = new JsonObject();
      leg.add("steps", steps);
      leg.add("distance", valueText(legDist, distanceText(legDist)));
      leg.add("duration", valueText(legDur, durationText(legDur, lang)));
      leg.add("start_location", latLng(a));
      leg.add("end_location", latLng(z));
      leg.addProperty("start_address", placeName(d, a, lang));
      leg.addProperty("end_address", placeName(d, z, lang));
      legs.add(leg);
    }
    JsonObject route = new JsonObject();
    route.addProperty("summary", summary);
    route.add("legs", legs);
    JsonObject poly = new JsonObject();
    poly.addProperty("points", Geo.encodePolyline(overview));
    route.add("overview_polyline", poly);
    JsonArray wo = new JsonArray();
    for (int i : order) {
      wo.add(i);
    }
    route.add("waypoint_order", wo);
    JsonObject bounds = new JsonObject();
    bounds.add("northeast", latLng(new Geo.Point(maxLat, maxLon)));
    bounds.add("southwest", latLng(new Geo.Point(minLat, minLon)));
    route.add("bounds", bounds);
    route.addProperty("copyrights", "ChargeNow stand-in directions");
    route.add("warnings", new JsonArray());
    return route;
  }

  private static JsonObject valueText(int value, String text) {
    JsonObject o = new JsonObject();
    o.addProperty("text", text);
    o.addProperty("value", value);
    return o;
  }

  private static JsonObject latLng(Geo.Point p) {
    JsonObject o = new JsonObject();
    o.addProperty("lat", p.lat);
    o.addProperty("lng", p.lon);
    return o;
  }

  private static String distanceText(int metres) {
    return metres < 1000 ? metres + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000.0);
  }

  private static String durationText(int seconds, String lang) {
    int minutes = Math.max(1, Math.round(seconds / 60f));
    int hours = minutes / 60;
    int rest = minutes % 60;
    boolean de = "de".equals(lang);
    if (hours == 0) {
      return minutes + (de ? " Min." : minutes == 1 ? " min" : " mins");
    }
    return hours + (de ? " Std. " : hours == 1 ? " hour " : " hours ") + rest + (de ? " Min." : " mins");
  }
}
