package com.torvatec.chargenow;

import android.content.SharedPreferences;
import android.net.Uri;
import androidx.preference.PreferenceManager;
import com.torvatec.chargenow.stubserver.StubBackend;
import java.lang.reflect.Field;
import java.net.BindException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.TrustManagerFactorySpi;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.GrantTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observers.TestObserver;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Jobs against the stand-in backend on this machine, at the port the app's settings name, through
 * the objects the app's own component builds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static StubBackend backend;

    protected App app;
    protected DaggerAppComponent component;
    protected SharedPreferences preferences;

    @Before
    public void startBackendAndApp() throws Exception {
        if (backend == null) {
            StubBackend started = new StubBackend();
            try {
                started.start(StubBackend.DEFAULT_PORT);
                trustStandInRoot(started.certificate());
            } catch (BindException alreadyServedByAnotherTestSandbox) {
                started = null;
            }
            backend = started;
        }
        app = (App) RuntimeEnvironment.getApplication();
        // App.onCreate built its component (and HTTP client) before the backend's root was
        // trusted here; the jobs run on a component built the same way now,
        component = (DaggerAppComponent) DaggerAppComponent.builder().appModule(new AppModule(app)).build();
        // and the screens inject from it too
        Field appComponent = DaggerInjector.class.getDeclaredField("appComponent");
        appComponent.setAccessible(true);
        appComponent.set(app, component);
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Makes the platform's default trust (Conscrypt's PKIX, which OkHttp asks for under
     * Robolectric) include the stand-in's root, as a device with that CA installed would.
     */
    private static void trustStandInRoot(X509Certificate root) throws Exception {
        KeyStore roots = KeyStore.getInstance(KeyStore.getDefaultType());
        roots.load(null, null);
        roots.setCertificateEntry("stand-in", root);
        Provider conscrypt = TrustManagerFactory.getInstance("PKIX").getProvider();
        Provider trust = new Provider("StandInTrust", 1.0, "the stand-in backend's root") {};
        trust.put("TrustManagerFactory.PKIX", StandInTrustManagerFactory.class.getName());
        StandInTrustManagerFactory.delegateProvider = conscrypt;
        StandInTrustManagerFactory.roots = roots;
        Security.insertProviderAt(trust, 1);
        // HttpsURLConnection (AppAuth's connections) keeps the default it made first, perhaps before this
        TrustManagerFactory trusting = TrustManagerFactory.getInstance("PKIX");
        trusting.init((KeyStore) null);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trusting.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public static final class StandInTrustManagerFactory extends TrustManagerFactorySpi {
        static Provider delegateProvider;
        static KeyStore roots;
        private final TrustManagerFactory delegate;

        public StandInTrustManagerFactory() throws Exception {
            delegate = TrustManagerFactory.getInstance("PKIX", delegateProvider);
        }

        @Override
        protected void engineInit(KeyStore keyStore) throws KeyStoreException {
            delegate.init(keyStore != null ? keyStore : roots);
        }

        @Override
        protected void engineInit(ManagerFactoryParameters parameters) throws InvalidAlgorithmParameterException {
            delegate.init(parameters);
        }

        @Override
        protected TrustManager[] engineGetTrustManagers() {
            return delegate.getTrustManagers();
        }
    }

    /** The result of a job that delivers on the main thread, letting the main looper run meanwhile. */
    protected static <T> T await(Single<T> job) throws InterruptedException {
        TestObserver<T> observer = job.test();
        for (int i = 0; i < 1000 && !observer.await(10, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /** Lets the main looper run until the condition holds, for up to thirty seconds (slow machines). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Assert.assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** A signed-in user of the data set, as the app keeps it after the browser sign-in. */
    protected void signIn(String userId) {
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
                Uri.parse(app.getString(R.string.OPENIDCONNECT_AUTHORIZATION_ENDPOINT)),
                Uri.parse(app.getString(R.string.OPENIDCONNECT_TOKEN_ENDPOINT)));
        TokenRequest request = new TokenRequest.Builder(config, "chargenow")
                .setGrantType(GrantTypeValues.AUTHORIZATION_CODE)
                .setAuthorizationCode("code")
                .setRedirectUri(Uri.parse(app.getString(R.string.OPENIDCONNECT_REDIRECTURL)))
                .build();
        TokenResponse response = new TokenResponse.Builder(request)
                .setTokenType("Bearer")
                .setAccessToken("access")
                .setIdToken(backend.idTokenFor(userId, "chargenow"))
                .setAccessTokenExpirationTime(System.currentTimeMillis() + 3_600_000L)
                .build();
        AuthState state = new AuthState(config);
        state.update(response, null);
        preferences.edit().putString("AUTHENTICATION_STATE", state.jsonSerializeString()).commit();
    }
}
