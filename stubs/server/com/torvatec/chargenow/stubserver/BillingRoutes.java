/*
 * Stand-in for the app's backend servers (test support, not app code): the OpenInformer billing
 * and customer endpoints — IPrivateOpenInformerApi (customer, OEM info, contracts, card
 * activation, price-list PDF, terms HTML, invoices and their PDFs, promo codes, charging records
 * by month, tariff names, OCPI tariffs) and IPublicOpenInformerApi (company code / hotline).
 */
package com.torvatec.chargenow.stubserver;

import static com.torvatec.chargenow.stubserver.Router.json;
import static com.torvatec.chargenow.stubserver.StubData.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;

final class BillingRoutes {
  private BillingRoutes() {}

  static void register(Router r, StubBackend b) {
    final StubData d = b.data();
    final String p = StubBackend.OPENINFORMER;
    r.add("GET", p + "oems/{oemId}/customers/{userId}", req -> customer(req, d));
    r.add("GET", p + "customers/byuserid/{userId}", req -> customerOemInfo(req, d));
    r.add("GET", p + "oems/{oemId}/customers/{userId}/contracts", req -> contracts(req, d));
    r.add("POST", p + "oems/{oemId}/contracts/{contractId}/card", req -> activateCard(req, d));
    r.add("GET", p + "companycodes/{companyCodeId}/tariffs/pdf", req -> priceListPdf(req, d));
    r.add("GET", p + "companycodes/{companyCodeId}/terms", req -> terms(req, d));
    r.add("GET", p + "companycodes/{companyCodeId}/customers/{userId}/invoices", req -> invoices(req, d));
    r.add("GET", p + "companycodes/{companyCodeId}/customers/{userId}/invoices/{invoiceId}/export",
        req -> invoicePdf(req, d));
    r.add("GET", p + "oems/{oemId}/contracts/{contractId}/promocodes", req -> promoCodes(req, d));
    r.add("PUT", p + "oems/{oemId}/contracts/{contractId}/promotion", req -> applyPromoCodes(req, d));
    r.add("GET", p + "companycodes/{companyCodeId}/customers/{userId}/chargingdata/transactions",
        req -> transactions(req, d));
    r.add("GET", p + "companycodes/{companyCodeId}/tariffs/{tariffId}/name", req -> tariffName(req, d));
    r.add("POST", p + "oems/{oemId}/contracts/{contractId}/ocpi-tariff-request", req -> ocpiTariffs(req, d));
    r.add("GET", p + "companycodes/{companyCodeId}", req -> companyCode(req, d));
    r.add("GET", "/contracts/add", req -> addContractPage(req));
  }

  // ---------------------------------------------------------------------------------------------
  // Access helpers

  private static JsonObject signedInUser(Router.Req req, StubData d, String pathUser) {
    String user = req.requireUser(pathUser);
    JsonObject u = d.users.get(user);
    if (u == null) {
      throw new Router.HttpError(404, "not_found", "No customer " + user);
    }
    return u;
  }

  private static JsonObject userAtOem(Router.Req req, StubData d) {
    JsonObject u = signedInUser(req, d, req.var("userId"));
    if (!req.var("oemId").equalsIgnoreCase(str(u, "oemId"))) {
      throw new Router.HttpError(404, "not_found", "No customer " + req.var("userId") + " at OEM " + req.var("oemId"));
    }
    return u;
  }

  private static JsonObject userAtCompany(Router.Req req, StubData d) {
    JsonObject u = signedInUser(req, d, req.var("userId"));
    if (!req.var("companyCodeId").equals(str(u, "companyCodeId"))) {
      throw new Router.HttpError(404, "not_found", "No customer " + req.var("userId") + " at company code "
          + req.var("companyCodeId"));
    }
    return u;
  }

  /** The signed-in user's contract at the OEM in the path; 404 otherwise. */
  private static JsonObject ownContract(Router.Req req, StubData d) {
    String user = req.idTokenUser("u-1001");
    JsonObject c = d.contract(req.var("contractId"));
    JsonObject u = d.users.get(user);
    if (c == null || u == null || !user.equals(str(c, "userId")) || !req.var("oemId").equalsIgnoreCase(str(u, "oemId"))) {
      throw new Router.HttpError(404, "not_found", "No contract " + req.var("contractId") + " for this user");
    }
    return c;
  }

  private static JsonObject company(StubData d, String id) {
    JsonObject c = d.companyCodes.get(id);
    if (c == null) {
      throw new Router.HttpError(404, "not_found", "Unknown company code " + id);
    }
    return c;
  }

  private static boolean german(String language) {
    return "de".equals(language);
  }

  // ---------------------------------------------------------------------------------------------
  // Customer and contracts

  private static MockResponse customer(Router.Req req, StubData d) {
    JsonObject u = userAtOem(req, d);
    if (!u.has("address")) {
      throw new Router.HttpError(404, "not_found", "No customer record for " + str(u, "userId"));
    }
    JsonObject o = new JsonObject();
    o.addProperty("userId", str(u, "userId"));
    o.addProperty("accountType", str(u, "accountType"));
    o.add("address", u.get("address").deepCopy());
    return json(200, o);
  }

  private static MockResponse customerOemInfo(Router.Req req, StubData d) {
    JsonObject u = signedInUser(req, d, req.var("userId"));
    if (!u.has("companyCodeId")) {
      throw new Router.HttpError(404, "not_found", "User " + str(u, "userId") + " is not registered");
    }
    JsonObject o = new JsonObject();
    o.addProperty("companyCodeId", str(u, "companyCodeId"));
    o.addProperty("oemId", str(u, "oemId"));
    o.addProperty("userId", str(u, "userId"));
    return json(200, o);
  }

  static JsonObject contractDto(JsonObject c) {
    JsonObject o = new JsonObject();
    o.addProperty("id", str(c, "id"));
    o.addProperty("state", str(c, "state"));
    o.add("activationDate", c.get("activationDate"));
    o.addProperty("tariffId", str(c, "tariffId"));
    o.addProperty("name", str(c, "name"));
    o.add("services", c.get("services").deepCopy());
    return o;
  }

  private static MockResponse contracts(Router.Req req, StubData d) {
    JsonObject u = userAtOem(req, d);
    JsonArray out = new JsonArray();
    synchronized (d) {
      for (JsonObject c : d.contractsOf(str(u, "userId"))) {
        out.add(contractDto(c));
      }
    }
    return json(200, out);
  }

  /** CardActivationRequest: an issued, unused card of the contract's company joins the contract. */
  private static MockResponse activateCard(Router.Req req, StubData d) {
    JsonObject body = req.jsonObject();
    String number = str(body, "cardNumber");
    if (number == null || number.trim().isEmpty()) {
      throw new Router.HttpError(400, "invalid_card_number", "cardNumber is required");
    }
    String wanted = number.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
    synchronized (d) {
      JsonObject contract = ownContract(req, d);
      JsonObject user = d.users.get(str(contract, "userId"));
      JsonObject card = null;
      for (JsonObject c : d.cards) {
        if (c.get("cardNumber").getAsString().replaceAll("[^A-Za-z0-9]", "").equals(wanted)) {
          card = c;
        }
      }
      if (card == null || !str(card, "companyCodeId").equals(str(user, "companyCodeId"))) {
        throw new Router.HttpError(400, "invalid_card_number", "Card " + number + " is not a valid card");
      }
      for (JsonObject c : d.contracts) {
        for (JsonElement s : c.getAsJsonArray("services")) {
          if (str(card, "cardNumber").equals(str(s.getAsJsonObject(), "cardNumber"))) {
            throw new Router.HttpError(409, "card_already_active", "Card " + number + " is already active");
          }
        }
      }
      if (!"ACTIVE".equals(str(contract, "state")) && !"INACTIVE".equals(str(contract, "state"))) {
        throw new Router.HttpError(409, "contract_not_active", "The contract is " + str(contract, "state"));
      }
      JsonObject service = new JsonObject();
      service.addProperty("cardNumber", str(card, "cardNumber"));
      service.addProperty("code", "CARD");
      // One charging card per contract: the new card replaces the old one.
      JsonArray services = contract.getAsJsonArray("services");
      for (int i = services.size() - 1; i >= 0; i--) {
        if ("CARD".equals(str(services.get(i).getAsJsonObject(), "code"))) {
          services.remove(i);
        }
      }
      services.add(service);
      return json(200, contractDto(contract));
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Documents

  private static MockResponse priceListPdf(Router.Req req, StubData d) {
    req.idTokenUser("u-1001");
    JsonObject company = company(d, req.var("companyCodeId"));
    String lang = req.language(req.query("locale"));
    String country = str(company, "countryCode");
    List<String> lines = new ArrayList<>();
    lines.add("# " + (german(lang) ? "Preisliste" : "Price list") + " - " + str(company, "name"));
    lines.add((german(lang) ? "Stand: " : "As of: ")
        + java.time.LocalDate.now(d.clock.withZone(StubData.ZONE)).toString());
    lines.add("");
    for (JsonObject t : d.tariffs.values()) {
      if (!t.getAsJsonObject("ocpi").has(country)) {
        continue;
      }
      lines.add("# " + tariffNames(t, lang).get("name").getAsString());
      JsonObject byType = t.getAsJsonObject("ocpi").getAsJsonObject(country);
      for (String type : new String[] {"AC", "DC"}) {
        if (!byType.has(type)) {
          continue;
        }
        for (JsonElement e : byType.getAsJsonArray(type)) {
          lines.add(type + ": " + describeElement(e.getAsJsonObject(), lang, str(company, "currency")));
        }
      }
      lines.add("");
    }
    lines.add(german(lang) ? "Alle Preise inkl. MwSt." : "All prices include VAT.");
    lines.add((german(lang) ? "Hotline: " : "Hotline: ") + str(company, "phone"));
    byte[] pdf = Pdf.document("Price list " + str(company, "id"), lines);
    return Router.bytes(200, "application/pdf", pdf, "pricelist-" + str(company, "id") + ".pdf");
  }

  static String describeElement(JsonObject element, String lang, String currency) {
    StringBuilder sb = new StringBuilder();
    for (JsonElement pc : element.getAsJsonArray("price_components")) {
      JsonObject c = pc.getAsJsonObject();
      if (sb.length() > 0) {
        sb.append(" + ");
      }
      String price = String.format(Locale.ROOT, "%.2f %s", c.get("price").getAsDouble(), currency);
      switch (str(c, "type")) {
        case "ENERGY":
          sb.append(price).append(" / kWh");
          break;
        case "FLAT":
          sb.append(price).append(german(lang) ? " pro Ladevorgang" : " per session");
          break;
        case "TIME":
          sb.append(price).append(german(lang) ? " / Stunde Ladezeit" : " / hour charging");
          break;
        default:
          sb.append(price).append(german(lang) ? " / Stunde Parken" : " / hour parking");
      }
    }
    if (element.has("restrictions")) {
      JsonObject r = element.getAsJsonObject("restrictions");
      List<String> parts = new ArrayList<>();
      if (r.has("start_time")) {
        parts.add(str(r, "start_time") + "-" + str(r, "end_time"));
      }
      if (r.has("min_duration")) {
        parts.add((german(lang) ? "ab " : "after ") + r.get("min_duration").getAsInt() / 60 + " min");
      }
      if (r.has("min_power")) {
        parts.add((german(lang) ? "ab " : "from ") + r.get("min_power").getAsDouble() + " kW");
      }
      if (!parts.isEmpty()) {
        sb.append(" (").append(String.join(", ", parts)).append(")");
      }
    }
    return sb.toString();
  }

  /** Terms and conditions as HTML; the revocation part carries id="withdrawal". */
  private static MockResponse terms(Router.Req req, StubData d) {
    req.idTokenUser("u-1001");
    JsonObject company = company(d, req.var("companyCodeId"));
    if (!"CUSTOMER".equals(req.query("boRole")) || !"html".equals(req.query("type"))) {
      throw new Router.HttpError(400, "invalid_request", "Only boRole=CUSTOMER and type=html are served");
    }
    boolean de = german(req.language(req.query("locale")));
    String name = escape(str(company, "name"));
    String html = "<!DOCTYPE html>\n<html lang=\"" + (de ? "de" : "en") + "\"><head><meta charset=\"utf-8\">"
        + "<title>" + (de ? "Allgemeine Geschäftsbedingungen" : "Terms and conditions") + "</title></head><body>\n"
        + "<h1>" + (de ? "Allgemeine Geschäftsbedingungen" : "Terms and conditions") + "</h1>\n"
        + "<p>" + name + ", " + escape(str(company, "address")) + "</p>\n"
        + "<h2 id=\"scope\">" + (de ? "1. Geltungsbereich" : "1. Scope") + "</h2>\n<p>"
        + (de ? "Diese Bedingungen gelten für das Laden mit der ChargeNow App und Ladekarte."
              : "These terms apply to charging with the ChargeNow app and charging card.") + "</p>\n"
        + "<h2 id=\"prices\">" + (de ? "2. Preise" : "2. Prices") + "</h2>\n<p>"
        + (de ? "Es gilt die Preisliste Ihres Tarifs." : "The price list of your tariff applies.") + "</p>\n"
        + "<h2 id=\"withdrawal\">" + (de ? "3. Widerrufsbelehrung" : "3. Right of withdrawal") + "</h2>\n<p>"
        + (de ? "Sie können Ihre Vertragserklärung innerhalb von 14 Tagen ohne Angabe von Gründen widerrufen."
              : "You may withdraw from the contract within 14 days without giving any reason.") + "</p>\n"
        + "<p>Hotline: " + escape(str(company, "phone")) + "</p>\n</body></html>\n";
    return Router.text(200, "text/html; charset=utf-8", html);
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private static MockResponse invoices(Router.Req req, StubData d) {
    JsonObject u = userAtCompany(req, d);
    List<JsonObject> mine = new ArrayList<>();
    for (JsonObject inv : d.invoices) {
      if (str(u, "userId").equals(str(inv, "_userId"))) {
        mine.add(inv);
      }
    }
    mine.sort((a, b) -> Long.compare(b.get("periodStart").getAsLong(), a.get("periodStart").getAsLong()));
    JsonArray out = new JsonArray();
    for (JsonObject inv : mine) {
      out.add(PoiRoutes.strip(inv));
    }
    return json(200, out);
  }

  private static MockResponse invoicePdf(Router.Req req, StubData d) {
    JsonObject u = userAtCompany(req, d);
    if (!"pdf".equals(req.query("type"))) {
      throw new Router.HttpError(400, "invalid_request", "Only type=pdf is served");
    }
    JsonObject inv = null;
    for (JsonObject i : d.invoices) {
      if (str(i, "id").equals(req.var("invoiceId")) && str(u, "userId").equals(str(i, "_userId"))) {
        inv = i;
      }
    }
    if (inv == null) {
      throw new Router.HttpError(404, "not_found", "No invoice " + req.var("invoiceId"));
    }
    JsonObject company = company(d, str(u, "companyCodeId"));
    boolean de = german(req.language(null));
    DateTimeFormatter day = DateTimeFormatter.ofPattern(de ? "dd.MM.yyyy" : "yyyy-MM-dd");
    DateTimeFormatter dayTime = DateTimeFormatter.ofPattern(de ? "dd.MM.yyyy HH:mm" : "yyyy-MM-dd HH:mm");
    long start = inv.get("periodStart").getAsLong();
    long end = inv.get("periodEnd").getAsLong();
    String currency = str(inv, "currencyCode");
    JsonObject address = u.getAsJsonObject("address");
    List<String> lines = new ArrayList<>();
    String type = str(inv, "type");
    String title = "CREDITNOTE".equals(type) || "AUTO_CREDITNOTE".equals(type) ? (de ? "Gutschrift" : "Credit note")
        : "PAYMENT".equals(type) ? (de ? "Zahlungsbestätigung" : "Payment confirmation") : (de ? "Rechnung" : "Invoice");
    lines.add("# " + title + " " + str(inv, "id"));
    lines.add(str(company, "name") + ", " + str(company, "address"));
    lines.add("");
    lines.add((de ? "Kunde: " : "Customer: ") + str(address, "firstName") + " " + str(address, "lastName")
        + " (" + str(u, "userId") + ")");
    lines.add((de ? "Zeitraum: " : "Period: ")
        + day.format(Instant.ofEpochMilli(start).atZone(StubData.ZONE)) + " - "
        + day.format(Instant.ofEpochMilli(end).atZone(StubData.ZONE)));
    lines.add("");
    if ("INVOICE".equals(type)) {
      lines.add("# " + (de ? "Ladevorgänge" : "Charging sessions"));
      for (JsonObject r : d.recordsOf(str(u, "userId"), start, end)) {
        lines.add(dayTime.format(Instant.ofEpochMilli(r.get("timestamp").getAsLong()).atZone(StubData.ZONE))
            + "  " + str(r, "location") + ", " + str(r, "city")
            + String.format(Locale.ROOT, "  %.1f kWh  %.2f %s", r.get("kWh").getAsDouble(),
            r.get("grossAmount").getAsDouble(), currency));
      }
      lines.add("");
    }
    double gross = inv.get("grossAmount").getAsDouble();
    double vat = company.get("vatPercent").getAsDouble();
    double net = gross / (1 + vat / 100);
    lines.add(String.format(Locale.ROOT, "%s %.2f %s", de ? "Netto:" : "Net:", net, currency));
    lines.add(String.format(Locale.ROOT, "%s %.0f%%: %.2f %s", de ? "MwSt." : "VAT", vat, gross - net, currency));
    lines.add(String.format(Locale.ROOT, "%s %.2f %s", de ? "Gesamt (brutto):" : "Total (gross):", gross, currency));
    byte[] pdf = Pdf.document(title + " " + str(inv, "id"), lines);
    return Router.bytes(200, "application/pdf", pdf, str(inv, "id") + ".pdf");
  }

  // ---------------------------------------------------------------------------------------------
  // Promo codes

  private static JsonObject promoDto(JsonObject promo, StubData d, String lang) {
    JsonObject o = new JsonObject();
    o.addProperty("code", str(promo, "code"));
    JsonObject msg = promo.getAsJsonObject("message");
    o.addProperty("message", msg.has(lang) ? str(msg, lang) : str(msg, "en"));
    o.addProperty("status", d.promoStatus(promo));
    o.add("value", promo.get("value"));
    o.addProperty("unit", str(promo, "unit"));
    if (str(promo, "currencyCode") != null) {
      o.addProperty("currencyCode", str(promo, "currencyCode"));
    }
    return o;
  }

  private static MockResponse promoCodes(Router.Req req, StubData d) {
    String lang = req.language(null);
    JsonArray out = new JsonArray();
    synchronized (d) {
      JsonObject contract = ownContract(req, d);
      for (JsonElement code : contract.getAsJsonArray("promoCodes")) {
        JsonObject promo = d.promo(code.getAsString());
        if (promo != null) {
          out.add(promoDto(promo, d, lang));
        }
      }
    }
    return json(200, out);
  }

  /** Body {"promoCodes": [...]}: every code must exist, be valid now, fit the company and be new. */
  private static MockResponse applyPromoCodes(Router.Req req, StubData d) {
    JsonObject body = req.jsonObject();
    if (!body.has("promoCodes") || !body.get("promoCodes").isJsonArray() || body.getAsJsonArray("promoCodes").size() == 0) {
      throw new Router.HttpError(400, "invalid_request", "promoCodes must list at least one code");
    }
    String lang = req.language(null);
    synchronized (d) {
      JsonObject contract = ownContract(req, d);
      String state = str(contract, "state");
      if ("EXPIRED".equals(state) || "LOCKED".equals(state)) {
        throw new Router.HttpError(409, "contract_not_active", "The contract is " + state);
      }
      String companyCode = str(d.users.get(str(contract, "userId")), "companyCodeId");
      List<JsonObject> accepted = new ArrayList<>();
      for (JsonElement e : body.getAsJsonArray("promoCodes")) {
        String code = e.isJsonNull() ? "" : e.getAsString();
        JsonObject promo = d.promo(code);
        if (promo == null) {
          throw new Router.HttpError(400, "invalid_promo_code", "Unknown promo code " + code);
        }
        if ("EXPIRED".equals(d.promoStatus(promo))) {
          throw new Router.HttpError(400, "expired_promo_code", "Promo code " + code + " has expired");
        }
        boolean forCompany = false;
        for (JsonElement cc : promo.getAsJsonArray("companyCodes")) {
          forCompany |= cc.getAsString().equals(companyCode);
        }
        if (!forCompany) {
          throw new Router.HttpError(400, "invalid_promo_code", "Promo code " + code + " is not offered in this market");
        }
        for (JsonElement have : contract.getAsJsonArray("promoCodes")) {
          if (have.getAsString().equalsIgnoreCase(str(promo, "code"))) {
            throw new Router.HttpError(409, "promo_code_already_applied", "Promo code " + code + " is already applied");
          }
        }
        accepted.add(promo);
      }
      JsonArray out = new JsonArray();
      for (JsonObject promo : accepted) {
        contract.getAsJsonArray("promoCodes").add(str(promo, "code"));
        out.add(promoDto(promo, d, lang));
      }
      JsonObject o = new JsonObject();
      o.add("promoCodes", out);
      return json(200, o);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Charging records, tariffs, company code

  /** Records of the user, newest first, in the given year and month (1–12); either may be absent. */
  private static MockResponse transactions(Router.Req req, StubData d) {
    JsonObject u = userAtCompany(req, d);
    Integer year = req.queryInt("year");
    Integer month = req.queryInt("month");
    if (month != null && (month < 1 || month > 12)) {
      throw new Router.HttpError(400, "invalid_request", "month must be 1 to 12");
    }
    if (month != null && year == null) {
      year = ZonedDateTime.now(d.clock).withZoneSameInstant(StubData.ZONE).getYear();
    }
    long from = Long.MIN_VALUE;
    long to = Long.MAX_VALUE;
    if (year != null) {
      YearMonth first = YearMonth.of(year, month != null ? month : 1);
      YearMonth last = month != null ? first : YearMonth.of(year, 12);
      from = first.atDay(1).atStartOfDay(StubData.ZONE).toInstant().toEpochMilli();
      to = last.plusMonths(1).atDay(1).atStartOfDay(StubData.ZONE).toInstant().toEpochMilli() - 1;
    }
    List<JsonObject> list = d.recordsOf(str(u, "userId"), from, to);
    list.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
    JsonArray out = new JsonArray();
    for (JsonObject r : list) {
      out.add(PoiRoutes.strip(r));
    }
    return json(200, out);
  }

  private static JsonObject tariffNames(JsonObject tariff, String lang) {
    JsonObject names = tariff.getAsJsonObject("names");
    return names.has(lang) ? names.getAsJsonObject(lang) : names.getAsJsonObject("en");
  }

  private static MockResponse tariffName(Router.Req req, StubData d) {
    req.idTokenUser("u-1001");
    JsonObject company = company(d, req.var("companyCodeId"));
    JsonObject tariff = d.tariffs.get(req.var("tariffId"));
    if (tariff == null || !tariff.getAsJsonObject("ocpi").has(str(company, "countryCode"))) {
      throw new Router.HttpError(404, "not_found", "Tariff " + req.var("tariffId") + " is not offered by "
          + req.var("companyCodeId"));
    }
    JsonObject names = tariffNames(tariff, req.language(req.query("locale")));
    return json(200, names.deepCopy());
  }

  /**
   * Body: charge-point ids (dcsCpId or EVSE id). One TariffDto per country and power type of the
   * known ones, with the contract tariff's OCPI elements; ids without a price are left out.
   */
  private static MockResponse ocpiTariffs(Router.Req req, StubData d) {
    JsonElement body = req.json();
    if (!body.isJsonArray()) {
      throw new Router.HttpError(400, "invalid_request", "The body must be a JSON array of charge point ids");
    }
    JsonObject contract;
    synchronized (d) {
      contract = ownContract(req, d);
    }
    String tariffId = str(contract, "tariffId");
    Map<String, JsonObject> byGroup = new LinkedHashMap<>();
    for (JsonElement e : body.getAsJsonArray()) {
      StubData.CpRef ref = d.cp(e.getAsString());
      if (ref == null) {
        continue;
      }
      String country = str(StubData.poiLocation(ref.pool), "countryCode");
      String power = ref.powerType();
      JsonArray elements = d.ocpiElements(tariffId, country, "DC".equals(power) ? "DC" : "AC");
      if (elements == null) {
        continue;
      }
      String key = country + "-" + power;
      JsonObject t = byGroup.get(key);
      if (t == null) {
        t = new JsonObject();
        t.add("charge_points", new JsonArray());
        t.addProperty("currency", "EUR");
        t.add("elements", elements.deepCopy());
        t.addProperty("id", tariffId + "-" + key);
        t.addProperty("power_type", power);
        byGroup.put(key, t);
      }
      t.getAsJsonArray("charge_points").add(e.getAsString());
    }
    JsonArray out = new JsonArray();
    for (JsonObject t : byGroup.values()) {
      out.add(t);
    }
    return json(200, out);
  }

  /** The web page behind the app's "add contract" link (dialog_add_contract_link). */
  private static MockResponse addContractPage(Router.Req req) {
    boolean de = german(req.language(null));
    return Router.text(200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
        + "<title>ChargeNow</title></head><body><h1>" + (de ? "Vertrag hinzufügen" : "Add a contract") + "</h1><p>"
        + (de ? "Schließen Sie einen ChargeNow Vertrag ab und verknüpfen Sie ihn mit Ihrem Konto."
              : "Sign up for a ChargeNow contract and link it to your account.") + "</p></body></html>\n");
  }

  private static MockResponse companyCode(Router.Req req, StubData d) {
    req.bearer();
    JsonObject company = company(d, req.var("companyCodeId"));
    JsonObject o = new JsonObject();
    o.addProperty("name", str(company, "name"));
    o.addProperty("phone", str(company, "phone"));
    return json(200, o);
  }
}
