/*
 * Checks the start-up migration, which signs the user out when the stored migration version is
 * older or missing. Robolectric creates App from the manifest, and that already runs the migration
 * once. Each test then plants a signed-in session in the default preferences and calls
 * app.migrationService.migrate() again. A sign-out shows as the three session keys gone and "3.17"
 * stored as the last migration version.
 */
package com.torvatec.chargenow.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;
import com.torvatec.chargenow.App;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start-up migration as the app's own component creates it for App. */
@RunWith(RobolectricTestRunner.class)
public class IdmVersionMigrationTest {

    private App app;
    private SharedPreferences preferences;

    @Before
    public void signedInUser() {
        app = (App) RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // These keys are written after App has started, so the migration that ran at start-up
        // never saw them. apply() updates the in-memory preferences at once, and that is all the
        // assertions read.
        preferences.edit()
                .putString("AUTHORIZATION_STATE", "{\"access_token\":\"a\"}")
                .putString("AUTHENTICATION_STATE", "{}")
                .putString("USER_PARAMETERS_USER_ID", "user-1")
                .apply();
    }

    @Test
    public void appStartedFromItsManifestRecordsTheMigration() {
        // No migrate() call is made here: the value comes from the run during App's start.
        assertEquals("3.17", preferences.getString("LAST_MIGRATION_VERSION", null));
    }

    @Test
    public void olderOrMissingVersionSignsOutAndRecordsTheNewOne() {
        preferences.edit().putString("LAST_MIGRATION_VERSION", "3.10").apply();
        app.migrationService.migrate();
        assertSignedOut();

        // Plants the session again, since the first migrate() removed it, so the missing-version
        // case also starts signed in.
        signedInUser();
        preferences.edit().remove("LAST_MIGRATION_VERSION").apply();
        app.migrationService.migrate();
        assertSignedOut();
    }

    @Test
    public void currentVersionKeepsTheSession() {
        preferences.edit().putString("LAST_MIGRATION_VERSION", "3.17").apply();
        app.migrationService.migrate();
        assertTrue(preferences.contains("AUTHORIZATION_STATE"));
        assertTrue(preferences.contains("AUTHENTICATION_STATE"));
        assertTrue(preferences.contains("USER_PARAMETERS_USER_ID"));
    }

    private void assertSignedOut() {
        assertFalse(preferences.contains("AUTHORIZATION_STATE"));
        assertFalse(preferences.contains("AUTHENTICATION_STATE"));
        assertFalse(preferences.contains("USER_PARAMETERS_USER_ID"));
        assertEquals("3.17", preferences.getString("LAST_MIGRATION_VERSION", null));
    }
}
