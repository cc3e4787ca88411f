/*
 * Stand-in for the app's backend servers (test support, not app code): the Mapbox Directions API
 * v5 ("directions/v5/{user}/{profile}/{coordinates}"), which the Mapbox Navigation stand-in's
 * default router asks through the Directions client of mapbox-sdk-services. The route is computed
 * from the request's coordinates: straight legs between them, each a depart step along the line
 * and an arrive step, with banner and voice instructions, distance and duration (by profile), in
 * the requested geometry encoding.
 */
package com.torvatec.chargenow.stubserver;

import static com.torvatec.chargenow.stubserver.Router.json;
import static com.torvatec.chargenow.stubserver.TripRoutes.placeName;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import okhttp3.mockwebserver.MockResponse;

final class MapboxDirectionsRoutes {
  private MapboxDirectionsRoutes() {}

  static void register(Router r, StubBackend b) {
    r.add("GET", StubBackend.MAPBOX_API + "directions/v5/{user}/{profile}/{coordinates}", req -> directions(req, b));
  }

  /** Metres before a maneuver at which its voice instruction is spoken. */
  private static final double VOICE_BEFORE_M = 200;

  /**
   * Each profile moves at one fixed speed here and uses no road or traffic data, unlike the Mapbox
   * service. A 10 km leg takes 10000 / (70 / 3.6) ≈ 514 s with driving and 7200 s with walking.
   */
  private static double speedKmh(String profile) {
    switch (profile) {
      case "walking":
        return 5;
      case "cycling":
        return 16;
      case "driving-traffic":
        return 60;
      default:
        return 70;
    }
  }

  private static MockResponse directions(Router.Req req, StubBackend b) {
    StubData d = b.data();
    String lang = req.language(req.query("language"));
    String profile = req.var("profile");
    List<Geo.Point> stops = new ArrayList<>();
    for (String pair : req.var("coordinates").split(";")) {
      String[] lonLat = pair.split(",");
      if (lonLat.length != 2) {
        return error(422, "InvalidInput", "Coordinate is invalid: " + pair);
      }
      // A coordinate that is not a number throws NumberFormatException here instead of getting the
      // 422 InvalidInput answer the Mapbox service gives. Latitudes or longitudes out of range are
      // not rejected.
      stops.add(new Geo.Point(Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0])));
    }
    if (stops.size() < 2) {
      return error(422, "InvalidInput", "At least two coordinates are required");
    }
    if (!profile.equals("driving") && !profile.equals("driving-traffic") && !profile.equals("walking")
        && !profile.equals("cycling")) {
      return error(422, "ProfileNotFound", "Profile not found: " + profile);
    }
    String geometries = req.query("geometries") == null ? "polyline" : req.query("geometries");
    double precision = "polyline6".equals(geometries) ? 1e6 : 1e5;
    boolean steps = Boolean.TRUE.equals(req.queryBool("steps"));
    boolean banners = Boolean.TRUE.equals(req.queryBool("banner_instructions"));
    boolean voices = Boolean.TRUE.equals(req.queryBool("voice_instructions"));
    double speed = speedKmh(profile) / 3.6;
    boolean de = "de".equals(lang);

    JsonArray legs = new JsonArray();
    List<Geo.Point> line = new ArrayList<>();
    double routeDistance = 0;
    double routeDuration = 0;
    for (int i = 0; i + 1 < stops.size(); i++) {
      Geo.Point a = stops.get(i);
      Geo.Point z = stops.get(i + 1);
      boolean last = i + 2 == stops.size();
      List<Geo.Point> points = Geo.densify(a, z, 100);
      double distance = Geo.distance(a, z);
      double duration = distance / speed;
      String place = placeName(d, z, lang);
      String arrival = last ? (de ? "Ziel: " : "Destination: ") + place : (de ? "Zwischenziel: " : "Waypoint: ") + place;
      JsonArray legSteps = new JsonArray();
      if (steps) {
        double bearing = bearing(a, z);
        JsonObject depart = step(points, precision, distance, duration, "depart", bearing, bearing,
            (de ? "Fahren Sie Richtung " : "Head towards ") + place, profile);
        if (banners) {
          JsonArray list = new JsonArray();
          list.add(banner(distance, arrival, "arrive"));
          depart.add("bannerInstructions", list);
        }
        if (voices) {
          JsonArray list = new JsonArray();
          list.add(voice(distance, (de ? "Fahren Sie " : "Drive ") + distanceText(distance, de)
              + (de ? " Richtung " : " towards ") + place));
          list.add(voice(Math.min(distance, VOICE_BEFORE_M), (de ? "Sie erreichen gleich " : "You are arriving at ")
              + place));
          depart.add("voiceInstructions", list);
        }
        legSteps.add(depart);
        List<Geo.Point> end = new ArrayList<>();
        end.add(z);
        end.add(z);
        JsonObject arrive = step(end, precision, 0, 0, "arrive", bearing, 0, arrival, profile);
        if (banners) {
          JsonArray list = new JsonArray();
          list.add(banner(0, arrival, "arrive"));
          arrive.add("bannerInstructions", list);
        }
        if (voices) {
          JsonArray list = new JsonArray();
          list.add(voice(0, (de ? "Sie haben erreicht: " : "You have arrived at ") + place));
          arrive.add("voiceInstructions", list);
        }
        legSteps.add(arrive);
      }
      JsonObject leg = new JsonObject();
      leg.addProperty("distance", distance);
      leg.addProperty("duration", duration);
      leg.addProperty("weight", duration);
      leg.addProperty("summary", place);
      leg.add("steps", legSteps);
      legs.add(leg);
      line.addAll(line.isEmpty() ? points : points.subList(1, points.size()));
      routeDistance += distance;
      routeDuration += duration;
    }
    JsonObject route = new JsonObject();
    route.addProperty("distance", routeDistance);
    route.addProperty("duration", routeDuration);
    route.addProperty("weight", routeDuration);
    route.addProperty("weight_name", "routability");
    route.addProperty("geometry", Geo.encodePolyline(line, precision));
    route.add("legs", legs);
    route.addProperty("voiceLocale", de ? "de-DE" : "en-US");
    JsonArray routes = new JsonArray();
    routes.add(route);
    JsonArray waypoints = new JsonArray();
    for (Geo.Point p : stops) {
      JsonObject w = new JsonObject();
      w.addProperty("name", placeName(d, p, lang));
      // Waypoint locations are the request coordinates unchanged. The Mapbox service snaps them to
      // the nearest road and also reports the snapping distance, which is left out here.
      w.add("location", lonLat(p));
      waypoints.add(w);
    }
    JsonObject o = new JsonObject();
    o.addProperty("code", "Ok");
    o.add("routes", routes);
    o.add("waypoints", waypoints);
    o.addProperty("uuid", UUID.randomUUID().toString());
    return json(200, o);
  }

  private static JsonObject step(List<Geo.Point> points, double precision, double distance, double duration,
      String type, double bearingBefore, double bearingAfter, String instruction, String profile) {
    JsonObject maneuver = new JsonObject();
    maneuver.add("location", lonLat(points.get(0)));
    maneuver.addProperty("bearing_before", Math.round(bearingBefore));
    maneuver.addProperty("bearing_after", Math.round(bearingAfter));
    maneuver.addProperty("type", type);
    maneuver.addProperty("instruction", instruction);
    JsonObject step = new JsonObject();
    step.addProperty("distance", distance);
    step.addProperty("duration", duration);
    step.addProperty("weight", duration);
    step.addProperty("geometry", Geo.encodePolyline(points, precision));
    // Steps carry no road name, unlike the Mapbox service, which names the road of each step.
    step.addProperty("name", "");
    step.addProperty("mode", profile.startsWith("driving") ? "driving" : profile);
    step.addProperty("driving_side", "right");
    step.add("maneuver", maneuver);
    return step;
  }

  private static JsonObject banner(double along, String text, String type) {
    JsonObject component = new JsonObject();
    component.addProperty("text", text);
    component.addProperty("type", "text");
    JsonArray components = new JsonArray();
    components.add(component);
    JsonObject primary = new JsonObject();
    primary.addProperty("text", text);
    primary.addProperty("type", type);
    primary.add("components", components);
    JsonObject o = new JsonObject();
    o.addProperty("distanceAlongGeometry", along);
    o.add("primary", primary);
    return o;
  }

  private static JsonObject voice(double along, String text) {
    JsonObject o = new JsonObject();
    o.addProperty("distanceAlongGeometry", along);
    o.addProperty("announcement", text);
    o.addProperty("ssmlAnnouncement", "<speak>" + text + "</speak>");
    return o;
  }

  private static String distanceText(double metres, boolean de) {
    if (metres < 1000) {
      return Math.round(metres) + (de ? " Meter" : " metres");
    }
    return String.format(Locale.ROOT, "%.1f", metres / 1000) + (de ? " Kilometer" : " kilometres");
  }

  /** Initial bearing from a to b in degrees (0 = north). */
  private static double bearing(Geo.Point a, Geo.Point b) {
    double lat1 = Math.toRadians(a.lat);
    double lat2 = Math.toRadians(b.lat);
    double dLon = Math.toRadians(b.lon - a.lon);
    double y = Math.sin(dLon) * Math.cos(lat2);
    double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
    return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
  }

  private static JsonArray lonLat(Geo.Point p) {
    JsonArray a = new JsonArray();
    a.add(p.lon);
    a.add(p.lat);
    return a;
  }

  private static MockResponse error(int status, String code, String message) {
    JsonObject o = new JsonObject();
    o.addProperty("code", code);
    o.addProperty("message", message);
    return json(status, o);
  }
}
