/*
 * Checks the announcement toggles kept in shared preferences and how they combine with the brand's
 * feature flags. The toggles read stored values through FlagsPreferences. They ask the brand
 * flags, built over the same preferences, whether the brand routes. JUnit makes a new instance for
 * each test, so both fields are rebuilt each time.
 */
package com.torvatec.chargenow.featureflags;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;
import com.torvatec.chargenow.AppModule;
import com.torvatec.chargenow.brand.features.BrandFeatureFlagsFactory;
import com.torvatec.chargenow.debug.settings.DebugSettingsStoreFactory;
import com.torvatec.chargenow.preferences.SettingsFactory;
import com.torvatec.chargenow.preferences.flags.FlagsPreferencesFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored announcement flags, combined with the brand's routing capability. */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsFeatureTogglesTest {

    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * The stored flags and the debug settings behind the brand flags both use the same default
     * preferences.
     */
    private final FeatureToggles toggles = SharedPrefsFeatureTogglesFactory.newInstance(
            FlagsPreferencesFactory.newInstance(preferences),
            BrandFeatureFlagsFactory.newInstance(new AppModule(RuntimeEnvironment.getApplication()).getCarBrand(),
                    DebugSettingsStoreFactory.newInstance(SettingsFactory.newInstance(preferences))));

    @Test
    public void promptShowsAtMostThreeTimes() {
        assertTrue(toggles.shouldShowAlternativeRouteDialog());
        toggles.incrementAlternativeRouteDialogCount();
        toggles.incrementAlternativeRouteDialogCount();
        // After two increments the count is 2, still under the limit. The third increment brings
        // it to 3, and the dialog stops showing.
        assertTrue(toggles.shouldShowAlternativeRouteDialog());
        toggles.incrementAlternativeRouteDialogCount();
        assertFalse(toggles.shouldShowAlternativeRouteDialog());
    }

    @Test
    public void primaryAndSecondaryAnnouncementsNeverShowTogether() {
        toggles.setShowSetupVehicleDialog(true);
        toggles.setShowWaypointTooltip(true);
        // the app's brand routes, so only the primary one can show
        assertTrue(toggles.shouldShowSetupVehicleDialog());
        assertFalse(toggles.shouldShowWaypointTooltip());
        // After clearing, the getter returns the explicit false that is set next.
        toggles.clearStoredFlags();
        toggles.setShowSetupVehicleDialog(false);
        assertFalse(toggles.shouldShowSetupVehicleDialog());
    }
}
