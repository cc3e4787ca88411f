package com.torvatec.chargenow;

import com.torvatec.chargenow.presentation.views.charging.ChargingRFIDActivity;
import com.torvatec.chargenow.presentation.views.login.LoginActivity;
import com.torvatec.chargenow.presentation.views.vehicle.BarcodeReaderActivity;
import com.torvatec.chargenow.presentation.views.vehicle.carmakeselection.CarMakeSelectionActivity;
import com.torvatec.chargenow.presentation.views.vehicle.carproductselection.CarProductSelectionActivity;
import com.torvatec.chargenow.presentation.views.vehicle.carselectionsection.CarSelectionSectionView;
import com.torvatec.chargenow.presentation.views.vehicle.connectdongle.ConnectDongleActivity;
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleActivity;

/**
 * The app's object graph, as DaggerInjector holds it: the inject methods the app's classes call.
 */
public interface AppComponent {
    void injectApp(App app);

    void injectLoginActivity(LoginActivity activity);

    void inject(ChargingRFIDActivity screen);

    void inject(BarcodeReaderActivity screen);

    void inject(CarMakeSelectionActivity screen);

    void inject(CarProductSelectionActivity screen);

    void inject(CarSelectionSectionView view);

    void inject(ConnectDongleActivity screen);

    void inject(MyVehicleActivity screen);
}
