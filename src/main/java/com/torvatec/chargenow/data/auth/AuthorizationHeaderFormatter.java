/*
 * Maps an AuthorizationState to a header string and is shared as one static instance, so it can be
 * passed straight to an RxJava map.
 */
package com.torvatec.chargenow.data.auth;

/**
 * Builds the authorization header value in the form "&lt;token type&gt; &lt;access token&gt;".
 */
final class AuthorizationHeaderFormatter<T, R> implements io.reactivex.rxjava3.functions.Function<AuthorizationState, String> {

  public static final AuthorizationHeaderFormatter INSTANCE;

  @Override
  public final String apply(AuthorizationState authorizationState) {
    String tokenType = authorizationState.getTokenType();
    String accessToken = authorizationState.getAccessToken();
    // For token type Bearer and access token abc the result is "Bearer abc"; a null field is
    // written as the text null by String.format.
    return String.format("%s %s", tokenType, accessToken);
  }

  static {
    INSTANCE = new AuthorizationHeaderFormatter();
  }
}
