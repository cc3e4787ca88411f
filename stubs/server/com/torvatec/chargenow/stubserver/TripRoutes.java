/*
 * Stand-in for the app's backend servers (test support, not app code): route planning — the
 * ABRP (Iternio) endpoints of IABRPServiceApi (car models, outlet types, chargers with amenities,
 * plan, refresh plan, dongle registration and telemetry) and the Google Directions endpoint of
 * IMapDirectionsApi (in DirectionsRoutes). Routes are plain: straight segments between the given coordinates; the
 * planner adds charging stops from the data set's DC chargers where the car's state of charge
 * would fall below the asked limits, and amenity breaks at chargers with that amenity nearby.
 */
package com.torvatec.chargenow.stubserver;

import static com.torvatec.chargenow.stubserver.Router.json;
import static com.torvatec.chargenow.stubserver.StubData.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import okhttp3.mockwebserver.MockResponse;

final class TripRoutes {
  private TripRoutes() {}

  static void register(Router r, StubBackend b) {
    final String a = StubBackend.ABRP;
    r.add("GET", a + "get_carmodels", req -> carModels(b));
    r.add("GET", a + "get_outlet_types", req -> outletTypes(b));
    r.add("GET", a + "get_chargers", req -> chargers(req, b));
    r.add("GET", a + "plan", req -> plan(req, b));
    r.add("POST", a + "refresh_plan", req -> refreshPlan(req, b));
    r.add("POST", a + "tlm/get_telemetry", req -> telemetry(req, b));
    r.add("POST", a + "tlm/register_device", req -> registerDongle(req, b));
  }

  private static int logId = 0;

  private static JsonObject abrp(String status, JsonElement result) {
    JsonObject meta = new JsonObject();
    meta.addProperty("server_type", "stand-in");
    meta.addProperty("server", "127.0.0.1");
    meta.addProperty("frontend", "chargenow-stubserver");
    // plan_time is a fixed 0.01 in this stub, and the server fields are fixed labels, whereas the
    // ABRP service reports how long its planning took and which of its servers answered.
    meta.addProperty("plan_time", 0.01);
    synchronized (TripRoutes.class) {
      meta.addProperty("log_id", ++logId);
    }
    JsonObject o = new JsonObject();
    if (result != null) {
      o.add("result", result);
    }
    o.addProperty("status", status);
    o.add("metadata", meta);
    return o;
  }

  // ---------------------------------------------------------------------------------------------
  // Car models, outlet types, chargers

  private static MockResponse carModels(StubBackend b) {
    JsonArray out = new JsonArray();
    for (JsonObject m : b.data().carModels) {
      out.add(PoiRoutes.strip(m));
    }
    return json(200, abrp("ok", out));
  }

  static final String[] OUTLET_TYPES = {"ccs", "cee_blue", "cee_red", "cee_purple", "chademo", "destcharger",
      "j1772", "nema1450", "nema515", "nema520", "nemaTT30", "SC", "schuko", "tesla_ccs", "type2",
      "type2_cable", "type3", "typeg", "typee"};

  private static MockResponse outletTypes(StubBackend b) {
    JsonArray out = new JsonArray();
    for (String t : OUTLET_TYPES) {
      JsonObject o = new JsonObject();
      o.addProperty("id", t);
      o.addProperty("name", t.toUpperCase(Locale.ROOT).replace('_', ' '));
      out.add(o);
    }
    return json(200, abrp("ok", out));
  }

  static String outletType(JsonObject connector) {
    String plug = str(connector, "plugType");
    switch (plug == null ? "" : plug) {
      case "CCS":
        return "ccs";
      case "CHADEMO":
        return "chademo";
      case "TYP2":
        return "ATTACHED".equals(str(connector, "cableAttached")) ? "type2_cable" : "type2";
      case "TYP3":
        return "type3";
      case "TYP1":
        return "j1772";
      case "DOMESTIC":
        return "schuko";
      default:
        return "destcharger";
    }
  }

  private static JsonObject findPoolByAbrpId(StubData d, int id) {
    for (JsonObject p : d.pools) {
      if (p.get("_abrpId").getAsInt() == id) {
        return p;
      }
    }
    return null;
  }

  /** ChargerResponse.Charger for a pool; amenities within maxDist metres when withAmenities. */
  static JsonObject charger(StubBackend b, JsonObject pool, boolean withAmenities, int maxDist, Set<String> categories) {
    StubData d = b.data();
    JsonObject loc = StubData.poiLocation(pool);
    Geo.Point p = StubData.position(pool);
    JsonObject op = d.operatorOf(pool);
    JsonObject c = new JsonObject();
    c.addProperty("id", pool.get("_abrpId").getAsInt());
    c.addProperty("status", "OPERATIONAL");
    c.addProperty("name", StubData.localName(loc.getAsJsonArray("poolLocationNames"), "en"));
    c.addProperty("address", str(loc, "street") + " " + str(loc, "houseNumber") + ", " + str(loc, "zipCode") + " "
        + str(loc, "city"));
    c.addProperty("lat", p.lat);
    c.addProperty("lon", p.lon);
    // Outlets grouped by type and power, with live status.
    Map<String, JsonObject> outlets = new LinkedHashMap<>();
    int busy = 0;
    int total = 0;
    for (StubData.CpRef ref : StubData.chargePoints(pool)) {
      String status = d.status(ref);
      total++;
      if ("CHARGING".equals(status) || "RESERVED".equals(status)) {
        busy++;
      }
      for (JsonElement ce : ref.cp.getAsJsonArray("connectors")) {
        JsonObject con = ce.getAsJsonObject();
        String type = outletType(con);
        double power = con.has("powerLevel") ? con.get("powerLevel").getAsDouble() : 0;
        String key = type + "@" + power;
        JsonObject o = outlets.get(key);
        if (o == null) {
          o = new JsonObject();
          o.addProperty("type", type);
          o.addProperty("power", power);
          o.addProperty("stalls", 0);
          o.addProperty("status", "OUTOFORDER");
          o.addProperty("busy_count", 0);
          outlets.put(key, o);
        }
        o.addProperty("stalls", o.get("stalls").getAsInt() + 1);
        if ("CHARGING".equals(status) || "RESERVED".equals(status)) {
          o.addProperty("busy_count", o.get("busy_count").getAsInt() + 1);
        }
        o.addProperty("status", merge(str(o, "status"), status));
      }
    }
    JsonArray outletArray = new JsonArray();
    for (JsonObject o : outlets.values()) {
      outletArray.add(o);
    }
    c.add("outlets", outletArray);
    c.addProperty("locationid", "dcs_" + str(pool, "dcsPoolId"));
    for (JsonElement e : loc.getAsJsonArray("poolLocationDescriptions")) {
      String t = str(e.getAsJsonObject(), "text");
      if (t != null && t.startsWith("https://")) {
        c.addProperty("url", t);
      }
    }
    // Every charger is put in the region europe in this stub, whatever its position; ABRP gives
    // the region that the charger actually lies in.
    c.addProperty("region", "europe");
    c.addProperty("network_id", op == null ? 0 : op.get("_networkId").getAsInt());
    c.addProperty("network_name", op == null ? str(pool, "technicalChargePointOperatorName") : str(op, "dcsTcpoGroupName"));
    c.addProperty("network_icon", op == null ? "" : b.url("/static/logos/" + str(op, "_logo") + ".png"));
    if (withAmenities) {
      JsonArray am = new JsonArray();
      Set<String> found = new java.util.LinkedHashSet<>();
      for (JsonObject a : d.amenities) {
        double dist = Geo.distance(p.lat, p.lon, a.get("lat").getAsDouble(), a.get("lon").getAsDouble());
        if (dist > maxDist) {
          continue;
        }
        boolean wanted = categories.isEmpty();
        for (JsonElement cat : a.getAsJsonArray("categories")) {
          wanted |= categories.contains(cat.getAsString());
        }
        if (wanted) {
          am.add(a.deepCopy());
          for (JsonElement cat : a.getAsJsonArray("categories")) {
            found.add(cat.getAsString());
          }
        }
      }
      c.add("amenities", am);
      JsonArray cats = new JsonArray();
      JsonArray searched = new JsonArray();
      for (String f : found) {
        cats.add(f);
        if (categories.contains(f)) {
          searched.add(f);
        }
      }
      c.add("amenity_categories", cats);
      c.add("amenity_search_categories", searched);
    }
    double ratio = total == 0 ? 0 : (double) busy / total;
    c.addProperty("busy_status", ratio < 0.34 ? "low" : ratio < 0.67 ? "medium" : "high");
    return c;
  }

  /** Outlet status over several stalls: any available one wins, then charging, then the rest. */
  private static String merge(String current, String cpStatus) {
    List<String> order = Arrays.asList("AVAILABLE", "CHARGING", "RESERVED", "UNKNOWN", "OUTOFORDER");
    String mapped = "OFFLINE".equals(cpStatus) ? "OUTOFORDER" : cpStatus;
    if (!order.contains(mapped)) {
      mapped = "UNKNOWN";
    }
    return order.indexOf(mapped) < order.indexOf(current) ? mapped : current;
  }

  private static Set<String> csv(String s) {
    Set<String> out = new java.util.LinkedHashSet<>();
    if (s != null) {
      for (String p : s.split(",")) {
        if (!p.trim().isEmpty()) {
          out.add(p.trim());
        }
      }
    }
    return out;
  }

  /** get_chargers: by ids (with get_amenities) or within radius km of lat/lon, optionally by outlet types. */
  private static MockResponse chargers(Router.Req req, StubBackend b) {
    StubData d = b.data();
    boolean withAmenities = Boolean.TRUE.equals(req.queryBool("get_amenities"));
    Integer maxDist = req.queryInt("amenity_maxdist");
    Set<String> categories = csv(req.query("amenity_categories"));
    JsonArray out = new JsonArray();
    if (req.query("ids") != null) {
      for (String id : csv(req.query("ids"))) {
        JsonObject pool;
        try {
          pool = id.startsWith("dcs_") ? d.poolsById.get(id.substring(4)) : findPoolByAbrpId(d, Integer.parseInt(id));
        } catch (NumberFormatException e) {
          return json(200, abrp("invalid_ids", null));
        }
        if (pool != null) {
          out.add(charger(b, pool, withAmenities, maxDist == null ? 500 : maxDist, categories));
        }
      }
      return json(200, abrp("ok", out));
    }
    Double lat = req.queryDouble("lat");
    Double lon = req.queryDouble("lon");
    Double radius = req.queryDouble("radius");
    if (lat == null || lon == null) {
      return json(400, abrp("missing_parameters", null));
    }
    double radiusM = (radius == null ? 50 : radius) * 1000;
    Set<String> types = new HashSet<>(req.queryAll("types"));
    List<JsonObject> hits = new ArrayList<>();
    for (JsonObject pool : d.pools) {
      Geo.Point p = StubData.position(pool);
      if (Geo.distance(lat, lon, p.lat, p.lon) > radiusM) {
        continue;
      }
      JsonObject c = charger(b, pool, withAmenities, maxDist == null ? 500 : maxDist, categories);
      boolean typeOk = types.isEmpty();
      for (JsonElement o : c.getAsJsonArray("outlets")) {
        typeOk |= types.contains(str(o.getAsJsonObject(), "type"));
      }
      if (typeOk) {
        hits.add(c);
      }
    }
    hits.sort((x, y) -> Double.compare(
        Geo.distance(lat, lon, x.get("lat").getAsDouble(), x.get("lon").getAsDouble()),
        Geo.distance(lat, lon, y.get("lat").getAsDouble(), y.get("lon").getAsDouble())));
    for (JsonObject c : hits) {
      out.add(c);
    }
    return json(200, abrp("ok", out));
  }

  // ---------------------------------------------------------------------------------------------
  // Planning

  /** What the planner needs to know about the car and the options. */
  private static final class Ctx {
    JsonObject car;
    double batteryWh;
    double consWhPerKm;
    double maxChargeKw;
    double refCons;
    double speedLimit;
    boolean weather;
    double speedKmh;
    boolean modSpeed;
    double initialSoc;
    double chargerSoc;
    double arrivalSoc;
    long departure;
    Set<String> fastTypes = new HashSet<>();
    Set<Integer> exclude = new HashSet<>();
  }

  /** A point the route must visit: a waypoint (index into the request's destinations) or a charger. */
  private static final class Target {
    Geo.Point p;
    int waypointIdx = -1;
    JsonObject pool;
    int staySeconds;
    boolean amenity;
    /** A charging stop the planner added (not asked for). */
    boolean added;
    String name;
  }

  /** A visited point of a computed route. */
  private static final class Visit {
    Target t;
    JsonObject pool;
    double arrivalSoc;
    double departureSoc;
    int chargeSeconds;
    int staySeconds;
    double chargeKWh;
    String chargerType;
    int legDist;
    int legDrive;
    int nextWaypointIdx;
  }

  private static final class Result {
    List<Visit> visits = new ArrayList<>();
    String failStatus;
    String failReason;
  }

  private static double socUse(Ctx c, double metres) {
    return metres / 1000 * c.consWhPerKm / c.batteryWh * 100;
  }

  /** Best usable DC power (kW) and outlet type of a pool for this car, or null. */
  private static Object[] fastOutlet(Ctx c, StubData d, JsonObject pool) {
    double best = 0;
    String type = null;
    for (StubData.CpRef ref : StubData.chargePoints(pool)) {
      if ("OFFLINE".equals(d.status(ref))) {
        continue;
      }
      for (JsonElement ce : ref.cp.getAsJsonArray("connectors")) {
        JsonObject con = ce.getAsJsonObject();
        String t = outletType(con);
        double power = con.has("powerLevel") ? con.get("powerLevel").getAsDouble() : 0;
        if ("DC".equals(str(con, "phaseType")) && c.fastTypes.contains(t) && power > best) {
          best = power;
          type = t;
        }
      }
    }
    return type == null ? null : new Object[] {best, type};
  }

  private static Result route(Ctx c, StubData d, List<Target> targets) {
    Result r = new Result();
    Set<String> used = new HashSet<>();
    Geo.Point cur = targets.get(0).p;
    double soc = c.initialSoc;
    Visit first = new Visit();
    first.t = targets.get(0);
    first.arrivalSoc = soc;
    first.departureSoc = soc;
    r.visits.add(first);
    for (int i = 1; i < targets.size(); i++) {
      Target t = targets.get(i);
      boolean last = i == targets.size() - 1;
      double threshold = last ? c.arrivalSoc : c.chargerSoc;
      for (int guard = 0; ; guard++) {
        double need = socUse(c, Geo.distance(cur, t.p));
        if (soc - need >= threshold) {
          break;
        }
        JsonObject best = null;
        double bestScore = Double.MAX_VALUE;
        double toDest = Geo.distance(cur, t.p);
        for (JsonObject pool : d.pools) {
          if (used.contains(str(pool, "dcsPoolId")) || c.exclude.contains(pool.get("_abrpId").getAsInt())
              || fastOutlet(c, d, pool) == null) {
            continue;
          }
          Geo.Point p = StubData.position(pool);
          double there = Geo.distance(cur, p);
          double rest = Geo.distance(p, t.p);
          if (soc - socUse(c, there) < c.chargerSoc || rest > toDest - 5000) {
            continue;
          }
          double score = rest + 0.3 * (there + rest - toDest);
          if (score < bestScore) {
            bestScore = score;
            best = pool;
          }
        }
        if (best == null || guard > 20) {
          r.failStatus = "notfound";
          r.failReason = "no_reachable_charger";
          return r;
        }
        Target ct = new Target();
        ct.p = StubData.position(best);
        ct.pool = best;
        ct.added = true;
        used.add(str(best, "dcsPoolId"));
        soc = arriveAndCharge(c, d, r, ct, cur, soc, t.p, threshold);
        cur = ct.p;
      }
      if (t.pool != null) {
        used.add(str(t.pool, "dcsPoolId"));
      }
      Geo.Point next = last ? null : targets.get(i + 1).p;
      soc = arriveAndCharge(c, d, r, t, cur, soc, next, last ? c.arrivalSoc : c.chargerSoc);
      cur = t.p;
    }
    return r;
  }

  /** Drives from cur to t, records the visit and, at a charger, charges for the way to next. */
  private static double arriveAndCharge(Ctx c, StubData d, Result r, Target t, Geo.Point cur, double soc,
      Geo.Point next, double threshold) {
    Visit prev = r.visits.get(r.visits.size() - 1);
    double dist = Geo.distance(cur, t.p);
    prev.legDist = (int) Math.round(dist);
    prev.legDrive = (int) Math.round(dist / 1000 / c.speedKmh * 3600);
    Visit v = new Visit();
    v.t = t;
    v.pool = t.pool;
    v.arrivalSoc = soc - socUse(c, dist);
    v.departureSoc = v.arrivalSoc;
    v.staySeconds = t.staySeconds;
    if (t.pool != null && next != null) {
      Object[] outlet = fastOutlet(c, d, t.pool);
      double powerKw = outlet == null ? 11 : Math.min((Double) outlet[0], c.maxChargeKw);
      v.chargerType = outlet == null ? "type2" : (String) outlet[1];
      double wanted = socUse(c, Geo.distance(t.p, next)) + threshold + 3;
      // Charge for the next target, to at most 90 %; if that is not enough, to 80 % (another stop follows).
      double target = Math.min(wanted <= 90 ? 90 : 80, Math.max(v.arrivalSoc, wanted));
      if (target > v.arrivalSoc) {
        v.chargeKWh = (target - v.arrivalSoc) / 100 * c.batteryWh / 1000;
        v.chargeSeconds = (int) Math.round(v.chargeKWh / (powerKw * 0.8) * 3600) + 180;
        v.departureSoc = target;
      }
      v.staySeconds = Math.max(v.staySeconds, v.chargeSeconds);
    }
    r.visits.add(v);
    return v.departureSoc;
  }

  static String placeName(StubData d, Geo.Point p, String lang) {
    JsonObject nearest = null;
    double best = Double.MAX_VALUE;
    for (JsonObject pool : d.pools) {
      double dist = Geo.distance(p, StubData.position(pool));
      if (dist < best) {
        best = dist;
        nearest = pool;
      }
    }
    if (nearest != null && best < 30000) {
      JsonObject loc = StubData.poiLocation(nearest);
      String country = "AT".equals(str(loc, "countryCode")) ? ("de".equals(lang) ? "Österreich" : "Austria")
          : ("de".equals(lang) ? "Deutschland" : "Germany");
      if (best < 1000) {
        return str(loc, "street") + " " + str(loc, "houseNumber") + ", " + str(loc, "zipCode") + " "
            + str(loc, "city") + ", " + country;
      }
      return str(loc, "city") + ", " + country;
    }
    return p.toString();
  }

  /** The PlanResponse.Route of a computed route. */
  private static JsonObject routeJson(StubBackend b, Ctx c, Result r, boolean original) {
    StubData d = b.data();
    int n = r.visits.size();
    // Remaining distance and duration from each visit to the end.
    int[] remainingDist = new int[n];
    int[] remainingDurArrival = new int[n];
    int[] remainingDurDeparture = new int[n];
    for (int i = n - 1; i >= 0; i--) {
      Visit v = r.visits.get(i);
      int afterDist = i == n - 1 ? 0 : remainingDist[i + 1];
      int afterDur = i == n - 1 ? 0 : remainingDurArrival[i + 1];
      remainingDist[i] = afterDist + v.legDist;
      remainingDurDeparture[i] = afterDur + v.legDrive;
      remainingDurArrival[i] = remainingDurDeparture[i] + (i == 0 || i == n - 1 ? 0 : v.staySeconds);
    }
    JsonArray steps = new JsonArray();
    long clock = c.departure;
    int totalCharge = 0;
    int totalDrive = 0;
    double totalKWhUsed = 0;
    int nextWp = 0;
    for (int i = 0; i < n; i++) {
      Visit v = r.visits.get(i);
      if (v.t.waypointIdx >= 0) {
        nextWp = v.t.waypointIdx;
      } else {
        for (int j = i + 1; j < n; j++) {
          if (r.visits.get(j).t.waypointIdx >= 0) {
            nextWp = r.visits.get(j).t.waypointIdx;
            break;
          }
        }
      }
      boolean isCharger = v.pool != null;
      long arrival = clock;
      long departure = arrival + (i == 0 || i == n - 1 ? 0 : v.staySeconds);
      JsonObject s = new JsonObject();
      s.addProperty("name", v.t.name != null ? v.t.name
          : isCharger ? StubData.localName(StubData.poiLocation(v.pool).getAsJsonArray("poolLocationNames"), "en")
          : placeName(d, v.t.p, "en"));
      s.addProperty("id", isCharger ? v.pool.get("_abrpId").getAsInt() : 0);
      s.addProperty("lat", v.t.p.lat);
      s.addProperty("lon", v.t.p.lon);
      s.addProperty("utc_offset", StubData.ZONE.getRules().getOffset(Instant.ofEpochSecond(arrival)).getTotalSeconds());
      s.addProperty("wp_type", 0);
      s.addProperty("is_charger", isCharger);
      // Ferry or railway boarding station: the plain planner drives every leg.
      s.addProperty("is_station", false);
      s.addProperty("is_end_station", false);
      s.addProperty("is_waypoint", v.t.waypointIdx >= 0);
      s.addProperty("is_new_waypoint", false);
      s.addProperty("waypoint_idx", nextWp);
      s.addProperty("is_amenity_charger", v.t.amenity);
      s.addProperty("is_destcharger", false);
      s.addProperty("arrival_perc", Math.round(v.arrivalSoc * 10) / 10.0);
      s.addProperty("departure_perc", Math.round(v.departureSoc * 10) / 10.0);
      s.addProperty("departure_duration", remainingDurDeparture[i]);
      s.addProperty("departure_dist", remainingDist[i]);
      s.addProperty("departure_time", departure);
      s.addProperty("arrival_dist", remainingDist[i]);
      s.addProperty("arrival_duration", remainingDurArrival[i]);
      s.addProperty("max_speed", c.speedLimit);
      s.addProperty("is_mod_speed", c.modSpeed);
      s.addProperty("is_valid_step", true);
      s.addProperty("region", "europe");
      s.addProperty("drive_duration", v.legDrive);
      s.addProperty("wait_duration", 0);
      s.addProperty("drive_dist", v.legDist);
      s.addProperty("charge_duration", v.chargeSeconds);
      s.addProperty("stay_duration", i == 0 || i == n - 1 ? 0 : v.staySeconds);
      if (isCharger) {
        s.addProperty("charge_energy", Math.round(v.chargeKWh * 10) / 10.0);
        // The cost in this stub is a flat 0.59 EUR per kWh at every charger, whatever its network,
        // whereas ABRP bases the charge cost on the charger's network and tariff.
        s.addProperty("charge_cost", StubData.round2(v.chargeKWh * 0.59));
        s.addProperty("charge_cost_currency", "EUR");
        s.add("charger", charger(b, v.pool, false, 0, new HashSet<String>()));
        if (v.chargerType != null) {
          s.addProperty("charger_type", v.chargerType);
        }
      }
      JsonArray path = new JsonArray();
      if (i < n - 1) {
        Visit next = r.visits.get(i + 1);
        List<Geo.Point> pts = Geo.densify(v.t.p, next.t.p, 5000);
        for (int k = 0; k < pts.size(); k++) {
          double f = pts.size() == 1 ? 0 : (double) k / (pts.size() - 1);
          path.add(pathPoint(pts.get(k), v.departureSoc + (next.arrivalSoc - v.departureSoc) * f));
        }
      } else {
        path.add(pathPoint(v.t.p, v.arrivalSoc));
      }
      s.add("path", path);
      steps.add(s);
      totalCharge += v.chargeSeconds;
      totalDrive += v.legDrive;
      totalKWhUsed += v.legDist / 1000.0 * c.consWhPerKm / 1000;
      clock = departure + v.legDrive;
    }
    JsonObject route = new JsonObject();
    route.add("steps", steps);
    route.addProperty("total_dist", remainingDist[0]);
    route.addProperty("total_charge_duration", totalCharge);
    route.addProperty("total_drive_duration", totalDrive);
    route.addProperty("average_consumption",
        remainingDist[0] == 0 ? c.consWhPerKm : Math.round(totalKWhUsed * 1000 / (remainingDist[0] / 1000.0) * 10) / 10.0);
    route.addProperty("is_original_route", original);
    route.addProperty("is_valid_route", true);
    return route;
  }

  private static JsonArray pathPoint(Geo.Point p, double soc) {
    JsonArray a = new JsonArray();
    a.add(Math.round(p.lat * 1e6) / 1e6);
    a.add(Math.round(p.lon * 1e6) / 1e6);
    a.add(Math.round(soc * 10) / 10.0);
    return a;
  }

  private static Ctx context(Router.Req req, StubBackend b, JsonObject car, JsonObject stored) {
    Ctx c = new Ctx();
    c.car = car;
    c.batteryWh = car.get("usable_battery_wh").getAsDouble();
    Double refCons = stored != null ? Double.valueOf(stored.get("refCons").getAsDouble()) : req.queryDouble("ref_consumption");
    c.refCons = refCons != null ? refCons : car.get("ref_cons").getAsDouble();
    Double maxSpeed = stored != null ? Double.valueOf(stored.get("maxSpeed").getAsDouble()) : req.queryDouble("max_speed");
    double recMax = car.get("rec_max_speed").getAsDouble();
    c.speedLimit = Math.min(maxSpeed != null && maxSpeed > 0 ? maxSpeed : recMax, 130);
    c.modSpeed = maxSpeed != null && maxSpeed > 0 && maxSpeed < recMax;
    // Average speed on the road is below the limit.
    c.speedKmh = c.speedLimit * 0.85;
    c.weather = stored != null ? stored.get("weather").getAsBoolean()
        : Boolean.TRUE.equals(req.queryBool("realtime_weather"));
    c.consWhPerKm = c.refCons * (0.6 + 0.4 * Math.pow(c.speedLimit / 110, 2)) * (c.weather ? 1.05 : 1.0);
    c.maxChargeKw = car.has("_maxChargeKw") ? car.get("_maxChargeKw").getAsDouble() : 50;
    String fast = stored != null ? str(stored, "fastChargers") : req.query("fast_chargers");
    c.fastTypes.addAll(csv(fast != null ? fast : str(car, "fast_chargers")));
    c.chargerSoc = stored != null ? stored.get("chargerSoc").getAsDouble() : orDefault(req.queryDouble("charger_soc_perc"), 10);
    c.arrivalSoc = stored != null ? stored.get("arrivalSoc").getAsDouble() : orDefault(req.queryDouble("arrival_soc_perc"), 10);
    c.initialSoc = stored != null ? stored.get("initialSoc").getAsDouble() : orDefault(req.queryDouble("initial_soc_perc"), 90);
    String exclude = stored != null ? str(stored, "exclude") : req.query("exclude_ids");
    for (String id : csv(exclude)) {
      try {
        c.exclude.add(Integer.parseInt(id));
      } catch (NumberFormatException ignored) {
        // ids ABRP does not know are skipped
      }
    }
    c.departure = b.data().nowSeconds();
    return c;
  }

  private static double orDefault(Double v, double def) {
    return v == null ? def : v;
  }

  /** True when p lies within the data set's area (its pools' bounding box plus about 150 km). */
  static boolean inRegion(StubData d, Geo.Point p) {
    double n = -90, s = 90, w = 180, e = -180;
    for (JsonObject pool : d.pools) {
      Geo.Point q = StubData.position(pool);
      n = Math.max(n, q.lat);
      s = Math.min(s, q.lat);
      w = Math.min(w, q.lon);
      e = Math.max(e, q.lon);
    }
    return p.lat <= n + 1.5 && p.lat >= s - 1.5 && p.lon >= w - 2 && p.lon <= e + 2;
  }

  static Geo.Point resolvePlace(StubData d, String text) {
    Geo.Point p = Geo.parseLatLng(text);
    if (p != null || text == null) {
      return p;
    }
    String q = text.toLowerCase(Locale.ROOT).trim();
    for (JsonObject pool : d.pools) {
      JsonObject loc = StubData.poiLocation(pool);
      if (q.contains(str(loc, "city").toLowerCase(Locale.ROOT))
          || str(loc, "city").toLowerCase(Locale.ROOT).contains(q)) {
        return StubData.position(pool);
      }
    }
    return null;
  }

  private static MockResponse plan(Router.Req req, StubBackend b) {
    StubData d = b.data();
    String carCode = req.query("car_model");
    JsonObject car = carCode == null ? null : d.carModel(carCode);
    if (car == null) {
      JsonObject o = abrp("error", null);
      o.addProperty("fail_reason", "unknown_car_model");
      return json(200, o);
    }
    JsonArray destinations;
    try {
      JsonElement e = JsonParser.parseString(req.query("destinations") == null ? "" : req.query("destinations"));
      destinations = e.isJsonArray() ? e.getAsJsonArray() : null;
    } catch (RuntimeException e) {
      destinations = null;
    }
    if (destinations == null || destinations.size() < 2) {
      JsonObject o = abrp("error", null);
      o.addProperty("fail_reason", "too_few_destinations");
      return json(200, o);
    }
    List<Target> targets = new ArrayList<>();
    for (int i = 0; i < destinations.size(); i++) {
      JsonObject dest = destinations.get(i).getAsJsonObject();
      Target t = new Target();
      t.waypointIdx = i;
      if (dest.has("lat") && dest.has("lon")) {
        t.p = new Geo.Point(dest.get("lat").getAsDouble(), dest.get("lon").getAsDouble());
      } else {
        t.p = resolvePlace(d, str(dest, "address"));
        if (t.p == null) {
          return json(200, abrp("address_not_found", null));
        }
      }
      if (!inRegion(d, t.p)) {
        JsonObject o = abrp("notfound", null);
        o.addProperty("fail_reason", "outside_region");
        return json(200, o);
      }
      if (dest.has("id") && !dest.get("id").isJsonNull()) {
        JsonObject pool = findPoolByAbrpId(d, dest.get("id").getAsInt());
        if (pool != null) {
          t.pool = pool;
        }
      }
      targets.add(t);
    }
    Ctx c = context(req, b, car, null);
    JsonElement dep = destinations.get(0).getAsJsonObject().get("departure_time");
    if (dep != null && !dep.isJsonNull() && dep.getAsLong() > 1_000_000_000L && dep.getAsLong() < 10_000_000_000L) {
      c.departure = dep.getAsLong();
    }
    JsonObject amenitySearch = null;
    if (req.query("amenity_search") != null) {
      try {
        amenitySearch = JsonParser.parseString(req.query("amenity_search")).getAsJsonObject();
      } catch (RuntimeException e) {
        JsonObject o = abrp("error", null);
        o.addProperty("fail_reason", "invalid_amenity_search");
        return json(200, o);
      }
    }

    Result base = route(c, d, targets);
    if (base.failStatus != null) {
      JsonObject o = abrp(base.failStatus, null);
      o.addProperty("fail_reason", base.failReason);
      return json(200, o);
    }
    String amenityStatus = null;
    Result main = base;
    if (amenitySearch != null) {
      Object[] withBreak = amenityBreak(c, d, targets, base, amenitySearch);
      amenityStatus = (String) withBreak[0];
      main = (Result) withBreak[1];
    }
    List<Result> results = new ArrayList<>();
    results.add(main);
    if (Boolean.TRUE.equals(req.queryBool("find_alts"))) {
      // The alternative avoids the chargers the first route uses.
      Ctx alt = context(req, b, car, null);
      alt.departure = c.departure;
      for (Visit v : main.visits) {
        if (v.t.added) {
          alt.exclude.add(v.pool.get("_abrpId").getAsInt());
        }
      }
      if (alt.exclude.size() > c.exclude.size()) {
        Result other = route(alt, d, targets);
        if (other.failStatus == null) {
          results.add(other);
        }
      }
    }
    JsonArray routes = new JsonArray();
    for (int i = 0; i < results.size(); i++) {
      routes.add(routeJson(b, c, results.get(i), i == 0));
    }
    String uuid = StubData.newId();
    JsonObject stored = new JsonObject();
    stored.addProperty("car", carCode);
    stored.add("destinations", destinations);
    stored.addProperty("refCons", c.refCons);
    stored.addProperty("maxSpeed", c.speedLimit);
    stored.addProperty("weather", c.weather);
    stored.addProperty("fastChargers", String.join(",", c.fastTypes));
    stored.addProperty("chargerSoc", c.chargerSoc);
    stored.addProperty("arrivalSoc", c.arrivalSoc);
    stored.addProperty("initialSoc", c.initialSoc);
    stored.addProperty("exclude", req.query("exclude_ids"));
    synchronized (d) {
      d.plans.put(uuid, stored);
    }
    return json(200, abrp("ok", planJson(routes, uuid, carCode, amenityStatus)));
  }

  private static JsonObject planJson(JsonArray routes, String uuid, String car, String amenityStatus) {
    JsonObject plan = new JsonObject();
    plan.add("routes", routes);
    plan.addProperty("plan_uuid", uuid);
    plan.addProperty("car_model", car);
    if (amenityStatus != null) {
      plan.addProperty("amenity_status", amenityStatus);
    }
    JsonObject indices = new JsonObject();
    int index = 0;
    JsonArray steps = routes.get(0).getAsJsonObject().getAsJsonArray("steps");
    for (int i = 0; i < steps.size(); i++) {
      indices.addProperty(String.valueOf(i), index);
      index += steps.get(i).getAsJsonObject().getAsJsonArray("path").size();
    }
    plan.add("path_indices", indices);
    return plan;
  }

  /**
   * {status, route}: the route with an amenity break (a charger with the category within
   * amenity_maxdist, reached at or after amenity_aftertime seconds / amenity_attime), or the
   * base route with a status saying why there is none.
   */
  private static Object[] amenityBreak(Ctx c, StubData d, List<Target> targets, Result base, JsonObject search) {
    boolean hasCharging = false;
    for (Visit v : base.visits) {
      hasCharging |= v.pool != null && v.chargeSeconds > 0;
    }
    if (search.has("avoid_if_no_charging") && !search.get("avoid_if_no_charging").isJsonNull()
        && search.get("avoid_if_no_charging").getAsBoolean() && !hasCharging) {
      return new Object[] {"charging_not_needed", base};
    }
    String category = str(search, "amenity_type");
    int maxDist = search.has("amenity_maxdist") ? search.get("amenity_maxdist").getAsInt() : 500;
    int stay = search.has("amenity_staytime") ? search.get("amenity_staytime").getAsInt() : 1800;
    long after = 0;
    if (search.has("amenity_aftertime") && !search.get("amenity_aftertime").isJsonNull()) {
      after = search.get("amenity_aftertime").getAsLong();
    } else if (search.has("amenity_attime") && !search.get("amenity_attime").isJsonNull()) {
      ZonedDateTime dep = Instant.ofEpochSecond(c.departure).atZone(StubData.ZONE);
      long secondsOfDay = dep.toLocalTime().toSecondOfDay();
      after = Math.floorMod(search.get("amenity_attime").getAsLong() - secondsOfDay, 86400);
    }
    long total = 0;
    for (Visit v : base.visits) {
      total += v.legDrive + v.chargeSeconds;
    }
    if (after >= total) {
      return new Object[] {"amenity_break_after_end", base};
    }
    // Candidates near the planned route (including its charging stops), scored by how close the
    // time at which they are reached comes to "after".
    JsonObject best = null;
    double bestScore = Double.MAX_VALUE;
    double secondsBefore = 0;
    for (int i = 0; i + 1 < base.visits.size(); i++) {
      Visit from = base.visits.get(i);
      Geo.Point a = from.t.p;
      Geo.Point z = base.visits.get(i + 1).t.p;
      secondsBefore += i == 0 ? 0 : from.staySeconds;
      for (JsonObject pool : d.pools) {
        Geo.Point p = StubData.position(pool);
        if (Geo.distanceToSegment(p, a, z) > 30000 || fastOutlet(c, d, pool) == null
            || !hasAmenity(d, p, category, maxDist)) {
          continue;
        }
        double reach = secondsBefore + Geo.distance(a, p) / 1000 / c.speedKmh * 3600;
        if (reach + 900 < after) {
          continue;
        }
        double score = Math.abs(reach - after);
        if (score < bestScore) {
          bestScore = score;
          best = pool;
        }
      }
      secondsBefore += from.legDrive;
    }
    // The break goes into the leg of the requested waypoints that passes closest to it.
    int bestLeg = 0;
    if (best != null) {
      double closest = Double.MAX_VALUE;
      for (int leg = 0; leg + 1 < targets.size(); leg++) {
        double dist = Geo.distanceToSegment(StubData.position(best), targets.get(leg).p, targets.get(leg + 1).p);
        if (dist < closest) {
          closest = dist;
          bestLeg = leg;
        }
      }
    }
    if (best == null) {
      return new Object[] {"amenity_not_found", base};
    }
    List<Target> withBreak = new ArrayList<>(targets);
    Target t = new Target();
    t.p = StubData.position(best);
    t.pool = best;
    t.staySeconds = stay;
    t.amenity = true;
    withBreak.add(bestLeg + 1, t);
    Result r = route(c, d, withBreak);
    return r.failStatus != null ? new Object[] {"amenity_not_found", base} : new Object[] {"ok", r};
  }

  private static boolean hasAmenity(StubData d, Geo.Point p, String category, int maxDist) {
    for (JsonObject a : d.amenities) {
      if (Geo.distance(p.lat, p.lon, a.get("lat").getAsDouble(), a.get("lon").getAsDouble()) > maxDist) {
        continue;
      }
      for (JsonElement cat : a.getAsJsonArray("categories")) {
        if (cat.getAsString().equals(category)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * refresh_plan: replans from the vehicle's position (from the Mapbox route progress in the body,
   * else the plan's start) through the remaining route steps, with current_soc_perc.
   */
  private static MockResponse refreshPlan(Router.Req req, StubBackend b) {
    StubData d = b.data();
    JsonObject stored;
    synchronized (d) {
      stored = req.query("plan_uuid") == null ? null : d.plans.get(req.query("plan_uuid"));
    }
    if (stored == null) {
      JsonObject o = abrp("notfound", null);
      o.addProperty("fail_reason", "unknown_plan_uuid");
      return json(200, o);
    }
    JsonArray remaining;
    try {
      remaining = JsonParser.parseString(req.query("route_steps")).getAsJsonArray();
    } catch (RuntimeException e) {
      return json(200, abrp("error", null));
    }
    JsonObject car = d.carModel(str(stored, "car"));
    Ctx c = context(req, b, car, stored);
    Double soc = req.queryDouble("current_soc_perc");
    if (soc != null) {
      c.initialSoc = soc;
    }
    JsonArray destinations = stored.getAsJsonArray("destinations");
    Target here = new Target();
    here.p = progressPosition(req);
    if (here.p == null) {
      JsonObject first = destinations.get(0).getAsJsonObject();
      here.p = new Geo.Point(first.get("lat").getAsDouble(), first.get("lon").getAsDouble());
    }
    here.waypointIdx = 0;
    here.name = "Current position";
    List<Target> targets = new ArrayList<>();
    targets.add(here);
    for (JsonElement e : remaining) {
      JsonObject step = e.getAsJsonObject();
      Target t = new Target();
      if (step.has("waypoint_idx") && !step.get("waypoint_idx").isJsonNull()) {
        int idx = step.get("waypoint_idx").getAsInt();
        if (idx <= 0 || idx >= destinations.size()) {
          continue;
        }
        JsonObject dest = destinations.get(idx).getAsJsonObject();
        t.p = new Geo.Point(dest.get("lat").getAsDouble(), dest.get("lon").getAsDouble());
        t.waypointIdx = idx;
      } else if (step.has("id") && !step.get("id").isJsonNull()) {
        JsonObject pool = findPoolByAbrpId(d, step.get("id").getAsInt());
        if (pool == null) {
          continue;
        }
        t.p = StubData.position(pool);
        t.pool = pool;
      } else {
        continue;
      }
      targets.add(t);
    }
    if (targets.size() < 2 || targets.get(targets.size() - 1).waypointIdx < 0) {
      // The destination is always the last waypoint of the stored plan.
      JsonObject dest = destinations.get(destinations.size() - 1).getAsJsonObject();
      Target t = new Target();
      t.p = new Geo.Point(dest.get("lat").getAsDouble(), dest.get("lon").getAsDouble());
      t.waypointIdx = destinations.size() - 1;
      targets.add(t);
    }
    Result r = route(c, d, targets);
    if (r.failStatus != null) {
      JsonObject o = abrp(r.failStatus, null);
      o.addProperty("fail_reason", r.failReason);
      return json(200, o);
    }
    JsonArray routes = new JsonArray();
    routes.add(routeJson(b, c, r, true));
    return json(200, abrp("ok", planJson(routes, req.query("plan_uuid"), str(stored, "car"), null)));
  }

  /** Position along the current Mapbox step geometry at distanceTraveled, or null. */
  private static Geo.Point progressPosition(Router.Req req) {
    try {
      JsonObject progress = req.jsonObject().getAsJsonObject("mapbox_route_progress");
      JsonObject legProgress = progress.getAsJsonObject("currentLegProgress");
      JsonObject stepProgress = legProgress.getAsJsonObject("currentStepProgress");
      JsonObject route = progress.getAsJsonObject("route");
      boolean six = route.has("routeOptions") && route.get("routeOptions").isJsonObject()
          && "polyline6".equals(str(route.getAsJsonObject("routeOptions"), "geometries"));
      JsonObject step = route.getAsJsonArray("legs").get(legProgress.get("legIndex").getAsInt()).getAsJsonObject()
          .getAsJsonArray("steps").get(stepProgress.get("stepIndex").getAsInt()).getAsJsonObject();
      List<Geo.Point> pts = Geo.decodePolyline(str(step, "geometry"), six ? 1e6 : 1e5);
      double left = stepProgress.get("distanceTraveled").getAsDouble();
      for (int i = 0; i + 1 < pts.size(); i++) {
        double seg = Geo.distance(pts.get(i), pts.get(i + 1));
        if (left <= seg) {
          return Geo.lerp(pts.get(i), pts.get(i + 1), seg == 0 ? 0 : left / seg);
        }
        left -= seg;
      }
      return pts.isEmpty() ? null : pts.get(pts.size() - 1);
    } catch (RuntimeException e) {
      return null;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Dongle

  private static MockResponse registerDongle(Router.Req req, StubBackend b) {
    StubData d = b.data();
    String serial = req.query("serial");
    JsonObject dongle = null;
    for (JsonObject x : d.dongles) {
      if (serial != null && str(x, "serial").equalsIgnoreCase(serial.replaceAll("\\s", ""))) {
        dongle = x;
      }
    }
    if (dongle == null) {
      JsonObject o = abrp("unknown_device", null);
      o.addProperty("message", "No dongle with serial " + serial);
      return json(404, o);
    }
    String typecode = req.query("typecode");
    if (typecode != null && d.carModel(typecode) == null) {
      JsonObject o = abrp("unknown_car_model", null);
      return json(400, o);
    }
    String token = StubData.newId();
    final String foundSerial = str(dongle, "serial");
    synchronized (d) {
      if (Boolean.TRUE.equals(req.queryBool("clear_previous_tokens"))) {
        d.dongleTokens.values().removeIf(t -> foundSerial.equals(str(t, "serial")));
      }
      JsonObject reg = new JsonObject();
      reg.addProperty("serial", str(dongle, "serial"));
      reg.addProperty("typecode", typecode);
      reg.addProperty("registeredAt", d.nowSeconds());
      d.dongleTokens.put(token, reg);
    }
    JsonObject result = new JsonObject();
    result.addProperty("token", token);
    result.addProperty("vehicle_id", dongle.get("vehicleId").getAsInt());
    return json(200, abrp("ok", result));
  }

  /** Telemetry of a registered dongle; its SoC falls by 0.2 % a minute since registration. */
  private static MockResponse telemetry(Router.Req req, StubBackend b) {
    StubData d = b.data();
    JsonObject reg;
    synchronized (d) {
      reg = req.query("token") == null ? null : d.dongleTokens.get(req.query("token"));
    }
    if (reg == null) {
      return json(200, abrp("unknown_token", null));
    }
    JsonObject dongle = null;
    for (JsonObject x : d.dongles) {
      if (str(x, "serial").equals(str(reg, "serial"))) {
        dongle = x;
      }
    }
    long now = d.nowSeconds();
    double minutes = (now - reg.get("registeredAt").getAsLong()) / 60.0;
    JsonObject t = new JsonObject();
    // Apart from the SoC, the telemetry here is fixed. The position is the dongle's stored one,
    // and speed, power, heading, voltage, elevation and the charging flags never change. ABRP's
    // telemetry instead carries the vehicle's live readings.
    t.addProperty("lat", dongle.get("lat").getAsDouble());
    t.addProperty("lon", dongle.get("lon").getAsDouble());
    t.addProperty("speed", 0);
    t.addProperty("soc", Math.max(5, Math.round((dongle.get("socPercent").getAsDouble() - minutes * 0.2) * 10) / 10.0));
    t.addProperty("power", 0.0);
    t.addProperty("is_charging", false);
    t.addProperty("is_dcfc", false);
    t.addProperty("is_active", true);
    t.addProperty("voltage", 380.0);
    t.addProperty("heading", 0.0);
    t.addProperty("utc", now);
    t.addProperty("elevation", 520);
    if (str(reg, "typecode") != null) {
      t.addProperty("car_model", str(reg, "typecode"));
    }
    JsonObject result = new JsonObject();
    result.add("telemetry", t);
    result.addProperty("timestamp", now);
    result.addProperty("type_code", str(reg, "typecode"));
    result.addProperty("name", "Dongle " + str(reg, "serial"));
    result.addProperty("vehicle_id", dongle.get("vehicleId").getAsInt());
    result.addProperty("user_id", dongle.get("vehicleId").getAsInt() + 100000);
    result.addProperty("telemetry_type", "obd");
    result.addProperty("is_connected", true);
    JsonObject o = abrp("ok", result);
    o.addProperty("last_timestamp", (double) now);
    return json(200, o);
  }
}
