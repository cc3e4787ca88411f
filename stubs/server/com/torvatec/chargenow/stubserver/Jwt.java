/*
 * Stand-in for the app's backend servers (test support, not app code): the JSON Web Tokens that
 * the stand-in sign-in (Azure AD client credentials, OpenID Connect) issues and the stand-in API
 * servers check. HS256 with a fixed stand-in key, so a token stays valid across server restarts;
 * the app itself never checks signatures (jwtdecode, AppAuth), it only reads claims.
 */
package com.torvatec.chargenow.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Jwt {
  private Jwt() {}

  private static final byte[] KEY =
      "chargenow-stand-in-backend-hs256-key".getBytes(StandardCharsets.UTF_8);

  static String sign(JsonObject claims) {
    JsonObject header = new JsonObject();
    header.addProperty("alg", "HS256");
    header.addProperty("typ", "JWT");
    String signingInput = b64(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
        + b64(claims.toString().getBytes(StandardCharsets.UTF_8));
    return signingInput + "." + b64(hmac(signingInput));
  }

  /**
   * The claims of a token this server signed, or null if the token is malformed, signed with
   * another key, or expired at nowSeconds.
   */
  static JsonObject verify(String token, long nowSeconds) {
    if (token == null) {
      return null;
    }
    String[] parts = token.trim().split("\\.");
    if (parts.length != 3) {
      return null;
    }
    String signingInput = parts[0] + "." + parts[1];
    if (!MessageDigest.isEqual(b64(hmac(signingInput)).getBytes(StandardCharsets.US_ASCII),
        parts[2].getBytes(StandardCharsets.US_ASCII))) {
      return null;
    }
    try {
      JsonElement e = JsonParser.parseString(
          new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
      if (!e.isJsonObject()) {
        return null;
      }
      JsonObject claims = e.getAsJsonObject();
      if (claims.has("exp") && claims.get("exp").getAsLong() < nowSeconds) {
        return null;
      }
      return claims;
    } catch (RuntimeException ex) {
      return null;
    }
  }

  static String b64(byte[] bytes) {
    return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
  }

  /** PKCE S256: BASE64URL(SHA-256(ASCII(code_verifier))). */
  static String s256(String verifier) {
    try {
      return b64(MessageDigest.getInstance("SHA-256")
          .digest(verifier.getBytes(StandardCharsets.US_ASCII)));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static byte[] hmac(String input) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
      return mac.doFinal(input.getBytes(StandardCharsets.US_ASCII));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
