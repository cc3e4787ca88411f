/*
 * Stand-in for the app's backend servers (test support, not app code): sign-in — the Azure AD
 * client-credentials token endpoint (IAuthorizationApi, form post) and the OpenID Connect
 * provider that AppAuth talks to (discovery document, authorization endpoint that redirects
 * straight back with a code, token endpoint for the code exchange and refresh, userinfo, jwks,
 * logout). A plain stand-in: no login page and no client registry; the user is picked by the
 * login_hint parameter (e-mail or user id), else the first user of the data set.
 */
package com.torvatec.chargenow.stubserver;

import static com.torvatec.chargenow.stubserver.Router.json;
import static com.torvatec.chargenow.stubserver.StubData.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.mockwebserver.MockResponse;

/**
 * Registers handlers on a Router for the client-credentials endpoint and the OpenID Connect
 * endpoints. authorize stores a single-use code in the shared StubData, and token exchanges that
 * code, or a stored refresh token, for tokens signed by Jwt and built by accessToken and idToken.
 * userinfo looks the user up again from the bearer token's sub claim. Codes and refresh tokens
 * live in StubData maps that are guarded by synchronizing on that data object, so an authorize
 * call must come before the exchange of its code.
 */
final class AuthRoutes {
  private AuthRoutes() {}

  static final long TOKEN_LIFETIME_SECONDS = 3600;

  static void register(Router r, StubBackend b) {
    r.add("POST", StubBackend.AUTH_OAUTH2 + "token", req -> clientCredentials(req, b));
    r.add("GET", StubBackend.OIDC + "/.well-known/openid-configuration", req -> discovery(b));
    r.add("GET", StubBackend.OIDC + "/authorize", req -> authorize(req, b, true));
    r.add("POST", StubBackend.OIDC + "/authorize", req -> authorize(req, b, false));
    r.add("POST", StubBackend.OIDC + "/token", req -> token(req, b));
    r.add("GET", StubBackend.OIDC + "/userinfo", req -> userinfo(req, b));
    r.add("GET", StubBackend.OIDC + "/jwks", req -> jwks());
    r.add("GET", StubBackend.OIDC + "/logout", req -> logout(req));
  }

  // ---------------------------------------------------------------------------------------------
  // Tokens

  static String accessToken(StubBackend b, String clientId, String audience, String userId) {
    long now = b.data().nowSeconds();
    JsonObject c = new JsonObject();
    c.addProperty("iss", b.url(StubBackend.AUTH_OAUTH2));
    c.addProperty("sub", userId != null ? userId : clientId);
    c.addProperty("aud", audience);
    c.addProperty("appid", clientId);
    c.addProperty("iat", now);
    c.addProperty("nbf", now);
    c.addProperty("exp", now + TOKEN_LIFETIME_SECONDS);
    c.addProperty("jti", StubData.newId());
    c.addProperty("typ", userId != null ? "user" : "client");
    return Jwt.sign(c);
  }

  static String idToken(StubBackend b, String userId, String clientId, String nonce) {
    JsonObject user = b.data().users.get(userId);
    if (user == null) {
      throw new IllegalArgumentException("No user " + userId + " in the stand-in data set");
    }
    long now = b.data().nowSeconds();
    JsonObject c = new JsonObject();
    c.addProperty("iss", b.oidcIssuer());
    c.addProperty("sub", userId);
    c.addProperty("aud", clientId == null ? "" : clientId);
    c.addProperty("iat", now);
    c.addProperty("auth_time", now);
    c.addProperty("exp", now + TOKEN_LIFETIME_SECONDS);
    if (nonce != null) {
      c.addProperty("nonce", nonce);
    }
    c.addProperty("email", str(user, "email"));
    if (user.has("address")) {
      JsonObject a = user.getAsJsonObject("address");
      c.addProperty("given_name", str(a, "firstName"));
      c.addProperty("family_name", str(a, "lastName"));
      c.addProperty("name", str(a, "firstName") + " " + str(a, "lastName"));
    }
    c.addProperty("oemId", str(user, "oemId"));
    return Jwt.sign(c);
  }

  private static MockResponse oauthError(int code, String error, String description) {
    JsonObject o = new JsonObject();
    o.addProperty("error", error);
    o.addProperty("error_description", description);
    return json(code, o).setHeader("Cache-Control", "no-store");
  }

  /** [client_id, client_secret] from HTTP Basic, else from the form. */
  private static String[] client(Router.Req req, Map<String, String> form) {
    String h = req.header("Authorization");
    if (h != null && h.regionMatches(true, 0, "Basic ", 0, 6)) {
      try {
        String decoded = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        String id = URLDecoder.decode(colon < 0 ? decoded : decoded.substring(0, colon), "UTF-8");
        String secret = colon < 0 ? "" : URLDecoder.decode(decoded.substring(colon + 1), "UTF-8");
        return new String[] {id, secret};
      } catch (Exception e) {
        throw new Router.HttpError(oauthError(401, "invalid_client", "Malformed Basic credentials"));
      }
    }
    return new String[] {form.get("client_id"), form.get("client_secret")};
  }

  /** IAuthorizationApi.getAuthToken: client_credentials with a resource, Azure AD v1 style. */
  private static MockResponse clientCredentials(Router.Req req, StubBackend b) {
    Map<String, String> form = req.form();
    String grant = form.get("grant_type");
    if (grant == null) {
      return oauthError(400, "invalid_request", "grant_type is required");
    }
    if (!"client_credentials".equals(grant)) {
      return oauthError(400, "unsupported_grant_type", "Only client_credentials is served here");
    }
    // The client secret is read but never compared with anything, so any client_id gets a token
    // here, whereas Azure AD rejects a wrong secret with invalid_client.
    String[] client = client(req, form);
    if (client[0] == null) {
      return oauthError(400, "invalid_request", "client_id is required");
    }
    String resource = form.get("resource");
    if (resource == null) {
      return oauthError(400, "invalid_resource", "resource is required");
    }
    long now = b.data().nowSeconds();
    JsonObject o = new JsonObject();
    o.addProperty("token_type", "Bearer");
    o.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
    o.addProperty("ext_expires_in", TOKEN_LIFETIME_SECONDS);
    o.addProperty("expires_on", now + TOKEN_LIFETIME_SECONDS);
    o.addProperty("not_before", now);
    o.addProperty("resource", resource);
    o.addProperty("access_token", accessToken(b, client[0], resource, null));
    return json(200, o).setHeader("Cache-Control", "no-store");
  }

  // ---------------------------------------------------------------------------------------------
  // OpenID Connect

  private static MockResponse discovery(StubBackend b) {
    JsonObject o = new JsonObject();
    o.addProperty("issuer", b.oidcIssuer());
    o.addProperty("authorization_endpoint", b.oidcAuthorizationEndpoint());
    o.addProperty("token_endpoint", b.oidcTokenEndpoint());
    o.addProperty("userinfo_endpoint", b.url(StubBackend.OIDC + "/userinfo"));
    o.addProperty("jwks_uri", b.url(StubBackend.OIDC + "/jwks"));
    o.addProperty("end_session_endpoint", b.url(StubBackend.OIDC + "/logout"));
    o.add("response_types_supported", array("code"));
    o.add("subject_types_supported", array("public"));
    o.add("id_token_signing_alg_values_supported", array("HS256"));
    o.add("scopes_supported", array("openid", "profile", "email", "address", "phone", "offline_access"));
    o.add("token_endpoint_auth_methods_supported", array("client_secret_basic", "client_secret_post", "none"));
    o.add("grant_types_supported", array("authorization_code", "refresh_token", "client_credentials"));
    o.add("code_challenge_methods_supported", array("S256", "plain"));
    o.add("claims_supported", array("sub", "email", "name", "given_name", "family_name", "oemId"));
    return json(200, o);
  }

  private static JsonArray array(String... values) {
    JsonArray a = new JsonArray();
    for (String v : values) {
      a.add(v);
    }
    return a;
  }

  /**
   * Redirects to redirect_uri with code and state (or with error and state), as after a
   * successful login; no page is shown. Parameters come from the query, or from a form post.
   */
  private static MockResponse authorize(Router.Req req, StubBackend b, boolean fromQuery) {
    Map<String, String> p;
    if (fromQuery) {
      p = new LinkedHashMap<>();
      for (String n : req.url.queryParameterNames()) {
        p.put(n, req.query(n));
      }
    } else {
      p = req.form();
    }
    String redirect = p.get("redirect_uri");
    if (redirect == null || redirect.isEmpty()) {
      return Router.text(400, "text/html; charset=utf-8",
          "<html><body><h1>Sign-in error</h1><p>redirect_uri is required.</p></body></html>");
    }
    String state = p.get("state");
    if (!"code".equals(p.get("response_type"))) {
      return Router.redirect(withParams(redirect, "error", "unsupported_response_type", "state", state));
    }
    if (p.get("client_id") == null) {
      return Router.redirect(withParams(redirect, "error", "invalid_request",
          "error_description", "client_id is required", "state", state));
    }
    String method = p.get("code_challenge_method");
    if (p.get("code_challenge") != null && method != null && !"S256".equals(method) && !"plain".equals(method)) {
      return Router.redirect(withParams(redirect, "error", "invalid_request",
          "error_description", "unsupported code_challenge_method", "state", state));
    }
    StubData d = b.data();
    JsonObject user = d.userByLogin(p.get("login_hint"));
    if (user == null) {
      return Router.redirect(withParams(redirect, "error", "access_denied",
          "error_description", "unknown user " + p.get("login_hint"), "state", state));
    }
    StubData.AuthCode code = new StubData.AuthCode();
    code.code = StubData.newId().replace("-", "");
    code.userId = str(user, "userId");
    code.clientId = p.get("client_id");
    code.redirectUri = redirect;
    code.nonce = p.get("nonce");
    code.scope = p.get("scope");
    code.codeChallenge = p.get("code_challenge");
    code.codeChallengeMethod = method == null ? "plain" : method;
    code.expiresAt = d.now().plusSeconds(600);
    synchronized (d) {
      d.authCodes.put(code.code, code);
    }
    return Router.redirect(withParams(redirect, "code", code.code, "state", state));
  }

  static String withParams(String uri, String... kv) {
    StringBuilder sb = new StringBuilder(uri);
    char sep = uri.contains("?") ? '&' : '?';
    for (int i = 0; i < kv.length; i += 2) {
      if (kv[i + 1] == null) {
        continue;
      }
      try {
        sb.append(sep).append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
      } catch (java.io.UnsupportedEncodingException e) {
        throw new IllegalStateException(e);
      }
      sep = '&';
    }
    return sb.toString();
  }

  private static MockResponse token(Router.Req req, StubBackend b) {
    Map<String, String> form = req.form();
    String grant = form.get("grant_type");
    String[] client = client(req, form);
    StubData d = b.data();
    if ("authorization_code".equals(grant)) {
      StubData.AuthCode code;
      synchronized (d) {
        code = form.get("code") == null ? null : d.authCodes.remove(form.get("code"));
      }
      if (code == null || code.expiresAt.isBefore(d.now())) {
        return oauthError(400, "invalid_grant", "Unknown, used or expired code");
      }
      if (!code.redirectUri.equals(form.get("redirect_uri"))) {
        return oauthError(400, "invalid_grant", "redirect_uri differs from the authorization request");
      }
      if (client[0] != null && !client[0].equals(code.clientId)) {
        return oauthError(400, "invalid_grant", "The code was issued to another client");
      }
      if (code.codeChallenge != null) {
        String verifier = form.get("code_verifier");
        String expected = verifier == null ? null
            : "S256".equals(code.codeChallengeMethod) ? Jwt.s256(verifier) : verifier;
        if (!code.codeChallenge.equals(expected)) {
          return oauthError(400, "invalid_grant", "PKCE verification failed");
        }
      }
      return tokens(b, code.userId, code.clientId, code.nonce, code.scope, null);
    }
    if ("refresh_token".equals(grant)) {
      JsonObject rt;
      synchronized (d) {
        rt = form.get("refresh_token") == null ? null : d.refreshTokens.get(form.get("refresh_token"));
      }
      if (rt == null) {
        return oauthError(400, "invalid_grant", "Unknown refresh token");
      }
      return tokens(b, str(rt, "userId"), str(rt, "clientId"), null, str(rt, "scope"), form.get("refresh_token"));
    }
    if ("client_credentials".equals(grant)) {
      if (client[0] == null) {
        return oauthError(400, "invalid_request", "client_id is required");
      }
      JsonObject o = new JsonObject();
      o.addProperty("access_token", accessToken(b, client[0], b.dcsEnvironmentUrl(), null));
      o.addProperty("token_type", "Bearer");
      o.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
      return json(200, o).setHeader("Cache-Control", "no-store");
    }
    return oauthError(400, "unsupported_grant_type", "grant_type " + grant + " is not served");
  }

  private static MockResponse tokens(StubBackend b, String userId, String clientId, String nonce, String scope,
      String refreshToken) {
    StubData d = b.data();
    String refresh = refreshToken;
    if (refresh == null) {
      refresh = StubData.newId();
      JsonObject rt = new JsonObject();
      rt.addProperty("userId", userId);
      rt.addProperty("clientId", clientId);
      rt.addProperty("scope", scope);
      synchronized (d) {
        d.refreshTokens.put(refresh, rt);
      }
    }
    JsonObject o = new JsonObject();
    o.addProperty("access_token", accessToken(b, clientId, clientId, userId));
    o.addProperty("token_type", "Bearer");
    o.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
    o.addProperty("refresh_token", refresh);
    o.addProperty("id_token", idToken(b, userId, clientId, nonce));
    if (scope != null) {
      o.addProperty("scope", scope);
    }
    return json(200, o).setHeader("Cache-Control", "no-store");
  }

  private static MockResponse userinfo(Router.Req req, StubBackend b) {
    JsonObject claims = req.bearer();
    JsonObject user = b.data().users.get(str(claims, "sub"));
    if (user == null) {
      return json(401, Router.errorBody("invalid_token", "The token belongs to no user"));
    }
    JsonObject o = new JsonObject();
    o.addProperty("sub", str(user, "userId"));
    o.addProperty("email", str(user, "email"));
    if (user.has("address")) {
      JsonObject a = user.getAsJsonObject("address");
      o.addProperty("given_name", str(a, "firstName"));
      o.addProperty("family_name", str(a, "lastName"));
      o.addProperty("name", str(a, "firstName") + " " + str(a, "lastName"));
    }
    return json(200, o);
  }

  private static MockResponse jwks() {
    JsonObject o = new JsonObject();
    o.add("keys", new JsonArray());
    return json(200, o);
  }

  private static MockResponse logout(Router.Req req) {
    String back = req.query("post_logout_redirect_uri");
    if (back != null) {
      return Router.redirect(withParams(back, "state", req.query("state")));
    }
    return Router.text(200, "text/html; charset=utf-8", "<html><body><p>Signed out.</p></body></html>");
  }
}
