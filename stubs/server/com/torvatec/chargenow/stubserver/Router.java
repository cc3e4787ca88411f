/*
 * Stand-in for the app's backend servers (test support, not app code): the mockwebserver
 * Dispatcher that routes each request by method and path template ("{name}" matches one path
 * segment) to a handler, plus the request/response helpers and the token checks that the stand-in
 * API servers share.
 */
package com.torvatec.chargenow.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Tries routes in the order they were added, and the first one whose segment count, literal
 * segments and method all match handles the request. If a path matches but no method does, the
 * answer is 405; if no path matches, it is 404. A thrown HttpError is answered with its own
 * response, common parse and cast exceptions become 400, and any other exception becomes 500. Each
 * request's method, path and status, and its URL, are then recorded in synchronized lists that the
 * test hooks read as copies. Path segments are percent-decoded before matching, but "+" is kept as
 * a literal plus.
 */
final class Router extends Dispatcher {

  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

  interface Handler {
    MockResponse handle(Req req) throws Exception;
  }

  /** Thrown by handlers to answer with a given status and body. */
  static final class HttpError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final transient MockResponse response;

    HttpError(MockResponse response) {
      super(null, null, false, false);
      this.response = response;
    }

    HttpError(int code, String error, String message) {
      this(json(code, errorBody(error, message)));
    }
  }

  private static final class Route {
    final String method;
    final String[] segments;
    final Handler handler;

    Route(String method, String template, Handler handler) {
      this.method = method;
      this.segments = split(template);
      this.handler = handler;
    }
  }

  private final List<Route> routes = new ArrayList<>();
  private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
  private final List<okhttp3.HttpUrl> urls = Collections.synchronizedList(new ArrayList<okhttp3.HttpUrl>());
  private final StubBackend backend;

  Router(StubBackend backend) {
    this.backend = backend;
  }

  void add(String method, String template, Handler handler) {
    routes.add(new Route(method, template, handler));
  }

  List<String> log() {
    synchronized (log) {
      return new ArrayList<>(log);
    }
  }

  List<okhttp3.HttpUrl> urls() {
    synchronized (urls) {
      return new ArrayList<>(urls);
    }
  }

  List<String> describeRoutes() {
    List<String> out = new ArrayList<>();
    for (Route r : routes) {
      out.add(r.method + " /" + String.join("/", r.segments));
    }
    return out;
  }

  @Override
  public MockResponse dispatch(RecordedRequest request) {
    MockResponse response;
    String path = request.getRequestUrl() != null ? request.getRequestUrl().encodedPath() : "/";
    try {
      response = route(request);
    } catch (HttpError e) {
      response = e.response;
    } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException
        | NumberFormatException | IndexOutOfBoundsException e) {
      // A body or parameter of an unexpected shape (e.g. an object where a string belongs).
      response = json(400, errorBody("invalid_request", String.valueOf(e)));
    } catch (Exception e) {
      response = json(500, errorBody("internal_error", String.valueOf(e)));
    }
    log.add(request.getMethod() + " " + path + " -> " + response.getStatus().replaceFirst("^HTTP/1.1 ", ""));
    urls.add(request.getRequestUrl());
    return response;
  }

  private MockResponse route(RecordedRequest request) throws Exception {
    String[] actual = split(request.getRequestUrl().encodedPath());
    boolean pathMatched = false;
    for (Route r : routes) {
      Map<String, String> vars = match(r.segments, actual);
      if (vars == null) {
        continue;
      }
      pathMatched = true;
      if (!r.method.equals(request.getMethod())) {
        continue;
      }
      return r.handler.handle(new Req(request, vars, backend));
    }
    if (pathMatched) {
      return json(405, errorBody("method_not_allowed", request.getMethod() + " is not served here"));
    }
    return json(404, errorBody("not_found", "No stand-in endpoint for " + request.getMethod() + " "
        + request.getRequestUrl().encodedPath()));
  }

  private static String[] split(String path) {
    List<String> parts = new ArrayList<>();
    for (String s : path.split("/")) {
      if (!s.isEmpty()) {
        parts.add(s);
      }
    }
    return parts.toArray(new String[0]);
  }

  private static Map<String, String> match(String[] template, String[] actual) {
    if (template.length != actual.length) {
      return null;
    }
    Map<String, String> vars = new LinkedHashMap<>();
    for (int i = 0; i < template.length; i++) {
      String t = template[i];
      String a = decode(actual[i]);
      if (t.startsWith("{") && t.endsWith("}")) {
        vars.put(t.substring(1, t.length() - 1), a);
      } else if (!t.equals(a)) {
        return null;
      }
    }
    return vars;
  }

  private static String decode(String s) {
    try {
      return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    } catch (Exception e) {
      return s;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Request view

  static final class Req {
    final RecordedRequest raw;
    final Map<String, String> vars;
    final HttpUrl url;
    final String body;
    final StubBackend backend;

    Req(RecordedRequest raw, Map<String, String> vars, StubBackend backend) {
      this.raw = raw;
      this.vars = vars;
      this.url = raw.getRequestUrl();
      Buffer copy = raw.getBody().clone();
      this.body = copy.readUtf8();
      this.backend = backend;
    }

    String var(String name) {
      return vars.get(name);
    }

    String query(String name) {
      return url.queryParameter(name);
    }

    List<String> queryAll(String name) {
      return url.queryParameterValues(name);
    }

    Integer queryInt(String name) {
      String v = query(name);
      if (v == null || v.isEmpty()) {
        return null;
      }
      try {
        return Integer.valueOf(v.trim());
      } catch (NumberFormatException e) {
        throw new HttpError(400, "invalid_request", "Query parameter " + name + " must be an integer");
      }
    }

    Double queryDouble(String name) {
      String v = query(name);
      if (v == null || v.isEmpty()) {
        return null;
      }
      try {
        return Double.valueOf(v.trim());
      } catch (NumberFormatException e) {
        throw new HttpError(400, "invalid_request", "Query parameter " + name + " must be a number");
      }
    }

    Boolean queryBool(String name) {
      String v = query(name);
      return v == null || v.isEmpty() ? null : Boolean.valueOf(v.trim());
    }

    String header(String name) {
      return raw.getHeader(name);
    }

    /** The body as JSON; 400 when it is absent or not JSON. */
    JsonElement json() {
      try {
        JsonElement e = JsonParser.parseString(body);
        if (e == null || e.isJsonNull()) {
          throw new HttpError(400, "invalid_request", "A JSON body is required");
        }
        return e;
      } catch (RuntimeException e) {
        if (e instanceof HttpError) {
          throw e;
        }
        throw new HttpError(400, "invalid_request", "The body is not JSON: " + e.getMessage());
      }
    }

    JsonObject jsonObject() {
      JsonElement e = json();
      if (!e.isJsonObject()) {
        throw new HttpError(400, "invalid_request", "A JSON object body is required");
      }
      return e.getAsJsonObject();
    }

    /** application/x-www-form-urlencoded body fields. */
    Map<String, String> form() {
      Map<String, String> out = new LinkedHashMap<>();
      for (String pair : body.split("&")) {
        if (pair.isEmpty()) {
          continue;
        }
        int eq = pair.indexOf('=');
        try {
          String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
          String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
          out.put(k, v);
        } catch (Exception e) {
          throw new HttpError(400, "invalid_request", "Malformed form body");
        }
      }
      return out;
    }

    /** Language from a locale such as "de_DE", "de-AT" or "en"; falls back to Accept-Language. */
    String language(String locale) {
      String l = locale;
      if (l == null || l.isEmpty()) {
        l = header("Accept-Language");
      }
      if (l == null || l.isEmpty()) {
        return "en";
      }
      return l.trim().split("[_\\-,;]")[0].toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * Claims of the bearer token in the Authorization header ("Bearer x", "&lt;type&gt; x" or just
     * x), which must be one this server issued. With auth checks off, an empty claim set.
     */
    JsonObject bearer() {
      String h = header("Authorization");
      if (!backend.authChecks()) {
        return new JsonObject();
      }
      if (h == null || h.trim().isEmpty()) {
        throw new HttpError(Router.json(401, errorBody("unauthorized", "Authorization header missing"))
            .setHeader("WWW-Authenticate", "Bearer"));
      }
      String token = h.trim();
      int sp = token.lastIndexOf(' ');
      if (sp >= 0) {
        token = token.substring(sp + 1);
      }
      JsonObject claims = Jwt.verify(token, backend.data().nowSeconds());
      if (claims == null) {
        throw new HttpError(Router.json(401, errorBody("invalid_token", "Token unknown or expired"))
            .setHeader("WWW-Authenticate", "Bearer error=\"invalid_token\""));
      }
      return claims;
    }

    /**
     * The signed-in user: the "sub" claim of the id token in the "id-token" header (checked like
     * the bearer token). With auth checks off: that claim if readable, else fallbackUser.
     */
    String idTokenUser(String fallbackUser) {
      bearer();
      String token = header("id-token");
      JsonObject claims = token == null ? null : Jwt.verify(token, backend.data().nowSeconds());
      if (claims == null || !claims.has("sub")) {
        if (!backend.authChecks()) {
          return fallbackUser;
        }
        throw new HttpError(401, "unauthorized", "A valid id-token header is required");
      }
      return claims.get("sub").getAsString();
    }

    /** idTokenUser, and 403 unless it equals the user named in the path. */
    String requireUser(String pathUser) {
      String user = idTokenUser(pathUser);
      if (!user.equals(pathUser)) {
        throw new HttpError(403, "forbidden", "The id token belongs to another user");
      }
      return user;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Response helpers

  static MockResponse json(int code, Object body) {
    String text = body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body);
    return new MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(text);
  }

  static MockResponse text(int code, String contentType, String body) {
    return new MockResponse().setResponseCode(code).setHeader("Content-Type", contentType).setBody(body);
  }

  static MockResponse bytes(int code, String contentType, byte[] body, String fileName) {
    MockResponse r = new MockResponse().setResponseCode(code).setHeader("Content-Type", contentType)
        .setBody(new Buffer().write(body));
    if (fileName != null) {
      r.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
    }
    return r;
  }

  static MockResponse redirect(String location) {
    return new MockResponse().setResponseCode(302).setHeader("Location", location)
        .setHeader("Cache-Control", "no-store");
  }

  static JsonObject errorBody(String error, String message) {
    JsonObject o = new JsonObject();
    o.addProperty("error", error);
    o.addProperty("message", message);
    return o;
  }

  static String utf8(byte[] b) {
    return new String(b, StandardCharsets.UTF_8);
  }
}
