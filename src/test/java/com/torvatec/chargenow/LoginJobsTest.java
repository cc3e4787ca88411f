/*
 * Checks the OpenID Connect sign-in of the login screen with AppAuth against the shared backend.
 * browserAnswer plays the browser: it requests the authorization endpoint with a login hint, reads
 * the redirect without following it and turns it into the result intent AppAuth would deliver.
 * LoginActivity is then launched with that intent, and the tests check the token request in the
 * request log, the stored AuthState and the current user, or the dialog texts gathered by texts
 * and collect.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.torvatec.chargenow.presentation.views.login.LoginActivity;
import java.util.ArrayList;
import java.util.List;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationServiceConfiguration;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class LoginJobsTest extends BackendTest {

    /**
     * J4: here no browser can take the sign-in, so "log in" starts nothing; the browser's answer,
     * delivered to the login screen as AppAuth delivers it, signs the data-set user in.
     */
    @Test
    public void theBrowsersAnswerSignsTheUserIn() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nothing can open the authorization request in this environment, so the next assertion
        // expects no started activity.
        screen.getViewModel().login(screen);
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        // Finished before the answered instance is built, so two login screens are not left open
        // together.
        screen.finish();

        // The result intent is given to the screen at launch, as AppAuth returns it after the
        // browser.
        LoginActivity answered = Robolectric.buildActivity(LoginActivity.class, browserAnswer("anna.berger@example.com")).setup().get();
        // The screen finishing marks the end of the token exchange.
        waitFor(answered::isFinishing);
        assertTrue(backend.requestLog().contains("POST /oidc/token -> 200 OK"));
        // The AuthState is read back from the AUTHENTICATION_STATE preference as JSON, showing the
        // sign-in was persisted.
        AuthState stored = AuthState.jsonDeserialize(preferences.getString("AUTHENTICATION_STATE", null));
        assertTrue(stored.isAuthorized());
        assertNotNull(component.userServiceProvider.get().getCurrentUser());
    }

    /** A user without contracts is told so; a cancelled sign-in shows the login error. */
    @Test
    public void aUserWithoutContractsOrACancelledSignInIsTold() throws Exception {
        Robolectric.buildActivity(LoginActivity.class, browserAnswer("mia.schulz@example.com")).setup();
        // Both the dialog's title and its text are looked for in the latest dialog.
        waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.dialog_title_no_contract_linked)));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.dialog_text_no_contract_linked)));
        // A user without contracts must not be left signed in.
        assertNull(component.userServiceProvider.get().getCurrentUser());

        // toIntent wraps the cancellation error the way AppAuth reports a cancelled sign-in.
        Intent cancelled = AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.toIntent();
        Robolectric.buildActivity(LoginActivity.class, cancelled).setup();
        waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.settings_login_result_error)));
    }

    /** Asks the stand-in's authorization endpoint as the browser would, and returns its redirect as AppAuth hands it on. */
    private Intent browserAnswer(String login) throws Exception {
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
                Uri.parse(app.getString(R.string.OPENIDCONNECT_AUTHORIZATION_ENDPOINT)),
                Uri.parse(app.getString(R.string.OPENIDCONNECT_TOKEN_ENDPOINT)));
        // Client id chargenow with response type code; the login hint decides which user the
        // endpoint signs in.
        AuthorizationRequest request = new AuthorizationRequest.Builder(config, "chargenow", "code",
                Uri.parse(app.getString(R.string.OPENIDCONNECT_REDIRECTURL))).setLoginHint(login).setScopes("openid").build();
        // With redirects off, the call returns the redirect itself, whose Location header carries
        // the authorization answer.
        OkHttpClient browser = backend.trust(new OkHttpClient.Builder()).followRedirects(false).build();
        // try-with-resources closes the response once its header has been read.
        try (Response redirect = browser.newCall(new Request.Builder().url(request.toUri().toString()).build()).execute()) {
            return new AuthorizationResponse.Builder(request).fromUri(Uri.parse(redirect.header("Location"))).build().toIntent();
        }
    }

    /**
     * An absent or hidden dialog yields an empty list, so a waitFor on its texts keeps waiting
     * instead of failing.
     */
    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /**
     * Buttons are TextViews too, so their labels are collected; a TextView's subtree is not
     * searched further.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
