/*
 * Builds the feature flags for the brand the app module reports and checks them against that
 * brand's table. Each test gets a fresh setup: debug settings over the default shared preferences,
 * the brand from AppModule, and BrandFeatureFlagsFactory combining the two. The route-simulation
 * test shows that the flags read the debug settings object live, so a change made after
 * construction counts.
 */
package com.torvatec.chargenow.brand.features;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;
import com.torvatec.chargenow.AppModule;
import com.torvatec.chargenow.debug.settings.DebugSettings;
import com.torvatec.chargenow.debug.settings.DebugSettingsStoreFactory;
import com.torvatec.chargenow.preferences.SettingsFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feature table for the app's own brand, with the debug settings that can widen it. */
@RunWith(RobolectricTestRunner.class)
public class BrandFeatureFlagsTest {

    private DebugSettings debugSettings;
    private FeatureFlagService flags;

    @Before
    public void appBrand() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        debugSettings = DebugSettingsStoreFactory.newInstance(SettingsFactory.newInstance(preferences));
        ChargingProvider brand = new AppModule(RuntimeEnvironment.getApplication()).getCarBrand();
        // The same debugSettings instance is passed in and kept in the field, so a test can change
        // it afterwards.
        flags = BrandFeatureFlagsFactory.newInstance(brand, debugSettings);
    }

    @Test
    public void appBrandHasTelemetryDongleAndNotifications() {
        assertTrue(flags.isTelemetrySupported());
        assertTrue(flags.isDongleSupported());
        assertTrue(flags.isFastChargeSupported());
        assertTrue(flags.isChargeNotificationSupported());
        assertTrue(flags.isPushNotificationSupported());
    }

    @Test
    public void routeSimulationOnlyThroughTheDebugSetting() {
        assertFalse(flags.isRouteSimulationAllowed());
        // No new flags object is built here. The flag turns true because the service reads this
        // setting each time it is asked.
        debugSettings.setSimulationEnabled(true);
        assertTrue(flags.isRouteSimulationAllowed());
    }
}
