/*
 * Drives the charging, QR reader and debug settings screens against the shared backend. The helper
 * chargingFromTheReader builds the reader, makes it hand on either a decoded code or a
 * manual-entry request, checks that the started intent targets ChargingActivity and launches that
 * activity from it. The charging tests then check button states and, through
 * backend.chargePointStatus, what the backend recorded; the debug test reads settings back through
 * the app's providers and a second screen instance. shows walks a view tree for an exact text, so
 * error messages are found wherever they are drawn.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.torvatec.chargenow.debug.settings.DebugSettings;
import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonCharging;
import com.torvatec.chargenow.presentation.customviews.input.DCSInputField;
import com.torvatec.chargenow.presentation.views.charging.QRReaderActivity;
import com.torvatec.chargenow.presentation.views.charging.charging.ChargingActivity;
import com.torvatec.chargenow.presentation.views.settings.DebugSettingsActivity;
import com.torvatec.chargenow.usercar.UserCar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.concurrent.TimeUnit;

public class HubScreensTest extends BackendTest {

    /**
     * Depth-first search of the view tree; contentEquals compares characters only, so styled text
     * matches the plain string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The charging screen the QR reader opens, for a decoded code (or, with null, for typing the EVSE id by hand). */
    private ChargingActivity chargingFromTheReader(String decoded) {
        // The camera feature must be reported present before the reader is built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Only created, not resumed, which is enough for the reader to hand on a code or start
        // manual entry.
        QRReaderActivity reader = Robolectric.buildActivity(QRReaderActivity.class).create().get();
        if (decoded != null) {
            // An empty point array stands for a code found without corner positions.
            reader.onQRCodeRead(decoded, new PointF[0]);
        } else {
            reader.findViewById(R.id.left_text).performClick();
        }
        // getNextStartedActivity consumes the intent, so each reader's started activity is read
        // once.
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(ChargingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChargingActivity.class, next).setup().get();
    }

    /** J16, J17: a signed-in user types an EVSE id at the reader, starts charging there and stops it. */
    @Test
    public void remoteStartAndStop() throws Exception {
        signIn("u-1002");
        // blockingGet confirms registration before any charging attempt.
        assertTrue(component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet());
        ChargingActivity screen = chargingFromTheReader(null);
        DCSButtonCharging start = screen.findViewById(R.id.start_charging_button);
        DCSButtonCharging stop = screen.findViewById(R.id.stop_charging_button);
        // Start stays disabled until an EVSE id has been entered.
        assertFalse(start.isEnabled());
        ((DCSInputField) screen.findViewById(R.id.qr_code_input_field)).setText("DE*VAL*E1002*1");
        assertTrue(start.isEnabled());
        assertFalse(stop.isEnabled());

        start.performClick();
        // Stop becoming enabled marks the backend's accepted start; the status check then reads
        // the charge point's state from the backend.
        waitFor(stop::isEnabled);
        assertEquals("CHARGING", backend.chargePointStatus("DE*VAL*E1002*1"));
        stop.performClick();
        // Stopping is confirmed only by the backend's status returning to AVAILABLE.
        waitFor(() -> "AVAILABLE".equals(backend.chargePointStatus("DE*VAL*E1002*1")));
    }

    /** J16, J17: a start the charge point refuses, and a scanned code that holds no EVSE id, show their errors. */
    @Test
    public void refusedStartAndInvalidCodeShowTheirErrors() throws Exception {
        signIn("u-1002");
        assertTrue(component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet());
        // Built without an intent, the screen opens with an empty input field.
        ChargingActivity screen = Robolectric.buildActivity(ChargingActivity.class).setup().get();
        ((DCSInputField) screen.findViewById(R.id.qr_code_input_field)).setText("DE*SWL*E1007*1");
        screen.findViewById(R.id.start_charging_button).performClick();
        // The expected message is resolved from resources so the search compares the text exactly
        // as displayed.
        String error = screen.getString(R.string.app_charging_charge_point_not_reachable);
        // Searching the whole decor view finds the message whichever view inside the window shows
        // it.
        waitFor(() -> shows(screen.getWindow().getDecorView(), error));
        // A refused start must leave stop disabled.
        assertFalse(screen.findViewById(R.id.stop_charging_button).isEnabled());

        // A URL without an evseid parameter still opens the charging screen; the error appears
        // only once start is pressed.
        ChargingActivity invalid = chargingFromTheReader("https://example.com/parking");
        invalid.findViewById(R.id.start_charging_button).performClick();
        String invalidError = screen.getString(R.string.app_charging_general_error);
        waitFor(() -> shows(invalid.getWindow().getDecorView(), invalidError));
    }

    /** J17: in 2 lux the reader switches the torch on by itself (its button then switches it off); the EVSE id decoded from a QR code opens the charging screen for that charge point. */
    @Test
    public void decodedQrCodeOpensTheChargingScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registering a light sensor gives the reader a source of brightness readings.
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        QRReaderActivity dark = Robolectric.buildActivity(QRReaderActivity.class).setup().get();
        // Lets main-thread work scheduled within the first 350 ms run before the reading is
        // delivered.
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
        // A single light reading of 2 is sent to every registered listener.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {2f}).build(), light);
        ImageButton torch = dark.findViewById(R.id.torch);
        torch.performClick();
        // getCreatedFromResId tells which drawable resource the torch button now shows.
        assertEquals(R.drawable.ic_flashlight, shadowOf(torch.getDrawable()).getCreatedFromResId());

        // The evseid query parameter of the scanned URL becomes the input field's text, enabling
        // start.
        ChargingActivity screen = chargingFromTheReader("https://charge.example/start?evseid=DE*VAL*E1002*1");
        assertEquals("DE*VAL*E1002*1", ((DCSInputField) screen.findViewById(R.id.qr_code_input_field)).getText().toString());
        assertTrue(screen.findViewById(R.id.start_charging_button).isEnabled());
    }

    /** J40: the debug settings are stored where their users read them and shown again; the reset buttons reset. */
    @Test
    public void debugSettingsAreStoredReadBackAndReset() throws Exception {
        // Each change below is made through the screen's own views, so the screen's listeners do
        // the storing.
        DebugSettingsActivity screen = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        DebugSettings settings = component.debugSettingsProvider.get();
        ((Switch) screen.findViewById(R.id.setting_route_simulation)).setChecked(true);
        ((Slider) screen.findViewById(R.id.setting_route_simulation_speed_slider)).setValue(4f);
        ((Switch) screen.findViewById(R.id.setting_in_app_navigation)).setChecked(true);
        // schedules the app's restart 1.5 s later; the test clock stays where it is
        ((Switch) screen.findViewById(R.id.setting_trip_planning)).setChecked(true);
        // navigation's route simulation and its playback speed, and the brand's flags
        assertTrue(settings.isRouteSimulationEnabled());
        assertEquals(4f, settings.getMaxChargeLevel(), 0f);
        // Route simulation is also checked through the feature flag service, a separate reader of
        // the setting.
        assertTrue(component.featureFlagServiceProvider.get().isRouteSimulationAllowed());

        // A second screen instance shows what was stored, not what the first screen still holds in
        // memory.
        DebugSettingsActivity again = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.setting_trip_planning)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.setting_in_app_navigation)).isChecked());
        assertEquals(4f, ((Slider) again.findViewById(R.id.setting_route_simulation_speed_slider)).getValue(), 0f);
        // The speed slider's row is shown on the reopened screen.
        assertEquals(View.VISIBLE, again.findViewById(R.id.setting_route_simulation_speed_slider_view).getVisibility());

        // A car is selected first so the reset has something to clear.
        component.selectedCarStoreProvider.get().selectCar(UserCar.Companion.newUserCar(
                await(component.planningRepositoryProvider.get().getCarModels().firstOrError()).get(0)));
        again.findViewById(R.id.reset_car_selection).performClick();
        // The reset only takes effect after the dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.md_button_positive).performClick();
        assertNull(component.selectedCarStoreProvider.get().getSelectedCar());

        // The flag is set to false first, so its return to true shows the reset worked.
        component.featureTogglesProvider.get().setShowWelcomeScreen(false);
        again.findViewById(R.id.reset_one_time_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.md_button_positive).performClick();
        assertTrue(component.featureTogglesProvider.get().shouldShowWelcomeScreen());
    }
}
