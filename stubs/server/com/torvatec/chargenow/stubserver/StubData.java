/*
 * Stand-in for the app's backend servers (test support, not app code): the data set the stand-in
 * servers answer from (JSON files in stubs/server/data: pools with charge points, operators,
 * customers, contracts, tariffs, cards, promo codes, charging records, invoices, ratings, car
 * models, amenities, dongles, places) and the state that requests change (ratings, remote-charging
 * sessions and live charge-point status, promo codes and cards on contracts, sign-in codes,
 * dongle tokens, trip plans). Dates in the files are relative ("monthsAgo", "daysAgo"), so the
 * data always looks recent. One lock (this object) guards all state.
 */
package com.torvatec.chargenow.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class StubData {

  static final ZoneId ZONE = ZoneId.of("Europe/Berlin");

  final Clock clock;
  final Instant startedAt;

  // Static data (read-only after load)
  final List<JsonObject> pools = new ArrayList<>();
  final Map<String, JsonObject> poolsById = new LinkedHashMap<>();
  final Map<String, CpRef> cpById = new HashMap<>();
  final Map<String, CpRef> cpByEvse = new HashMap<>();
  final List<JsonObject> operators = new ArrayList<>();
  final Map<String, JsonObject> users = new LinkedHashMap<>();
  final Map<String, JsonObject> companyCodes = new LinkedHashMap<>();
  final Map<String, JsonObject> tariffs = new LinkedHashMap<>();
  final List<JsonObject> cards = new ArrayList<>();
  final List<JsonObject> promoCodes = new ArrayList<>();
  final List<JsonObject> records = new ArrayList<>();
  final List<JsonObject> invoices = new ArrayList<>();
  final List<JsonObject> carModels = new ArrayList<>();
  final List<JsonObject> amenities = new ArrayList<>();
  final List<JsonObject> dongles = new ArrayList<>();
  final List<JsonObject> places = new ArrayList<>();

  // State that requests change
  final List<JsonObject> contracts = new ArrayList<>();
  final Map<String, Rating> ratings = new LinkedHashMap<>();
  final Map<String, List<Instant>> ratingCreates = new HashMap<>();
  final Map<String, Session> sessions = new LinkedHashMap<>();
  final Map<String, String> statusOverride = new HashMap<>();
  final Map<String, Instant> statusSince = new HashMap<>();
  final Map<String, AuthCode> authCodes = new HashMap<>();
  final Map<String, JsonObject> refreshTokens = new HashMap<>();
  final Map<String, JsonObject> dongleTokens = new HashMap<>();
  final Map<String, JsonObject> plans = new LinkedHashMap<>();

  /** At most this many ratings created by one user within 24 hours; the next one gets 429. */
  int ratingLimitPerDay = 3;
  /** Status polls answered IN_PROGRESS before a remote start/stop completes. */
  int remotePendingPolls = 1;

  private int ratingCounter = 1000;

  static final class CpRef {
    final JsonObject pool;
    final JsonObject station;
    final JsonObject cp;

    CpRef(JsonObject pool, JsonObject station, JsonObject cp) {
      this.pool = pool;
      this.station = station;
      this.cp = cp;
    }

    String id() {
      return cp.get("dcsCpId").getAsString();
    }

    String evseId() {
      return cp.get("incomingCpId").getAsString();
    }

    /** OCPI power type: DC, AC_3_PHASE or AC_1_PHASE, from the connectors. */
    String powerType() {
      boolean threePhase = false;
      for (JsonElement c : cp.getAsJsonArray("connectors")) {
        JsonObject o = c.getAsJsonObject();
        if ("DC".equals(str(o, "phaseType"))) {
          return "DC";
        }
        if (o.has("voltage") && o.get("voltage").getAsInt() >= 380) {
          threePhase = true;
        }
      }
      return threePhase ? "AC_3_PHASE" : "AC_1_PHASE";
    }

    double maxPowerKw() {
      double max = 0;
      for (JsonElement c : cp.getAsJsonArray("connectors")) {
        JsonObject o = c.getAsJsonObject();
        if (o.has("powerLevel")) {
          max = Math.max(max, o.get("powerLevel").getAsDouble());
        }
      }
      return max;
    }
  }

  static final class Rating {
    String id;
    String poolId;
    String userId;
    int rating;
    Instant ratedAt;

    JsonObject toJson() {
      JsonObject o = new JsonObject();
      o.addProperty("dcs_pool_id", poolId);
      o.addProperty("rating_id", id);
      o.addProperty("rating", rating);
      o.addProperty("rated_at", DateTimeFormatter.ISO_INSTANT.format(ratedAt));
      return o;
    }
  }

  static final class Session {
    String id;
    String userId;
    String evcoId;
    String contractId;
    String evseId;
    String cpId;
    /** START or STOP: the command the session is processing or last processed. */
    String phase;
    /** IN_PROGRESS, AUTHORIZED, STOPPED, CPO_ERROR. */
    String code;
    String reason;
    int pollsLeft;
    Instant startedAt;
  }

  static final class AuthCode {
    String code;
    String userId;
    String clientId;
    String redirectUri;
    String nonce;
    String scope;
    String codeChallenge;
    String codeChallengeMethod;
    Instant expiresAt;
  }

  StubData(Clock clock) {
    this.clock = clock;
    this.startedAt = clock.instant();
    load();
  }

  Instant now() {
    return clock.instant();
  }

  long nowSeconds() {
    return clock.instant().getEpochSecond();
  }

  // ---------------------------------------------------------------------------------------------
  // Loading

  private void load() {
    for (JsonElement e : array("pools.json")) {
      JsonObject pool = e.getAsJsonObject();
      pools.add(pool);
      poolsById.put(pool.get("dcsPoolId").getAsString(), pool);
      for (JsonElement s : pool.getAsJsonArray("chargingStations")) {
        for (JsonElement c : s.getAsJsonObject().getAsJsonArray("chargePoints")) {
          CpRef ref = new CpRef(pool, s.getAsJsonObject(), c.getAsJsonObject());
          cpById.put(ref.id(), ref);
          cpByEvse.put(normalizeEvse(ref.evseId()), ref);
        }
      }
    }
    addAll(operators, array("operators.json"));
    JsonObject customers = read("customers.json").getAsJsonObject();
    for (JsonElement e : customers.getAsJsonArray("users")) {
      users.put(e.getAsJsonObject().get("userId").getAsString(), e.getAsJsonObject());
    }
    for (JsonElement e : customers.getAsJsonArray("companyCodes")) {
      companyCodes.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
    }
    for (JsonElement e : array("tariffs.json")) {
      tariffs.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
    }
    addAll(cards, array("cards.json"));
    addAll(promoCodes, array("promocodes.json"));
    addAll(carModels, array("carmodels.json"));
    addAll(amenities, array("amenities.json"));
    addAll(places, array("places.json"));
    addAll(dongles, array("dongles.json"));

    ZonedDateTime now = ZonedDateTime.now(clock).withZoneSameInstant(ZONE);
    for (JsonElement e : array("contracts.json")) {
      JsonObject c = e.getAsJsonObject().deepCopy();
      c.addProperty("activationDate",
          now.minusDays(c.get("activationDaysAgo").getAsLong()).toInstant().toEpochMilli());
      contracts.add(c);
    }
    for (JsonElement e : array("records.json")) {
      records.add(materializeRecord(e.getAsJsonObject(), now));
    }
    for (JsonElement e : array("invoices.json")) {
      invoices.add(materializeInvoice(e.getAsJsonObject(), now));
    }
    for (JsonElement e : array("ratings.json")) {
      JsonObject o = e.getAsJsonObject();
      Rating r = new Rating();
      r.id = o.get("rating_id").getAsString();
      r.poolId = o.get("dcs_pool_id").getAsString();
      r.userId = o.get("userId").getAsString();
      r.rating = o.get("rating").getAsInt();
      r.ratedAt = now.minusDays(o.get("daysAgo").getAsLong()).toInstant();
      ratings.put(r.id, r);
    }
  }

  private JsonObject materializeRecord(JsonObject src, ZonedDateTime now) {
    YearMonth month = YearMonth.from(now).minusMonths(src.get("monthsAgo").getAsLong());
    int day = Math.min(src.get("day").getAsInt(), month.lengthOfMonth());
    ZonedDateTime at = month.atDay(day).atTime(LocalTime.parse(src.get("time").getAsString())).atZone(ZONE);
    if (at.isAfter(now.minusHours(1))) {
      at = now.minusHours(2);
    }
    JsonObject r = new JsonObject();
    String contractId = str(src, "contractId");
    JsonObject contract = contract(contractId);
    r.addProperty("_userId", str(src, "userId"));
    r.addProperty("contractId", contractId);
    r.addProperty("contractName", contract != null ? str(contract, "name") : null);
    r.addProperty("timestamp", at.toInstant().toEpochMilli());
    double minutes = src.get("durationMinutes").getAsDouble();
    double kWh = src.get("kWh").getAsDouble();
    r.addProperty("duration", minutes);
    r.addProperty("kWh", kWh);
    String currentType;
    double gross;
    String country;
    if (src.has("poolId")) {
      JsonObject pool = poolsById.get(src.get("poolId").getAsString());
      JsonObject loc = poiLocation(pool);
      country = str(loc, "countryCode");
      double avgKw = kWh / Math.max(1.0 / 60, minutes / 60);
      currentType = avgKw > 22.5 ? "DC" : "AC";
      r.addProperty("location", localName(loc.getAsJsonArray("poolLocationNames"), "de"));
      r.addProperty("city", str(loc, "city"));
      r.addProperty("postalCode", str(loc, "zipCode"));
      r.addProperty("address", str(loc, "street") + " " + str(loc, "houseNumber"));
      JsonArray elements = contract == null ? null
          : ocpiElements(str(contract, "tariffId"), country, currentType.equals("DC") ? "DC" : "AC");
      gross = elements == null ? kWh * 0.59
          : price(elements, kWh, (long) (minutes * 60), at.toLocalTime(), at.getDayOfWeek(), avgKw);
    } else {
      country = str(src, "country");
      currentType = str(src, "currentType");
      r.addProperty("location", str(src, "location"));
      r.addProperty("city", str(src, "city"));
      r.addProperty("postalCode", str(src, "postalCode"));
      r.addProperty("address", str(src, "address"));
      gross = kWh * src.get("pricePerKWh").getAsDouble();
    }
    r.addProperty("typeOfCurrent", currentType);
    r.addProperty("country", country);
    r.addProperty("grossAmount", round2(gross));
    r.addProperty("currency", "EUR");
    r.addProperty("category", str(src, "category"));
    return r;
  }

  private JsonObject materializeInvoice(JsonObject src, ZonedDateTime now) {
    YearMonth month = YearMonth.from(now).minusMonths(src.get("monthsAgo").getAsLong());
    String userId = str(src, "userId");
    JsonObject user = users.get(userId);
    JsonObject company = companyCodes.get(str(user, "companyCodeId"));
    long start = month.atDay(1).atStartOfDay(ZONE).toInstant().toEpochMilli();
    long end = month.plusMonths(1).atDay(1).atStartOfDay(ZONE).toInstant().toEpochMilli() - 1;
    JsonObject inv = new JsonObject();
    inv.addProperty("id", str(src, "id").replace("{yyyyMM}",
        month.format(DateTimeFormatter.ofPattern("yyyyMM"))));
    inv.addProperty("periodStart", start);
    inv.addProperty("periodEnd", end);
    inv.addProperty("currencyCode", str(company, "currency"));
    inv.addProperty("countryCode", str(company, "countryCode"));
    double gross;
    if (src.has("grossAmount")) {
      gross = src.get("grossAmount").getAsDouble();
    } else {
      gross = 0;
      for (JsonObject r : recordsOf(userId, start, end)) {
        gross += r.get("grossAmount").getAsDouble();
      }
    }
    inv.addProperty("grossAmount", round2(gross));
    inv.addProperty("type", str(src, "type"));
    inv.addProperty("_userId", userId);
    inv.addProperty("_companyCodeId", str(user, "companyCodeId"));
    return inv;
  }

  private static void addAll(List<JsonObject> into, JsonArray a) {
    for (JsonElement e : a) {
      into.add(e.getAsJsonObject());
    }
  }

  private static JsonArray array(String name) {
    return read(name).getAsJsonArray();
  }

  /**
   * Reads data/NAME from: the folder in system property "stubserver.data"; else stubs/server/data
   * found upwards from the working directory or from where this class was loaded; else the class
   * path resource com/torvatec/chargenow/stubserver/data/NAME.
   */
  static JsonElement read(String name) {
    try {
      Path dir = dataDir();
      if (dir != null) {
        try (Reader r = Files.newBufferedReader(dir.resolve(name), StandardCharsets.UTF_8)) {
          return JsonParser.parseReader(r);
        }
      }
      InputStream in = StubData.class.getResourceAsStream("data/" + name);
      if (in == null) {
        throw new IllegalStateException("Stand-in data file not found: " + name
            + " (set -Dstubserver.data=<stubs/server/data folder>)");
      }
      try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
        return JsonParser.parseReader(r);
      }
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read stand-in data file " + name, e);
    }
  }

  private static Path dataDir() {
    String prop = System.getProperty("stubserver.data");
    if (prop != null && !prop.isEmpty()) {
      return Paths.get(prop);
    }
    Path found = findUp(Paths.get("").toAbsolutePath());
    if (found != null) {
      return found;
    }
    try {
      URL where = StubData.class.getProtectionDomain().getCodeSource().getLocation();
      return findUp(Paths.get(where.toURI()));
    } catch (URISyntaxException | RuntimeException e) {
      return null;
    }
  }

  private static Path findUp(Path from) {
    for (Path p = from; p != null; p = p.getParent()) {
      Path c = p.resolve("stubs").resolve("server").resolve("data");
      if (Files.isRegularFile(c.resolve("pools.json"))) {
        return c;
      }
    }
    return null;
  }

  // ---------------------------------------------------------------------------------------------
  // Lookups

  static String str(JsonObject o, String key) {
    if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
      return null;
    }
    return o.get(key).getAsString();
  }

  static String normalizeEvse(String evse) {
    return evse.replaceAll("[\\s*\\-]", "").toUpperCase(Locale.ROOT);
  }

  CpRef cp(String idOrEvse) {
    if (idOrEvse == null) {
      return null;
    }
    CpRef ref = cpById.get(idOrEvse);
    return ref != null ? ref : cpByEvse.get(normalizeEvse(idOrEvse));
  }

  static JsonObject poiLocation(JsonObject pool) {
    JsonArray locs = pool.getAsJsonArray("poolLocations");
    for (JsonElement e : locs) {
      if ("POI".equals(str(e.getAsJsonObject(), "type"))) {
        return e.getAsJsonObject();
      }
    }
    return locs.get(0).getAsJsonObject();
  }

  static Geo.Point position(JsonObject pool) {
    JsonObject c = poiLocation(pool).getAsJsonObject("coordinates");
    return new Geo.Point(c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble());
  }

  static String localName(JsonArray names, String language) {
    String first = null;
    if (names == null) {
      return null;
    }
    for (JsonElement e : names) {
      JsonObject n = e.getAsJsonObject();
      if (first == null) {
        first = str(n, "name");
      }
      if (language.equals(str(n, "language"))) {
        return str(n, "name");
      }
    }
    return first;
  }

  static List<CpRef> chargePoints(JsonObject pool) {
    List<CpRef> out = new ArrayList<>();
    for (JsonElement s : pool.getAsJsonArray("chargingStations")) {
      for (JsonElement c : s.getAsJsonObject().getAsJsonArray("chargePoints")) {
        out.add(new CpRef(pool, s.getAsJsonObject(), c.getAsJsonObject()));
      }
    }
    return out;
  }

  JsonObject operatorOf(JsonObject pool) {
    String tcpo = str(pool, "_tcpoId");
    for (JsonObject op : operators) {
      for (JsonElement id : op.getAsJsonArray("dcsTcpoIds")) {
        if (id.getAsString().equals(tcpo)) {
          return op;
        }
      }
    }
    return null;
  }

  JsonObject userByLogin(String hint) {
    if (hint == null || hint.trim().isEmpty()) {
      return users.values().iterator().next();
    }
    for (JsonObject u : users.values()) {
      if (hint.trim().equalsIgnoreCase(str(u, "userId")) || hint.trim().equalsIgnoreCase(str(u, "email"))) {
        return u;
      }
    }
    return null;
  }

  JsonObject contract(String id) {
    for (JsonObject c : contracts) {
      if (c.get("id").getAsString().equals(id)) {
        return c;
      }
    }
    return null;
  }

  List<JsonObject> contractsOf(String userId) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject c : contracts) {
      if (userId.equals(str(c, "userId"))) {
        out.add(c);
      }
    }
    return out;
  }

  List<JsonObject> recordsOf(String userId, long fromMillis, long toMillis) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject r : records) {
      long t = r.get("timestamp").getAsLong();
      if (userId.equals(str(r, "_userId")) && t >= fromMillis && t <= toMillis) {
        out.add(r);
      }
    }
    return out;
  }

  JsonObject carModel(String typecode) {
    for (JsonObject m : carModels) {
      if (m.get("typecode").getAsString().equals(typecode)) {
        return m;
      }
    }
    return null;
  }

  // ---------------------------------------------------------------------------------------------
  // Live charge-point status

  synchronized String status(CpRef ref) {
    String o = statusOverride.get(ref.id());
    return o != null ? o : str(ref.cp, "_status");
  }

  synchronized Instant statusSince(CpRef ref) {
    Instant since = statusSince.get(ref.id());
    if (since != null) {
      return since;
    }
    // A stable, per-charge-point "last change" a few minutes to hours before the server started.
    return startedAt.minusSeconds(300 + Math.abs(ref.id().hashCode() % 7200));
  }

  synchronized void setStatus(CpRef ref, String status) {
    if (status == null) {
      statusOverride.remove(ref.id());
    } else {
      statusOverride.put(ref.id(), status);
    }
    statusSince.put(ref.id(), now());
  }

  // ---------------------------------------------------------------------------------------------
  // Ratings

  synchronized Rating createRating(String userId, String poolId, int value) {
    Instant now = now();
    List<Instant> created = ratingCreates.get(userId);
    if (created == null) {
      created = new ArrayList<>();
      ratingCreates.put(userId, created);
    }
    Instant dayAgo = now.minusSeconds(86400);
    created.removeIf(t -> t.isBefore(dayAgo));
    if (created.size() >= ratingLimitPerDay) {
      return null;
    }
    created.add(now);
    Rating r = new Rating();
    r.id = "r-" + (++ratingCounter);
    r.poolId = poolId;
    r.userId = userId;
    r.rating = value;
    r.ratedAt = now;
    ratings.put(r.id, r);
    return r;
  }

  // ---------------------------------------------------------------------------------------------
  // Tariffs and prices (a small part of OCPI 2.1 tariff semantics)

  /** The OCPI elements of a tariff for a country and "AC"/"DC", or null if it has none. */
  JsonArray ocpiElements(String tariffId, String country, String acOrDc) {
    JsonObject t = tariffs.get(tariffId);
    if (t == null || !t.getAsJsonObject("ocpi").has(country)) {
      return null;
    }
    JsonObject byType = t.getAsJsonObject("ocpi").getAsJsonObject(country);
    return byType.has(acOrDc) ? byType.getAsJsonArray(acOrDc) : null;
  }

  /**
   * Price of one session: per component type the first element whose restrictions hold and that
   * has that type counts (FLAT once, ENERGY per kWh, TIME per hour, PARKING_TIME per hour beyond
   * the element's min_duration).
   */
  static double price(JsonArray elements, double kWh, long seconds, LocalTime start, DayOfWeek day,
      double powerKw) {
    double total = 0;
    for (String type : new String[] {"FLAT", "ENERGY", "TIME", "PARKING_TIME"}) {
      for (JsonElement e : elements) {
        JsonObject el = e.getAsJsonObject();
        JsonObject restr = el.has("restrictions") ? el.getAsJsonObject("restrictions") : new JsonObject();
        if (!restrictionsHold(restr, kWh, start, day, powerKw)) {
          continue;
        }
        JsonObject component = null;
        for (JsonElement pc : el.getAsJsonArray("price_components")) {
          if (type.equals(str(pc.getAsJsonObject(), "type"))) {
            component = pc.getAsJsonObject();
          }
        }
        if (component == null) {
          continue;
        }
        double p = component.get("price").getAsDouble();
        // OCPI 2.1 treats min_duration as a restriction that decides whether the whole element
        // applies at all; here it never excludes an element and is only subtracted from the billed
        // seconds of TIME and PARKING_TIME components. A price component's step_size, which OCPI
        // uses to round up the billed amount, is never read here.
        long minDuration = restr.has("min_duration") ? restr.get("min_duration").getAsLong() : 0;
        switch (type) {
          case "FLAT":
            total += p;
            break;
          case "ENERGY":
            total += p * kWh;
            break;
          default:
            total += p * Math.max(0, seconds - minDuration) / 3600.0;
        }
        break;
      }
    }
    return total;
  }

  private static boolean restrictionsHold(JsonObject r, double kWh, LocalTime start, DayOfWeek day,
      double powerKw) {
    if (r.has("day_of_week")) {
      boolean found = false;
      for (JsonElement d : r.getAsJsonArray("day_of_week")) {
        found |= d.getAsString().equals(day.name());
      }
      if (!found) {
        return false;
      }
    }
    if (r.has("start_time") && r.has("end_time")) {
      LocalTime from = LocalTime.parse(r.get("start_time").getAsString());
      LocalTime to = LocalTime.parse(r.get("end_time").getAsString());
      boolean inside = from.isBefore(to)
          ? !start.isBefore(from) && start.isBefore(to)
          : !start.isBefore(from) || start.isBefore(to);
      if (!inside) {
        return false;
      }
    }
    if (r.has("min_kwh") && kWh < r.get("min_kwh").getAsDouble()) {
      return false;
    }
    if (r.has("max_kwh") && kWh > r.get("max_kwh").getAsDouble()) {
      return false;
    }
    if (r.has("min_power") && powerKw < r.get("min_power").getAsDouble()) {
      return false;
    }
    return !r.has("max_power") || powerKw <= r.get("max_power").getAsDouble();
  }

  static double round2(double v) {
    return Math.round(v * 100) / 100.0;
  }

  /** Promo-code status by its validUntil date (inclusive) and today. */
  String promoStatus(JsonObject promo) {
    LocalDate until = LocalDate.parse(promo.get("validUntil").getAsString());
    return LocalDate.now(clock.withZone(ZONE)).isAfter(until) ? "EXPIRED" : "VALID";
  }

  JsonObject promo(String code) {
    for (JsonObject p : promoCodes) {
      if (p.get("code").getAsString().equalsIgnoreCase(code.trim())) {
        return p;
      }
    }
    return null;
  }

  static String newId() {
    return UUID.randomUUID().toString();
  }
}
