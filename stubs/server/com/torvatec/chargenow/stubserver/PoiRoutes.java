/*
 * Stand-in for the app's backend servers (test support, not app code): the DCS endpoints —
 * POI static data (IPoiStaticDataApi: cluster search, pool search, operator groups; plus the
 * operator logo images the pools link to), availability (IDynamicDataServiceApi), remote charging
 * (IRemoteChargingApi: start, status, stop; a plain stand-in that commands no charge point but
 * keeps session state and the live status in step) and user content (IPrivateRatingServiceApi,
 * IPublicRatingServiceApi).
 */
package com.torvatec.chargenow.stubserver;

import static com.torvatec.chargenow.stubserver.Router.json;
import static com.torvatec.chargenow.stubserver.StubData.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import okhttp3.mockwebserver.MockResponse;

final class PoiRoutes {
  private PoiRoutes() {}

  static final String STATIC = StubBackend.DCS + "/public/poi-static-data/v1/";
  static final String AVAILABILITY = StubBackend.DCS + "/public/poi-availability/v2/";
  static final String REMOTE = StubBackend.DCS + "/private/poi-remote-control/v3/";
  static final String PRIVATE_CONTENT = StubBackend.DCS + "/private/user-content/v1/";
  static final String PUBLIC_CONTENT = StubBackend.DCS + "/public/user-content/v1/";

  static void register(Router r, StubBackend b) {
    final StubData d = b.data();
    r.add("POST", STATIC + "poi-cluster-search", req -> clusterSearch(req, d));
    r.add("POST", STATIC + "pool-search", req -> poolSearch(req, d));
    r.add("GET", STATIC + "dcs-tcpo-groups", req -> operatorGroups(req, d));
    r.add("GET", "/static/logos/{file}", req -> logo(req, d));
    r.add("POST", AVAILABILITY + "charge-points/query", req -> statuses(req, d));
    r.add("POST", REMOTE + "contracts/{evcoId}/charging-authentications", req -> remoteStart(req, d));
    r.add("GET", REMOTE + "contracts/{evcoId}/charging-authentications/{dcsSessionId}/status",
        req -> remoteStatus(req, d));
    r.add("DELETE", REMOTE + "contracts/{evcoId}/charging-authentications/{dcsSessionId}",
        req -> remoteStop(req, d));
    r.add("GET", PRIVATE_CONTENT + "oems/{oem}/users/{user}/ratings", req -> ownRatings(req, d));
    r.add("POST", PRIVATE_CONTENT + "pools/{dcs_pool_id}/ratings/", req -> addRating(req, d));
    r.add("PUT", PRIVATE_CONTENT + "pools/{dcs_pool_id}/ratings/{rating_id}", req -> updateRating(req, d));
    r.add("DELETE", PRIVATE_CONTENT + "pools/{dcs_pool_id}/ratings/{rating_id}", req -> deleteRating(req, d));
    r.add("GET", PUBLIC_CONTENT + "pools/{dcs_pool_id}/ratings/average", req -> averageRating(req, d));
  }

  // ---------------------------------------------------------------------------------------------
  // POI static data

  /** PoolClusterRequest → PoolClusterResponse: pools in the viewport that pass the filter, grouped by grid. */
  private static MockResponse clusterSearch(Router.Req req, StubData d) {
    req.bearer();
    JsonObject body = req.jsonObject();
    JsonObject sc = body.has("searchCriteria") ? body.getAsJsonObject("searchCriteria") : null;
    if (sc == null || !sc.has("latitudeNW") || !sc.has("longitudeNW") || !sc.has("latitudeSE")
        || !sc.has("longitudeSE")) {
      throw new Router.HttpError(400, "invalid_request", "searchCriteria with latitudeNW, longitudeNW, "
          + "latitudeSE and longitudeSE is required");
    }
    JsonObject filter = body.has("filterCriteria") && body.get("filterCriteria").isJsonObject()
        ? body.getAsJsonObject("filterCriteria") : new JsonObject();
    double north = sc.get("latitudeNW").getAsDouble();
    double west = sc.get("longitudeNW").getAsDouble();
    double south = sc.get("latitudeSE").getAsDouble();
    double east = sc.get("longitudeSE").getAsDouble();
    if (north < south) {
      double t = north;
      north = south;
      south = t;
    }
    // precision is the app's cluster level (map zoom / 2.1, 1 to 10), so the zoom is level * 2.1
    double zoom = (sc.has("precision") ? sc.get("precision").getAsInt() : 10) * 2.1;
    boolean unpackSingle = !sc.has("unpackClustersWithSinglePool") || sc.get("unpackClustersWithSinglePool").getAsBoolean();
    boolean unpackSolitude = sc.has("unpackSolitudeCluster") && sc.get("unpackSolitudeCluster").getAsBoolean();

    // excludedPoolIds (favourites, route stops, the selected pool) are never folded into a cluster
    Set<String> unclustered = new HashSet<>();
    if (filter.has("excludedPoolIds") && filter.get("excludedPoolIds").isJsonArray()) {
      for (JsonElement x : filter.getAsJsonArray("excludedPoolIds")) {
        unclustered.add(x.getAsString());
      }
    }
    List<JsonObject> inView = new ArrayList<>();
    for (JsonObject pool : d.pools) {
      Geo.Point p = StubData.position(pool);
      boolean lonInside = west <= east ? p.lon >= west && p.lon <= east : p.lon >= west || p.lon <= east;
      if (p.lat <= north && p.lat >= south && lonInside && matches(pool, filter)) {
        inView.add(pool);
      }
    }
    // Grid cells of half a map tile at this zoom; from zoom 13 on every pool is shown by itself.
    Map<String, List<JsonObject>> cells = new LinkedHashMap<>();
    double cell = 360.0 / Math.pow(2, Math.max(0, zoom)) / 2;
    for (JsonObject pool : inView) {
      Geo.Point p = StubData.position(pool);
      String key = zoom >= 13 || unclustered.contains(str(pool, "dcsPoolId")) ? str(pool, "dcsPoolId")
          : (long) Math.floor(p.lat / cell) + ":" + (long) Math.floor(p.lon / cell);
      List<JsonObject> list = cells.get(key);
      if (list == null) {
        list = new ArrayList<>();
        cells.put(key, list);
      }
      list.add(pool);
    }
    JsonArray clusters = new JsonArray();
    JsonArray stubs = new JsonArray();
    List<List<JsonObject>> clusterGroups = new ArrayList<>();
    for (List<JsonObject> group : cells.values()) {
      if (group.size() == 1 && (unpackSingle || zoom >= 13 || unclustered.contains(str(group.get(0), "dcsPoolId")))) {
        stubs.add(stub(group.get(0)));
      } else {
        clusterGroups.add(group);
      }
    }
    if (unpackSolitude && clusterGroups.size() == 1 && stubs.size() == 0) {
      for (JsonObject pool : clusterGroups.get(0)) {
        stubs.add(stub(pool));
      }
      clusterGroups.clear();
    }
    for (List<JsonObject> group : clusterGroups) {
      clusters.add(cluster(group));
    }
    JsonObject out = new JsonObject();
    out.add("poolClusters", clusters);
    out.add("pools", stubs);
    return json(200, out);
  }

  private static JsonObject stub(JsonObject pool) {
    Geo.Point p = StubData.position(pool);
    JsonObject o = new JsonObject();
    o.addProperty("id", str(pool, "dcsPoolId"));
    JsonArray cps = new JsonArray();
    for (StubData.CpRef ref : StubData.chargePoints(pool)) {
      cps.add(ref.id());
    }
    o.addProperty("chargePointCount", cps.size());
    o.add("chargePoints", cps);
    o.addProperty("latitude", p.lat);
    o.addProperty("longitude", p.lon);
    return o;
  }

  private static JsonObject cluster(List<JsonObject> group) {
    double n = -90, s = 90, w = 180, e = -180, sumLat = 0, sumLon = 0;
    int count = 0;
    for (JsonObject pool : group) {
      Geo.Point p = StubData.position(pool);
      n = Math.max(n, p.lat);
      s = Math.min(s, p.lat);
      w = Math.min(w, p.lon);
      e = Math.max(e, p.lon);
      sumLat += p.lat;
      sumLon += p.lon;
      count += StubData.chargePoints(pool).size();
    }
    JsonObject o = new JsonObject();
    o.addProperty("chargePointCount", count);
    o.addProperty("latitude", sumLat / group.size());
    o.addProperty("longitude", sumLon / group.size());
    o.addProperty("boundingBoxLatitudeNW", n);
    o.addProperty("boundingBoxLongitudeNW", w);
    o.addProperty("boundingBoxLatitudeSE", s);
    o.addProperty("boundingBoxLongitudeSE", e);
    return o;
  }

  /** PoolSearchRequest → List<Pool>: the pools asked for that pass the filter, in request order. */
  private static MockResponse poolSearch(Router.Req req, StubData d) {
    req.bearer();
    JsonObject body = req.jsonObject();
    if (!body.has("dcsPoolIds") || !body.get("dcsPoolIds").isJsonArray()) {
      throw new Router.HttpError(400, "invalid_request", "dcsPoolIds is required");
    }
    JsonObject filter = body.has("filterCriteria") && body.get("filterCriteria").isJsonObject()
        ? body.getAsJsonObject("filterCriteria") : new JsonObject();
    String language = str(filter, "language");
    String fallback = str(filter, "fallbackLanguage") != null ? str(filter, "fallbackLanguage") : "en";
    JsonArray out = new JsonArray();
    Set<String> seen = new HashSet<>();
    for (JsonElement id : body.getAsJsonArray("dcsPoolIds")) {
      JsonObject pool = d.poolsById.get(id.getAsString());
      if (pool != null && seen.add(id.getAsString()) && matches(pool, filter)) {
        out.add(publicPool(pool, req.backend, language, fallback));
      }
    }
    return json(200, out);
  }

  /**
   * The pool as the app reads it: stand-in keys ("_...") removed, the logo URL made absolute and,
   * when a language is given, names and descriptions narrowed to it (else the fallback, else all).
   */
  static JsonObject publicPool(JsonObject pool, StubBackend b, String language, String fallback) {
    JsonObject out = strip(pool).getAsJsonObject();
    if (out.has("tcpoLogo")) {
      JsonObject logo = out.getAsJsonObject("tcpoLogo");
      logo.addProperty("url", b.url(logo.get("url").getAsString()));
    }
    if (language != null) {
      for (JsonElement l : out.getAsJsonArray("poolLocations")) {
        JsonObject loc = l.getAsJsonObject();
        narrow(loc, "poolLocationNames", language, fallback);
        narrow(loc, "poolLocationDescriptions", language, fallback);
      }
      for (JsonElement s : out.getAsJsonArray("chargingStations")) {
        JsonObject st = s.getAsJsonObject();
        if (st.has("chargingStationLocation")) {
          narrow(st.getAsJsonObject("chargingStationLocation"), "locationNames", language, fallback);
        }
      }
    }
    return out;
  }

  private static void narrow(JsonObject o, String key, String language, String fallback) {
    if (!o.has(key) || !o.get(key).isJsonArray() || o.getAsJsonArray(key).size() == 0) {
      return;
    }
    for (String lang : new String[] {language, fallback}) {
      JsonArray picked = new JsonArray();
      for (JsonElement e : o.getAsJsonArray(key)) {
        if (lang.equalsIgnoreCase(str(e.getAsJsonObject(), "language"))) {
          picked.add(e);
        }
      }
      if (picked.size() > 0) {
        o.add(key, picked);
        return;
      }
    }
  }

  /** A deep copy without the stand-in's own keys (those starting with "_"). */
  static JsonElement strip(JsonElement e) {
    if (e.isJsonObject()) {
      JsonObject out = new JsonObject();
      for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
        if (!m.getKey().startsWith("_")) {
          out.add(m.getKey(), strip(m.getValue()));
        }
      }
      return out;
    }
    if (e.isJsonArray()) {
      JsonArray out = new JsonArray();
      for (JsonElement x : e.getAsJsonArray()) {
        out.add(strip(x));
      }
      return out;
    }
    return e.deepCopy();
  }

  /** FilterCriteria / PoolFilterCriteria semantics: every given criterion must hold. */
  static boolean matches(JsonObject pool, JsonObject f) {
    Set<String> plugs = new HashSet<>();
    Set<String> cables = new HashSet<>();
    Set<String> auth = new HashSet<>();
    Set<String> vas = new HashSet<>();
    List<Integer> powers = new ArrayList<>();
    for (JsonElement s : pool.getAsJsonArray("chargingStations")) {
      JsonObject st = s.getAsJsonObject();
      for (JsonElement a : st.getAsJsonArray("chargingStationAuthMethods")) {
        auth.add(a.getAsString());
      }
      if (st.has("chargingStationValueAddedServices")) {
        for (JsonElement v : st.getAsJsonArray("chargingStationValueAddedServices")) {
          vas.add(v.toString());
        }
      }
      for (JsonElement c : st.getAsJsonArray("chargePoints")) {
        for (JsonElement con : c.getAsJsonObject().getAsJsonArray("connectors")) {
          JsonObject cn = con.getAsJsonObject();
          plugs.add(str(cn, "plugType"));
          cables.add(String.valueOf(str(cn, "cableAttached")));
          if (cn.has("powerLevel")) {
            powers.add(cn.get("powerLevel").getAsInt());
          }
        }
      }
    }
    if (!anyIn(f, "plugTypes", plugs) || !anyIn(f, "cableAttachedTypes", cables)
        || !anyIn(f, "authenticationMethods", auth) || !anyIn(f, "valueAddedServices", vas)) {
      return false;
    }
    Set<String> payments = new HashSet<>();
    if (pool.has("poolPaymentMethods")) {
      for (JsonElement p : pool.getAsJsonArray("poolPaymentMethods")) {
        payments.add(p.getAsString());
      }
    }
    if (!anyIn(f, "paymentMethods", payments)) {
      return false;
    }
    Set<String> parking = new HashSet<>();
    parking.add(String.valueOf(str(pool, "poolLocationType")));
    if (!anyIn(f, "poolLocationTypes", parking)) {
      return false;
    }
    Set<String> tcpo = new HashSet<>();
    tcpo.add(String.valueOf(str(pool, "_tcpoId")));
    if (!anyIn(f, "dcsTcpoIds", tcpo)) {
      return false;
    }
    if (f.has("open24Hours") && !f.get("open24Hours").isJsonNull() && f.get("open24Hours").getAsBoolean()
        && !(pool.has("open24h") && pool.get("open24h").getAsBoolean())) {
      return false;
    }
    Integer min = f.has("minPowerLevel") && !f.get("minPowerLevel").isJsonNull() ? f.get("minPowerLevel").getAsInt() : null;
    Integer max = f.has("maxPowerLevel") && !f.get("maxPowerLevel").isJsonNull() ? f.get("maxPowerLevel").getAsInt() : null;
    if (min != null || max != null) {
      boolean any = false;
      for (int p : powers) {
        any |= (min == null || p >= min) && (max == null || p <= max);
      }
      return any;
    }
    return true;
  }

  /** True when the criterion is absent, null or an empty list, or one of its values is in have. */
  private static boolean anyIn(JsonObject f, String key, Set<String> have) {
    if (!f.has(key) || !f.get(key).isJsonArray() || f.getAsJsonArray(key).size() == 0) {
      return true;
    }
    for (JsonElement e : f.getAsJsonArray(key)) {
      if (have.contains(e.isJsonPrimitive() ? e.getAsString() : e.toString())) {
        return true;
      }
    }
    return false;
  }

  /**
   * GET dcs-tcpo-groups?sort=&group=: with group=name one entry per operator group (its ids
   * merged), otherwise one entry per operator id; sort = name|asc (A–Z), desc (Z–A) or preferred
   * (partners first, then A–Z); default: data order.
   */
  private static MockResponse operatorGroups(Router.Req req, StubData d) {
    req.bearer();
    String group = req.query("group");
    String sort = req.query("sort");
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject op : d.operators) {
      if ("name".equalsIgnoreCase(group)) {
        out.add(strip(op).getAsJsonObject());
      } else {
        for (JsonElement id : op.getAsJsonArray("dcsTcpoIds")) {
          JsonObject one = strip(op).getAsJsonObject();
          one.addProperty("dcsTcpoGroupName", str(op, "dcsTcpoGroupName") + " (" + id.getAsString() + ")");
          JsonArray ids = new JsonArray();
          ids.add(id.getAsString());
          one.add("dcsTcpoIds", ids);
          out.add(one);
        }
      }
    }
    Comparator<JsonObject> byName = Comparator.comparing(o -> str(o, "dcsTcpoGroupName").toLowerCase());
    if ("name".equalsIgnoreCase(sort) || "asc".equalsIgnoreCase(sort)) {
      out.sort(byName);
    } else if ("desc".equalsIgnoreCase(sort)) {
      out.sort(byName.reversed());
    } else if ("preferred".equalsIgnoreCase(sort)) {
      out.sort(Comparator.comparing((JsonObject o) -> !o.get("preferredPartnerStatus").getAsBoolean())
          .thenComparing(byName));
    } else if (sort != null && !sort.isEmpty()) {
      throw new Router.HttpError(400, "invalid_request", "sort must be name, asc, desc or preferred");
    }
    JsonArray arr = new JsonArray();
    for (JsonObject o : out) {
      arr.add(o);
    }
    return json(200, arr);
  }

  /** GET /static/logos/{SHORT}.png: a 64×64 PNG in the operator's colour with a white frame. */
  private static MockResponse logo(Router.Req req, StubData d) throws Exception {
    String file = req.var("file");
    if (!file.endsWith(".png")) {
      throw new Router.HttpError(404, "not_found", "Logos are PNG files");
    }
    String shortName = file.substring(0, file.length() - 4);
    for (JsonObject op : d.operators) {
      if (shortName.equals(str(op, "_logo"))) {
        int rgb = Integer.parseInt(str(op, "_color").substring(1), 16);
        return Router.bytes(200, "image/png", png(64, rgb), null);
      }
    }
    throw new Router.HttpError(404, "not_found", "No logo " + file);
  }

  private static byte[] png(int size, int rgb) throws Exception {
    ByteArrayOutputStream raw = new ByteArrayOutputStream();
    for (int y = 0; y < size; y++) {
      raw.write(0);
      for (int x = 0; x < size; x++) {
        boolean frame = x < 4 || y < 4 || x >= size - 4 || y >= size - 4;
        int c = frame ? 0xFFFFFF : rgb;
        raw.write((c >> 16) & 0xFF);
        raw.write((c >> 8) & 0xFF);
        raw.write(c & 0xFF);
      }
    }
    ByteArrayOutputStream z = new ByteArrayOutputStream();
    try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) {
      dz.write(raw.toByteArray());
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
    ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
    int32(ihdr, size);
    int32(ihdr, size);
    ihdr.write(new byte[] {8, 2, 0, 0, 0});
    chunk(out, "IHDR", ihdr.toByteArray());
    chunk(out, "IDAT", z.toByteArray());
    chunk(out, "IEND", new byte[0]);
    return out.toByteArray();
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
    int32(out, data.length);
    byte[] t = type.getBytes(StandardCharsets.US_ASCII);
    out.write(t);
    out.write(data);
    CRC32 crc = new CRC32();
    crc.update(t);
    crc.update(data);
    int32(out, (int) crc.getValue());
  }

  private static void int32(ByteArrayOutputStream out, int v) {
    out.write(v >>> 24);
    out.write(v >>> 16);
    out.write(v >>> 8);
    out.write(v);
  }

  // ---------------------------------------------------------------------------------------------
  // Availability

  /** ChargePointsStatusRequest → ChargePointsStatusResponse, live status per known charge point. */
  private static MockResponse statuses(Router.Req req, StubData d) {
    req.bearer();
    JsonObject body = req.jsonObject();
    if (!body.has("DCSChargePointDynStatusRequest") || !body.get("DCSChargePointDynStatusRequest").isJsonArray()) {
      throw new Router.HttpError(400, "invalid_request", "DCSChargePointDynStatusRequest is required");
    }
    JsonArray out = new JsonArray();
    for (JsonElement e : body.getAsJsonArray("DCSChargePointDynStatusRequest")) {
      String id = e.isJsonObject() ? str(e.getAsJsonObject(), "dcsChargePointId") : null;
      StubData.CpRef ref = d.cp(id);
      if (ref == null) {
        continue;
      }
      JsonObject s = new JsonObject();
      s.addProperty("dcsChargePointId", id);
      s.addProperty("OperationalStateCP", d.status(ref));
      s.addProperty("Timestamp", DateTimeFormatter.ISO_INSTANT.format(d.statusSince(ref)));
      out.add(s);
    }
    JsonObject o = new JsonObject();
    o.add("DCSChargePointDynStatusResponse", out);
    return json(200, o);
  }

  // ---------------------------------------------------------------------------------------------
  // Remote charging

  private static MockResponse remoteStart(Router.Req req, StubData d) {
    String user = req.idTokenUser("u-1001");
    JsonObject contract = evcoContract(req.var("evcoId"), user, d);
    String evse = str(req.jsonObject(), "evseId");
    if (evse == null || evse.trim().isEmpty()) {
      throw new Router.HttpError(remoteError(400, "ERROR", null, null, "evseId is required"));
    }
    StubData.CpRef ref = d.cp(evse);
    if (ref == null) {
      throw new Router.HttpError(remoteError(404, "ERROR", null, "UNKNOWN_EVSE_ID", "Unknown EVSE " + evse));
    }
    boolean remote = false;
    for (JsonElement a : ref.station.getAsJsonArray("chargingStationAuthMethods")) {
      remote |= "REMOTE".equals(a.getAsString());
    }
    if (!remote) {
      throw new Router.HttpError(remoteError(400, "ERROR", "AUTHENTICATION_FAILED", "NOT_SUPPORTED",
          "This charge point cannot be started remotely"));
    }
    synchronized (d) {
      String status = d.status(ref);
      if ("OFFLINE".equals(status)) {
        throw new Router.HttpError(remoteError(400, "CPO_ERROR", "NO_CONNECTION", "EVSE_OUT_OF_SERVICE",
            "The charge point is out of service"));
      }
      if ("CHARGING".equals(status) || "RESERVED".equals(status) || activeSession(d, ref.id()) != null) {
        throw new Router.HttpError(remoteError(400, "ERROR", "TECHNICAL_ERROR", "EVSE_ALREADY_IN_USE",
            "The charge point is in use"));
      }
      StubData.Session s = new StubData.Session();
      s.id = "sess-" + StubData.newId();
      s.userId = user;
      s.evcoId = str(contract, "evcoId");
      s.contractId = str(contract, "id");
      s.evseId = ref.evseId();
      s.cpId = ref.id();
      s.phase = "START";
      s.code = "IN_PROGRESS";
      s.pollsLeft = d.remotePendingPolls;
      s.startedAt = d.now();
      d.sessions.put(s.id, s);
      return json(200, sessionBody(s));
    }
  }

  private static MockResponse remoteStatus(Router.Req req, StubData d) {
    String user = req.idTokenUser("u-1001");
    evcoContract(req.var("evcoId"), user, d);
    synchronized (d) {
      StubData.Session s = d.sessions.get(req.var("dcsSessionId"));
      if (s == null || !s.userId.equals(user)) {
        throw new Router.HttpError(remoteError(404, "ERROR", null, "SESSION_NOT_FOUND", "Unknown session"));
      }
      advance(s, d);
      return json(200, sessionBody(s));
    }
  }

  private static MockResponse remoteStop(Router.Req req, StubData d) {
    String user = req.idTokenUser("u-1001");
    evcoContract(req.var("evcoId"), user, d);
    String evse = req.body.isEmpty() ? null : str(req.jsonObject(), "evseId");
    synchronized (d) {
      StubData.Session s = d.sessions.get(req.var("dcsSessionId"));
      if (s == null || !s.userId.equals(user) || "STOPPED".equals(s.code) || "CPO_ERROR".equals(s.code)) {
        throw new Router.HttpError(remoteError(404, "ERROR", null, "SESSION_NOT_FOUND", "No running session"));
      }
      if (evse != null && !StubData.normalizeEvse(evse).equals(StubData.normalizeEvse(s.evseId))) {
        throw new Router.HttpError(remoteError(400, "ERROR", null, "UNKNOWN_EVSE_ID",
            "The session runs on " + s.evseId + ", not " + evse));
      }
      s.phase = "STOP";
      s.code = "IN_PROGRESS";
      s.pollsLeft = d.remotePendingPolls;
      return json(200, sessionBody(s));
    }
  }

  /** One status poll: pending polls count down, then the command completes. */
  private static void advance(StubData.Session s, StubData d) {
    if (!"IN_PROGRESS".equals(s.code)) {
      return;
    }
    if (s.pollsLeft > 0) {
      s.pollsLeft--;
      return;
    }
    StubData.CpRef ref = d.cp(s.cpId);
    if ("START".equals(s.phase)) {
      if (!ref.cp.get("dynamicInfoAvailable").getAsBoolean()) {
        // The operator's back end never answers for charge points without live data.
        s.code = "CPO_ERROR";
        s.reason = "NO_CONNECTION";
        return;
      }
      s.code = "AUTHORIZED";
      d.setStatus(ref, "CHARGING");
    } else {
      s.code = "STOPPED";
      d.setStatus(ref, null);
    }
  }

  private static StubData.Session activeSession(StubData d, String cpId) {
    for (StubData.Session s : d.sessions.values()) {
      if (s.cpId.equals(cpId) && ("IN_PROGRESS".equals(s.code) || "AUTHORIZED".equals(s.code))) {
        return s;
      }
    }
    return null;
  }

  private static JsonObject sessionBody(StubData.Session s) {
    JsonObject data = new JsonObject();
    data.addProperty("dcsSessionId", s.id);
    JsonObject status = new JsonObject();
    status.addProperty("code", s.code);
    if (s.reason != null) {
      status.addProperty("reason", s.reason);
      status.addProperty("description", "CPO_TIMEOUT: The charge point operator did not answer in time");
    }
    JsonObject o = new JsonObject();
    o.add("data", data);
    o.add("status", status);
    return o;
  }

  /**
   * An error answer. "reason" carries the app's RemoteChargingResponse.Reason values (what
   * RemoteChargingServiceImpl maps to user messages); the finer cause (the first commit's ErrorReason
   * names, e.g. EVSE_ALREADY_IN_USE) leads the description.
   */
  private static MockResponse remoteError(int code, String statusCode, String reason, String cause,
      String description) {
    JsonObject status = new JsonObject();
    status.addProperty("code", statusCode);
    status.addProperty("description", cause == null ? description : cause + ": " + description);
    if (reason != null) {
      status.addProperty("reason", reason);
    }
    JsonObject o = new JsonObject();
    o.add("status", status);
    return json(code, o);
  }

  /**
   * The contract a remote-charging path id stands for: a contract's EVCO id or contract id, or —
   * as the app sends it (RemoteChargingServiceImpl passes the user id) — the user id, meaning the
   * user's active contract. 403 when it is not the signed-in user's or the contract cannot charge.
   */
  private static JsonObject evcoContract(String evcoId, String user, StubData d) {
    synchronized (d) {
      JsonObject found = null;
      if (evcoId.equals(user)) {
        for (JsonObject c : d.contractsOf(user)) {
          if (found == null || "ACTIVE".equals(str(c, "state")) && !"ACTIVE".equals(str(found, "state"))) {
            found = c;
          }
        }
      } else {
        for (JsonObject c : d.contracts) {
          if (evcoId.equalsIgnoreCase(str(c, "evcoId")) || evcoId.equals(str(c, "id"))) {
            found = c;
          }
        }
        if (found != null && !user.equals(str(found, "userId"))) {
          found = null;
        }
      }
      if (found == null) {
        throw new Router.HttpError(remoteError(403, "ERROR", null, "UNKNOWN_EVCO_ID", "Unknown EVCO id " + evcoId));
      }
      String state = str(found, "state");
      if ("EXPIRED".equals(state) || "INACTIVE".equals(state)) {
        throw new Router.HttpError(remoteError(403, "ERROR", null, "EXPIRED_EVCO_ID",
            "The contract is " + state.toLowerCase()));
      }
      if ("LOCKED".equals(state)) {
        throw new Router.HttpError(remoteError(403, "ERROR", null, "LOCKED_EVCO_ID", "The contract is locked"));
      }
      return found;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Ratings

  private static MockResponse ownRatings(Router.Req req, StubData d) {
    String user = req.requireUser(req.var("user"));
    JsonObject u = d.users.get(user);
    if (u == null || !req.var("oem").equalsIgnoreCase(str(u, "oemId"))) {
      throw new Router.HttpError(404, "not_found", "No user " + user + " at OEM " + req.var("oem"));
    }
    JsonArray out = new JsonArray();
    synchronized (d) {
      List<StubData.Rating> mine = new ArrayList<>();
      for (StubData.Rating r : d.ratings.values()) {
        if (r.userId.equals(user)) {
          mine.add(r);
        }
      }
      mine.sort((a, b) -> b.ratedAt.compareTo(a.ratedAt));
      for (StubData.Rating r : mine) {
        out.add(r.toJson());
      }
    }
    return json(200, out);
  }

  private static int ratingValue(Router.Req req) {
    JsonObject body = req.jsonObject();
    if (!body.has("rating") || !body.get("rating").isJsonPrimitive()) {
      throw new Router.HttpError(400, "invalid_request", "rating is required");
    }
    double v = body.get("rating").getAsDouble();
    if (v != Math.floor(v) || v < 1 || v > 5) {
      throw new Router.HttpError(400, "invalid_request", "rating must be a whole number from 1 to 5");
    }
    return (int) v;
  }

  private static MockResponse addRating(Router.Req req, StubData d) {
    String user = req.idTokenUser("u-1001");
    String pool = req.var("dcs_pool_id");
    if (!d.poolsById.containsKey(pool)) {
      throw new Router.HttpError(404, "not_found", "Unknown pool " + pool);
    }
    int value = ratingValue(req);
    StubData.Rating r = d.createRating(user, pool, value);
    if (r == null) {
      return json(429, Router.errorBody("rating_limit", "At most " + d.ratingLimitPerDay
          + " ratings per day")).setHeader("Retry-After", "86400");
    }
    return json(200, r.toJson());
  }

  private static StubData.Rating ownRating(Router.Req req, StubData d, String user) {
    StubData.Rating r = d.ratings.get(req.var("rating_id"));
    if (r == null || !r.poolId.equals(req.var("dcs_pool_id"))) {
      throw new Router.HttpError(404, "not_found", "No rating " + req.var("rating_id") + " for this pool");
    }
    if (!r.userId.equals(user)) {
      throw new Router.HttpError(403, "forbidden", "The rating belongs to another user");
    }
    return r;
  }

  private static MockResponse updateRating(Router.Req req, StubData d) {
    String user = req.idTokenUser("u-1001");
    int value = ratingValue(req);
    synchronized (d) {
      StubData.Rating r = ownRating(req, d, user);
      r.rating = value;
      r.ratedAt = d.now();
      return json(200, r.toJson());
    }
  }

  private static MockResponse deleteRating(Router.Req req, StubData d) {
    String user = req.idTokenUser("u-1001");
    synchronized (d) {
      StubData.Rating r = ownRating(req, d, user);
      d.ratings.remove(r.id);
    }
    return new MockResponse().setResponseCode(204);
  }

  private static MockResponse averageRating(Router.Req req, StubData d) {
    req.bearer();
    String pool = req.var("dcs_pool_id");
    if (!d.poolsById.containsKey(pool)) {
      throw new Router.HttpError(404, "not_found", "Unknown pool " + pool);
    }
    int n = 0;
    int sum = 0;
    synchronized (d) {
      for (StubData.Rating r : d.ratings.values()) {
        if (r.poolId.equals(pool)) {
          n++;
          sum += r.rating;
        }
      }
    }
    JsonObject o = new JsonObject();
    o.addProperty("dcs_pool_id", pool);
    o.addProperty("average_rating", n == 0 ? 0.0 : Math.round(sum * 10.0 / n) / 10.0);
    o.addProperty("average_rating_available", n > 0);
    o.addProperty("number_of_ratings", n);
    return json(200, o);
  }
}
