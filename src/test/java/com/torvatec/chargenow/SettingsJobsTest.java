/*
 * Exercises the settings hub in both states: signed out it shows only login, legal and support,
 * and signed in each section starts its own screen. openSignedIn signs in, waits for registration
 * and for the logged-in container to show; opens clicks a view and reads the class name of the
 * activity it started. Further tests cover the legal and usage data screens, the hotline dial
 * intent and its error dialog, and logging out followed by a login that cannot proceed.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.torvatec.chargenow.presentation.customviews.settingssection.SettingsTextSectionView;
import com.torvatec.chargenow.presentation.views.billing.chargingrecord.ChargingRecordActivity;
import com.torvatec.chargenow.presentation.views.billing.contract.ContractActivity;
import com.torvatec.chargenow.presentation.views.billing.invoice.InvoiceActivity;
import com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsActivity;
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity;
import com.torvatec.chargenow.presentation.views.settings.settings.SettingsActivity;
import com.torvatec.chargenow.presentation.views.settings.usagedata.UsageDataActivity;
import com.torvatec.chargenow.presentation.views.vehicle.carmakeselection.CarMakeSelectionActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The settings hub (J36, J4, J39, J37/J38) against the stand-in backend, through the app's component. */
public class SettingsJobsTest extends BackendTest {

    private SettingsActivity openSignedIn() throws Exception {
        signIn("u-1001");
        // The registration result is not asserted here; the blocking call only makes sure the
        // check has finished before the hub opens.
        component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.container_logged_in).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Clicks the view and returns the class name of the screen it started. */
    private static String opens(SettingsActivity screen, View view) {
        view.performClick();
        // getNextStartedActivity removes the intent it returns, so each call in a row sees only
        // the screen its own click started; it throws a NullPointerException if the click started
        // nothing.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOutHubShowsTheLoginHeaderLegalAndSupportOnly() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each id listed here must be visible and each one in the next loop hidden, so any section
        // that leaks across states fails the test.
        for (int shown : new int[] {R.id.logged_out_header, R.id.privacy_info, R.id.imprint_button, R.id.hotline_button}) {
            assertEquals(View.VISIBLE, screen.findViewById(shown).getVisibility());
        }
        for (int hidden : new int[] {R.id.logged_in_toolbar, R.id.container_logged_in, R.id.container_legal_logged_in, R.id.logout_container}) {
            assertEquals(View.GONE, screen.findViewById(hidden).getVisibility());
        }
    }

    @Test
    public void signedInHubShowsTheContractAndEachSectionOpensItsScreen() throws Exception {
        SettingsActivity screen = openSignedIn();
        // Pricing information becomes visible only after the contract has loaded, so the contract
        // name is read after this wait.
        waitFor(() -> screen.findViewById(R.id.pricing_information).getVisibility() == View.VISIBLE);
        assertEquals("ChargeNow Flex", ((SettingsTextSectionView) screen.findViewById(R.id.selected_contract)).getOptionalText().toString());
        assertEquals("Software version: 3.17 (193)", ((TextView) screen.findViewById(R.id.version_name)).getText().toString());
        // the release build shows no debug settings
        assertEquals(View.GONE, screen.findViewById(R.id.debug_settings).getVisibility());

        assertEquals(ContractActivity.class.getName(), opens(screen, screen.findViewById(R.id.selected_contract)));
        assertEquals(ChargingRecordActivity.class.getName(), opens(screen, screen.findViewById(R.id.charging_record_list)));
        assertEquals(InvoiceActivity.class.getName(), opens(screen, screen.findViewById(R.id.invoice_list)));
        assertEquals(OwnRatingsActivity.class.getName(), opens(screen, screen.findViewById(R.id.own_reviews)));
        assertEquals(CarMakeSelectionActivity.class.getName(), opens(screen, screen.findViewById(R.id.content_no_car)));
    }

    @Test
    public void legalDocumentsAndUsageDataOpenFromTheHub() throws Exception {
        SettingsActivity screen = openSignedIn();
        // The revocation entry is checked by hand because the option it passes in the intent is
        // asserted too.
        screen.findViewById(R.id.revocation).performClick();
        Intent legal = shadowOf(screen).getNextStartedActivity();
        assertEquals(LegalActivity.class.getName(), legal.getComponent().getClassName());
        assertEquals(LegalActivity.LegalOption.REVOCATION, legal.getSerializableExtra("legalActivityOption"));
        assertEquals(UsageDataActivity.class.getName(), opens(screen, screen.findViewById(R.id.usage_data)));
        // its caption underlines only the marked link words
        UsageDataActivity usageData = Robolectric.buildActivity(UsageDataActivity.class).setup().get();
        android.text.Spanned caption = (android.text.Spanned) ((TextView) usageData.findViewById(R.id.usage_data_caption)).getText();
        // The first UnderlineSpan is taken; if the caption had no span, the array access would
        // throw.
        android.text.style.UnderlineSpan link = caption.getSpans(0, caption.length(), android.text.style.UnderlineSpan.class)[0];
        assertEquals("privacy information", caption.subSequence(caption.getSpanStart(link), caption.getSpanEnd(link)).toString());
    }

    @Test
    public void hotlineDialsTheCompanyCodesNumber() throws Exception {
        SettingsActivity screen = openSignedIn();
        screen.findViewById(R.id.hotline_button).performClick();
        // The dial intent can be started asynchronously, so the test waits for it before taking
        // it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is passed as a tel: URI with ACTION_DIAL, which opens the dialer without
        // placing the call.
        assertEquals("tel:+498920004400", dial.getDataString());
    }

    @Test
    public void withoutAPhoneAppTheHotlineSaysSo() throws Exception {
        SettingsActivity screen = openSignedIn();
        // With activity checks on, Robolectric's startActivity throws ActivityNotFoundException
        // when no activity can handle the dial intent, and the hub answers that with a dialog.
        shadowOf(app).checkActivities(true);
        screen.findViewById(R.id.hotline_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logOutClearsTheSessionAndLogInAsksForABrowser() throws Exception {
        SettingsActivity screen = openSignedIn();
        screen.findViewById(R.id.logout_button).performClick();
        // Logging out switches the hub back to its signed-out header.
        waitFor(() -> screen.findViewById(R.id.logged_out_header).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.container_logged_in).getVisibility());
        assertNull(component.userServiceProvider.get().getCurrentUser());
        // Both the current user and the authenticator's state are checked, so clearing only one of
        // them fails the test.
        assertFalse(await(component.userAuthenticatorProvider.get().isAuthenticated().firstOrError()));

        // no browser here can take the sign-in (and the blank app secrets give no client id)
        screen.findViewById(R.id.login_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
