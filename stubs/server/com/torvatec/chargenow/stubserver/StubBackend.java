/*
 * Stand-in for the app's backend servers (test support, not app code): one HTTPS server on
 * 127.0.0.1 (okhttp mockwebserver + okhttp-tls) that serves, under distinct path prefixes, every
 * REST endpoint the app's Retrofit interfaces call — DCS POI static data, availability, remote
 * charging and user content (ratings), OpenInformer billing, the Azure AD client-credentials
 * token, OpenID Connect sign-in, ABRP route planning and Google Directions — answering from the
 * data set in stubs/server/data and the request.
 *
 * Use: StubBackend b = new StubBackend().start(); then point the app's base-URL settings at
 * b.settings() (names and values), and make its OkHttp trust b.certificate(), either with
 * b.trust(builder) or with b.installAsJvmDefaultTrust() for clients built elsewhere.
 * Command line: java ... com.torvatec.chargenow.stubserver.StubBackend [port] (default 8443)
 */
package com.torvatec.chargenow.stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.Clock;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StubBackend {

  /** Path prefixes, one per backend the app talks to. */
  public static final String DCS = "/dcs";
  /** OpenInformer: the private and the public API share this base (their paths do not overlap). */
  public static final String OPENINFORMER = "/openinformer/";
  /** Client-credentials token ("token" below it), in place of login.microsoftonline.com/TENANT_ID/oauth2/. */
  public static final String AUTH_OAUTH2 = "/auth/oauth2/";
  public static final String OIDC = "/oidc";
  public static final String ABRP = "/abrp/1/";
  public static final String GOOGLE_MAPS_API = "/maps/api/";
  /** Mapbox API base (the Directions client's path is "directions/v5/..."). */
  public static final String MAPBOX_API = "/mapbox/";

  /**
   * The port the command-line start uses when none is given; a fixed port the app's base-URL
   * settings can name (tests that set the app's URLs at run time can use start() instead).
   */
  public static final int DEFAULT_PORT = 8443;

  /** The id-token claim that carries the data-set user id (the app's OPENIDCONNECT_USER_ID_CLAIM). */
  public static final String USER_ID_CLAIM = "sub";

  private final MockWebServer server = new MockWebServer();
  private final HeldCertificate rootCa;
  private final HandshakeCertificates serverCertificates;
  private final HandshakeCertificates clientCertificates;
  private final StubData data;
  private final Router router;
  private volatile boolean authChecks = true;
  private boolean started;

  public StubBackend() {
    this(Clock.systemUTC());
  }

  /** A server whose "now" (token lifetimes, relative data dates, ratings) comes from clock. */
  public StubBackend(Clock clock) {
    rootCa = new HeldCertificate.Builder()
        .certificateAuthority(0)
        .commonName("ChargeNow stand-in backend root")
        .validityInterval(clock.millis() - 86_400_000L, clock.millis() + 3_650L * 86_400_000L)
        .build();
    HeldCertificate serverCert = new HeldCertificate.Builder()
        .commonName("127.0.0.1")
        .addSubjectAlternativeName("127.0.0.1")
        .addSubjectAlternativeName("localhost")
        .signedBy(rootCa)
        .validityInterval(clock.millis() - 86_400_000L, clock.millis() + 3_650L * 86_400_000L)
        .build();
    serverCertificates = new HandshakeCertificates.Builder()
        .heldCertificate(serverCert, rootCa.certificate())
        .build();
    clientCertificates = new HandshakeCertificates.Builder()
        .addTrustedCertificate(rootCa.certificate())
        .build();
    data = new StubData(clock);
    router = new Router(this);
    PoiRoutes.register(router, this);
    BillingRoutes.register(router, this);
    AuthRoutes.register(router, this);
    TripRoutes.register(router, this);
    DirectionsRoutes.register(router, this);
    PlacesRoutes.register(router, this);
    MapboxDirectionsRoutes.register(router, this);
  }

  /** Starts HTTPS on 127.0.0.1 on a random free port. */
  public StubBackend start() throws IOException {
    return start(0);
  }

  /** Starts HTTPS on 127.0.0.1:port (0 = a random free port). */
  public synchronized StubBackend start(int port) throws IOException {
    if (started) {
      throw new IllegalStateException("already started");
    }
    server.useHttps(serverCertificates.sslSocketFactory(), false);
    server.setDispatcher(router);
    server.start(InetAddress.getByName("127.0.0.1"), port);
    started = true;
    return this;
  }

  public synchronized void shutdown() throws IOException {
    if (started) {
      server.shutdown();
      started = false;
    }
  }

  public int port() {
    return server.getPort();
  }

  /** https://127.0.0.1:PORT (no trailing slash). */
  public String url() {
    return "https://127.0.0.1:" + port();
  }

  /** url() + path (path starting with "/"). */
  public String url(String path) {
    return url() + path;
  }

  // ---------------------------------------------------------------------------------------------
  // Base URLs the app's settings should hold

  /** dcsEnvironmentUrl: the app appends "/public/poi-static-data/v1/" and the like. */
  public String dcsEnvironmentUrl() {
    return url(DCS);
  }

  /** Base of IPrivateOpenInformerApi and IPublicOpenInformerApi. */
  public String openInformerBaseUrl() {
    return url(OPENINFORMER);
  }

  /** Base of IAuthorizationApi (the first commit's "https://login.microsoftonline.com/TENANT_ID/oauth2/"). */
  public String clientCredentialsBaseUrl() {
    return url(AUTH_OAUTH2);
  }

  public String oidcIssuer() {
    return url(OIDC);
  }

  public String oidcAuthorizationEndpoint() {
    return url(OIDC + "/authorize");
  }

  public String oidcTokenEndpoint() {
    return url(OIDC + "/token");
  }

  /** Replaces AbrpModule's "https://api.iternio.com/1/". */
  public String abrpBaseUrl() {
    return url(ABRP);
  }

  /** Google Directions base (the app's path is "directions/json"). */
  public String googleDirectionsBaseUrl() {
    return url(GOOGLE_MAPS_API);
  }

  /**
   * The app's settings (string resources in res/values/config.xml) and their values for this
   * server. ABRP_BASE_URL and GOOGLE_DIRECTIONS_BASE_URL are proposed names (no such setting yet).
   */
  public Map<String, String> settings() {
    Map<String, String> m = new LinkedHashMap<>();
    m.put("DCS_ENVIRONMENT_URL", dcsEnvironmentUrl());
    m.put("OPENINFORMER_BASE_URL", openInformerBaseUrl());
    m.put("AUTH_BASE_URL", clientCredentialsBaseUrl());
    m.put("CLIENT_CREDENTIALS_AUTHORIZATION_RESOURCE_URI", url("/auth/resource"));
    m.put("OPENIDCONNECT_ISSUER", oidcIssuer());
    m.put("OPENIDCONNECT_AUTHORIZATION_ENDPOINT", oidcAuthorizationEndpoint());
    m.put("OPENIDCONNECT_TOKEN_ENDPOINT", oidcTokenEndpoint());
    m.put("OPENIDCONNECT_USER_ID_CLAIM", USER_ID_CLAIM);
    m.put("ABRP_BASE_URL", abrpBaseUrl());
    m.put("GOOGLE_DIRECTIONS_BASE_URL", googleDirectionsBaseUrl());
    m.put("MAPBOX_DIRECTIONS_BASE_URL", url(MAPBOX_API));
    m.put("dialog_add_contract_link", url("/contracts/add"));
    return m;
  }

  // ---------------------------------------------------------------------------------------------
  // Trust

  /** The root certificate that signed the server's certificate: what clients must trust. */
  public X509Certificate certificate() {
    return rootCa.certificate();
  }

  /** Trust material for clients: trusts certificate() only. */
  public HandshakeCertificates clientCertificates() {
    return clientCertificates;
  }

  /** Makes builder trust this server (and only it). */
  public OkHttpClient.Builder trust(OkHttpClient.Builder builder) {
    return builder.sslSocketFactory(clientCertificates.sslSocketFactory(), clientCertificates.trustManager());
  }

  /**
   * Makes the JVM's default trust include this server's root, next to the JDK's own roots: writes
   * a JKS trust store to a temporary file and points javax.net.ssl.trustStore at it (OkHttp's
   * default trust manager and Conscrypt read it when a client is built), and sets the default
   * SSLContext and HttpsURLConnection factory. Affects the whole JVM; call before the app builds
   * its OkHttpClient.
   */
  public void installAsJvmDefaultTrust() throws Exception {
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init((KeyStore) null);
    KeyStore ks = KeyStore.getInstance("JKS");
    ks.load(null, null);
    int i = 0;
    for (TrustManager tm : tmf.getTrustManagers()) {
      if (tm instanceof X509TrustManager) {
        for (X509Certificate c : ((X509TrustManager) tm).getAcceptedIssuers()) {
          ks.setCertificateEntry("jdk-" + (i++), c);
        }
      }
    }
    ks.setCertificateEntry("chargenow-stand-in-root", rootCa.certificate());
    File file = File.createTempFile("stubserver-truststore", ".jks");
    file.deleteOnExit();
    char[] password = "changeit".toCharArray();
    try (OutputStream out = new FileOutputStream(file)) {
      ks.store(out, password);
    }
    System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
    System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    System.setProperty("javax.net.ssl.trustStoreType", "JKS");
    TrustManagerFactory combined = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    combined.init(ks);
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(null, combined.getTrustManagers(), null);
    SSLContext.setDefault(ctx);
    HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
  }

  // ---------------------------------------------------------------------------------------------
  // Test hooks

  /** "METHOD /path -> code" for every request served, oldest first. */
  public List<String> requestLog() {
    return router.log();
  }

  /** The full URL (with its query) of the last request served on this path, or null. */
  public okhttp3.HttpUrl lastRequest(String path) {
    okhttp3.HttpUrl last = null;
    for (okhttp3.HttpUrl u : router.urls()) {
      if (u != null && u.encodedPath().equals(path)) {
        last = u;
      }
    }
    return last;
  }

  /** Every route as "METHOD /path/{var}". */
  public List<String> routes() {
    return router.describeRoutes();
  }

  /** With checks off, missing or foreign tokens are accepted (the default is on). */
  public StubBackend setAuthChecks(boolean on) {
    authChecks = on;
    return this;
  }

  boolean authChecks() {
    return authChecks;
  }

  /** Ratings one user may create within 24 hours before the server answers 429 (default 3). */
  public StubBackend setRatingLimitPerDay(int limit) {
    synchronized (data) {
      data.ratingLimitPerDay = limit;
    }
    return this;
  }

  /** Status polls answered IN_PROGRESS before a remote start or stop completes (default 1). */
  public StubBackend setRemotePendingPolls(int polls) {
    synchronized (data) {
      data.remotePendingPolls = polls;
    }
    return this;
  }

  /** The live status (AVAILABLE, CHARGING, ...) of a charge point, by dcsCpId or EVSE id. */
  public String chargePointStatus(String cpIdOrEvseId) {
    StubData.CpRef ref = data.cp(cpIdOrEvseId);
    return ref == null ? null : data.status(ref);
  }

  /**
   * An id token for a data-set user, as the OpenID Connect token endpoint would issue it (for
   * tests that skip the browser sign-in), with audience clientId.
   */
  public String idTokenFor(String userId, String clientId) {
    return AuthRoutes.idToken(this, userId, clientId, null);
  }

  /** A client-credentials access token, as the token endpoint would issue it. */
  public String accessToken() {
    return AuthRoutes.accessToken(this, "stand-in-client", dcsEnvironmentUrl(), null);
  }

  StubData data() {
    return data;
  }

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
    final StubBackend backend = new StubBackend().start(port);
    System.out.println("ChargeNow stand-in backend on " + backend.url());
    for (Map.Entry<String, String> e : backend.settings().entrySet()) {
      System.out.println("  " + e.getKey() + " = " + e.getValue());
    }
    System.out.println("Root certificate to trust:");
    System.out.println(backend.rootCa.certificatePem());
    final CountDownLatch stop = new CountDownLatch(1);
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      try {
        backend.shutdown();
      } catch (IOException ignored) {
        // shutting down anyway
      }
      stop.countDown();
    }));
    stop.await();
  }
}
