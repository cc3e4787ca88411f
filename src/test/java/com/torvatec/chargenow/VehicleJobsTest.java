/*
 * Tests the vehicle setup flow from a feature announcement onward. The announcement dialog is
 * shown in a bare host activity and its OK button is tapped, and the intent that tap starts is
 * used to run the next screen. One test reads the car makes bound in the make list, then saves a
 * named vehicle and checks the selected car store. The other checks the dongle screen's barcode
 * request, its serial length rule, and the registration and telemetry requests in the backend's
 * log. Each test also expects the announcement to clear its own preference flag.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.zxing.BarcodeFormat;
import com.torvatec.chargenow.data.abrp.CarModel;
import com.torvatec.chargenow.presentation.customviews.dialogs.announcement.FeatureAnnouncementDialog;
import com.torvatec.chargenow.presentation.customviews.input.DCSInputField;
import com.torvatec.chargenow.presentation.views.vehicle.carmakeselection.CarMakeSelectionActivity;
import com.torvatec.chargenow.presentation.views.vehicle.connectdongle.ConnectDongleActivity;
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleActivity;
import com.torvatec.chargenow.usercar.UserCar;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The vehicle screens against the stand-in backend's car models, through the app's component. */
public class VehicleJobsTest extends BackendTest {

    /** The map's announcement of a feature, answered with its button: the screen it opens. */
    private static Intent answerAnnouncement(FeatureAnnouncementDialog.FeatureType feature) {
        FragmentActivity map = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeatureAnnouncementDialog announcement = FeatureAnnouncementDialog.Companion.newInstance(feature);
        // showNow adds the dialog synchronously, so requireView works straight after it.
        announcement.showNow(map.getSupportFragmentManager(), "announcement");
        announcement.requireView().findViewById(R.id.dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
        // The announcement starts its screen from the host activity, and this reads that started
        // intent.
        return Shadows.shadowOf(map).getNextStartedActivity();
    }

    /** J34: "set up your vehicle", announced once, opens the makes; the saved vehicle is selected. */
    @Test
    public void theBackendsMakesAreOfferedAndTheSavedVehicleIsSelected() throws Exception {
        Intent intent = answerAnnouncement(FeatureAnnouncementDialog.FeatureType.SETUP_VEHICLE);
        assertEquals(CarMakeSelectionActivity.class.getName(), intent.getComponent().getClassName());
        // The flag is read with a default of true, so only a stored false passes the check.
        assertFalse(preferences.getBoolean("showSetupVehicleDialog", true));
        CarMakeSelectionActivity activity = Robolectric.buildActivity(CarMakeSelectionActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.select_car_make_list);
        // The unchecked cast lets the test create and bind rows through the adapter itself.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);

        List<String> makes = new ArrayList<>();
        // Each position is bound by hand instead of laid out, so every make is read, not only the
        // rows that fit on screen. Only positions of view type 0 are read, and all other types are
        // skipped.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (adapter.getItemViewType(position) == 0) {
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
                adapter.onBindViewHolder(holder, position);
                makes.add(((TextView) holder.itemView.findViewById(R.id.brand_title)).getText().toString());
            }
        }
        // The makes must match exactly, in this order.
        assertEquals(Arrays.asList("BMW", "Hyundai", "Kia", "MINI", "Nissan", "Tesla", "Volkswagen"), makes);

        CarModel model = await(component.planningRepositoryProvider.get().getCarModels().firstOrError()).get(0);
        MyVehicleActivity myVehicle = Robolectric.buildActivity(MyVehicleActivity.class,
                MyVehicleActivity.Companion.createIntentWithCarModel(app, model)).setup().get();
        DCSInputField name = myVehicle.findViewById(R.id.my_vehicle_input_name);
        // Waits until the screen has filled in the name, so the new name replaces that value
        // rather than being overwritten by it.
        waitFor(() -> name.getText().length() > 0);
        name.setText("Weekend car");
        ShadowLooper.idleMainLooper();

        myVehicle.findViewById(R.id.my_vehicle_save).performClick();

        // Read right after the save tap, so the save must reach the store without further idling.
        UserCar selected = component.selectedCarStoreProvider.get().getSelectedCar();
        assertEquals("Weekend car", selected.getCustomName());
        assertEquals(model.getTypeCode(), selected.getCarModel().getTypeCode());
        assertTrue(myVehicle.isFinishing());
    }

    /** J35: "connect dongle", announced once, opens the dongle screen, which registers the dongle. */
    @Test
    public void aDongleIsRegisteredWithTheBackend() throws Exception {
        Intent intent = answerAnnouncement(FeatureAnnouncementDialog.FeatureType.DONGLE_CONNECT);
        assertFalse(preferences.getBoolean("showConnectDongleDialog", true));
        // Passes whether the privacy flag is unset or stored as true.
        assertTrue(preferences.getBoolean("showPrivacyScreen2", true));
        ActivityController<ConnectDongleActivity> screen = Robolectric.buildActivity(ConnectDongleActivity.class, intent).setup();
        screen.get().findViewById(R.id.scan_barcode_button).performClick();
        Intent scan = Shadows.shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // The scan request must ask for the CODE_128 barcode format.
        assertEquals(BarcodeFormat.CODE_128, scan.getSerializableExtra("barcodeFormat"));

        // or a data-set serial typed by hand, in the 21-character form the screen accepts
        DCSInputField serial = screen.get().findViewById(R.id.barcode_input_field);
        // This serial is 20 characters, one short of the accepted length, so the connect button
        // stays disabled. The next serial has 21 characters and is accepted.
        serial.setText("ABRP0000000000000000");
        assertFalse(screen.get().findViewById(R.id.connect_now_button).isEnabled());
        serial.setText("ABRP00000000000000001");
        screen.get().findViewById(R.id.connect_now_button).performClick();

        // registered, then its telemetry is asked for with the token the registration gave
        TextView title = screen.get().findViewById(R.id.title_text);
        waitFor(() -> title.getText().toString().equals(app.getString(R.string.dongle_connection_active_header)));
        // The log entries must match exactly, including the "-> 200 OK" status of each request.
        assertTrue(backend.requestLog().contains("POST /abrp/1/tlm/register_device -> 200 OK"));
        assertTrue(backend.requestLog().contains("POST /abrp/1/tlm/get_telemetry -> 200 OK"));
    }
}
